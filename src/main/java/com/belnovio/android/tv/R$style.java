/*
 * Integer IDs of the app's 130 style and theme resources, entries 0x7F0C0000 (MyDialog) to
 * 0x7F0C0081 (Theme_Moli_Default). Fields are declared by name, but the entry order differs, so
 * related styles are not always adjacent. If a style's resource name contains dots, its field uses
 * underscores in their place, because a dot cannot appear in a Java identifier. Any parent link
 * between styles lives in the resource table, not in these numbers.
 */
package com.belnovio.android.tv;

public final class R$style {
    public static final int AppBaseTheme = 2131492990;
    public static final int BadgetTextStyle = 2131492875;
    public static final int Dialog = 2131492865;
    public static final int DialogButtonStyle = 2131492974;
    public static final int DialogContainerStyle = 2131492968;
    public static final int DialogContentStyle = 2131492971;
    public static final int DialogContentTextStyle = 2131492972;
    public static final int DialogStyle = 2131492967;
    public static final int DialogTitleStyle = 2131492969;
    public static final int DialogTitleTextStyle = 2131492970;
    public static final int EmptyTitleStyle = 2131492948;
    public static final int FunctionItemSimpleTitleStyle = 2131492945;
    public static final int FunctionListEmptyTextStyle = 2131492988;
    public static final int FunctionListTitleTextStyle = 2131492986;
    public static final int FunctionListTitleTextStyleMiPad = 2131492987;
    public static final int FunctionSubTitleTextStyle = 2131492985;
    public static final int FunctionTitleTextStyle = 2131492984;
    public static final int InfoDesTextStyle = 2131492925;
    public static final int InfoTitleTextStyle = 2131492924;
    public static final int InputCharTextStlye = 2131492980;
    public static final int LiveChannelBottomRightLayoutStyle = 2131492957;
    public static final int LiveChannelBottomRightTextStyle = 2131492956;
    public static final int LiveChannelBottomViewStyle = 2131492951;
    public static final int LiveChannelCurrentProgramTextStyle = 2131492954;
    public static final int LiveChannelIdTextStlye = 2131492952;
    public static final int LiveChannelItemViewStyle = 2131492963;
    public static final int LiveChannelListEpgTextStyle = 2131492960;
    public static final int LiveChannelListIDTextStyle = 2131492958;
    public static final int LiveChannelListTitleTextStyle = 2131492959;
    public static final int LiveChannelNextProgramTextStyle = 2131492955;
    public static final int LiveChannelTitleTextStyle = 2131492953;
    /**
     * Entry 40. The MRButton_* fields are not beside it: MRButton_Default is 49, MRButton_Tab 54
     * and MRButton_Dialog 109.
     */
    public static final int MRButton = 2131492904;
    public static final int MRButton_Default = 2131492913;
    public static final int MRButton_Dialog = 2131492973;
    public static final int MRButton_Tab = 2131492918;
    /**
     * Entry 41. MRDialog_Title, _Message and _Button follow at 42 to 44, and their _Default forms
     * take 50 to 53 in the same order, after MRDialog_Default at 50.
     */
    public static final int MRDialog = 2131492905;
    public static final int MRDialog_Button = 2131492908;
    public static final int MRDialog_Button_Default = 2131492917;
    public static final int MRDialog_Default = 2131492914;
    public static final int MRDialog_Message = 2131492907;
    public static final int MRDialog_Message_Default = 2131492916;
    public static final int MRDialog_Title = 2131492906;
    public static final int MRDialog_Title_Default = 2131492915;
    public static final int MREditBar = 2131492896;
    public static final int MREditBar_Title = 2131492897;
    public static final int MRIconButton = 2131492909;
    public static final int MRImageButton = 2131492903;
    public static final int MRImageButton_Default = 2131492912;
    public static final int MRImageButton_Setting = 2131492940;
    public static final int MRListView = 2131492898;
    public static final int MRListView_Default = 2131492910;
    public static final int MRMenuBar = 2131492894;
    public static final int MRMenuBar_Title = 2131492895;
    public static final int MRRowView = 2131492900;
    public static final int MRRowView_SubTitle = 2131492902;
    public static final int MRRowView_Title = 2131492901;
    public static final int MRScrollView = 2131492899;
    public static final int MRScrollView_Default = 2131492911;
    /**
     * Entry 28, the start of the MR* block. TopBar, MenuBar and EditBar each precede their _Title
     * style (28 to 33), then ListView, ScrollView, RowView with its Title and SubTitle, and
     * ImageButton continue to 39.
     */
    public static final int MRTopBar = 2131492892;
    public static final int MRTopBar_Title = 2131492893;
    public static final int MainTopViewStyle = 2131492976;
    public static final int MoliActionBarStyle = 2131492866;
    /**
     * Entry 0, the lowest style ID. Dialog is entry 1.
     */
    public static final int MyDialog = 2131492864;
    public static final int PlayInfoShadowStyle = 2131492874;
    /**
     * PlayerTopTitleStyle is entry 67, and the player styles continue in order through
     * PlayerFunctionItemNameStyle at 82. The run also includes SettingListStyle (77),
     * SettingItemStyle (78) and MRImageButton_Setting (76).
     */
    public static final int PlayerBottomViewStyle = 2131492933;
    public static final int PlayerCenterBufferTextStyle = 2131492964;
    public static final int PlayerCenterTextStyle = 2131492965;
    public static final int PlayerDuratonStyle = 2131492936;
    public static final int PlayerFunctionItemNameStyle = 2131492946;
    public static final int PlayerFunctionItemStyle = 2131492943;
    public static final int PlayerFunctionItemTitleStyle = 2131492944;
    public static final int PlayerLeftViewStyle = 2131492961;
    public static final int PlayerLeftViewTitleTextStyle = 2131492962;
    public static final int PlayerPositionStyle = 2131492937;
    public static final int PlayerProgressViewStyle = 2131492934;
    public static final int PlayerSeekBarStyle = 2131492935;
    public static final int PlayerSettingTitleStyle = 2131492939;
    public static final int PlayerSettingViewStyle = 2131492938;
    public static final int PlayerTopTitleStyle = 2131492931;
    public static final int PlayerTopViewStyle = 2131492932;
    public static final int PlayerVolumeViewStyle = 2131492966;
    public static final int Setting = 2131492872;
    public static final int SettingDivider = 2131492870;
    public static final int SettingItemStyle = 2131492942;
    public static final int SettingLargeText = 2131492868;
    public static final int SettingListStyle = 2131492941;
    public static final int SettingPanel = 2131492871;
    public static final int SettingSmallText = 2131492869;
    /**
     * Entry 3. The setting styles run SettingTitle, SettingLargeText, SettingSmallText,
     * SettingDivider, SettingPanel and Setting from 3 to 8.
     */
    public static final int SettingTitle = 2131492867;
    public static final int StarInfoCountryTextStlye = 2131492982;
    public static final int StarInfoDesTextStlye = 2131492983;
    public static final int SubTitleTextStyle = 2131492989;
    public static final int TVButtonDefault = 2131492975;
    public static final int TabBgStyle = 2131492979;
    public static final int TabTextStyle = 2131492978;
    public static final int TextViewShadowStyle = 2131492873;
    /**
     * The Theme_* styles are the three highest entries, 127 to 129. AppBaseTheme sits just below
     * them at 126.
     */
    public static final int Theme_Moli = 2131492991;
    public static final int Theme_MoliSmartBar = 2131492992;
    public static final int Theme_Moli_Default = 2131492993;
    public static final int TileViewStyle = 2131492919;
    public static final int TileViewTextStyle = 2131492920;
    public static final int TileViewTextStyle1 = 2131492921;
    public static final int TileViewTextStyle2 = 2131492922;
    public static final int TileViewTransparentBg = 2131492923;
    public static final int ToastTextStyle = 2131492977;
    public static final int TopStatusTimeStyle = 2131492929;
    public static final int TopStatusViewIndexStyle = 2131492927;
    public static final int TopStatusViewPlayerStyle = 2131492928;
    public static final int TopStatusViewStyle = 2131492926;
    public static final int UrlParserActivityTitleStyle = 2131492947;
    public static final int UrlParserViewSiteTitleStyle = 2131492949;
    public static final int UrlParserViewTitleStyle = 2131492950;
    public static final int VersionTextStyle = 2131492930;
    public static final int WebVideoListConditionItemTextStyle = 2131492882;
    public static final int WebVideoListConditionTextStyle = 2131492877;
    /**
     * Entry 12. The web video styles occupy 12 to 22, with menuItemTextStyle (19) placed among
     * them.
     */
    public static final int WebVideoListTitleStyle = 2131492876;
    public static final int WebVideoListViewStyle = 2131492885;
    public static final int WebVideoMessageStyle = 2131492881;
    public static final int WebVideoRefreshGridViewStyle = 2131492884;
    public static final int WebVideoRelativeItemTitleStyle = 2131492879;
    public static final int WebVideoScrollView = 2131492886;
    public static final int WebVideoTitleStyle = 2131492878;
    public static final int WebVideoViewInInfoTitleStyle = 2131492880;
    /**
     * Entry 23. Widget, Widget_Holo, Widget_Holo_SegmentedControl, Widget_Holo_TabWidget and
     * Widget_Holo_TabControl run 23 to 27, so TabWidget comes before TabControl despite the
     * declaration order.
     */
    public static final int Widget = 2131492887;
    public static final int Widget_Holo = 2131492888;
    public static final int Widget_Holo_SegmentedControl = 2131492889;
    public static final int Widget_Holo_TabControl = 2131492891;
    public static final int Widget_Holo_TabWidget = 2131492890;
    /**
     * Entry 117, between InputCharTextStlye (116) and StarInfoCountryTextStlye (118).
     */
    public static final int menuAnimation = 2131492981;
    public static final int menuItemTextStyle = 2131492883;
}
