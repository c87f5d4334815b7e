/*
 * Integer view IDs, 154 of them, entries 0x7F070000 (STROKE) to 0x7F070099 (DownloadProgressBar).
 * Fields are declared in code-point order of their names, so every capitalised name precedes the
 * lower-case ones. The numbers follow a different order, in which names sharing a prefix often sit
 * in one run. Names that differ only in case, such as ImageView and imageView1, are distinct
 * fields because Java identifiers are case-sensitive. Their IDs (126 and 28) are unrelated.
 */
package com.belnovio.android.tv;

public final class R$id {
    public static final int ActionViewButtons = 2131165259;
    public static final int ActionViewTitle = 2131165258;
    public static final int AngleInfoView = 2131165281;
    /**
     * Entry 2. AngleinfoImg and AngleinfoTitle (2, 3), the CenterInfo image, buffer text and title
     * (4 to 6) and the Speed views (7 to 9) form one run at the low end. That run is distinct from
     * AngleInfoView and CenterInfoView at 97 and 98.
     */
    public static final int AngleinfoImg = 2131165186;
    public static final int AngleinfoTitle = 2131165187;
    public static final int AppDescTextView = 2131165208;
    public static final int AppImageView = 2131165206;
    public static final int AppTitleTextView = 2131165207;
    public static final int BlankLayout = 2131165267;
    public static final int CaptureImageViewContainer = 2131165304;
    public static final int CenterInfoBufferTextView = 2131165189;
    public static final int CenterInfoImg = 2131165188;
    public static final int CenterInfoTitle = 2131165190;
    public static final int CenterInfoView = 2131165282;
    public static final int CenterLayout = 2131165277;
    public static final int CenterTextView = 2131165286;
    public static final int ChannelEpgTextView = 2131165247;
    public static final int ChannelIdTextView = 2131165245;
    public static final int ChannelTitleTextView = 2131165246;
    public static final int CheckVersionItem = 2131165326;
    public static final int ClearRecentItem = 2131165323;
    public static final int ContentContainer = 2131165319;
    public static final int ContentLayout = 2131165210;
    public static final int ContentScrollView = 2131165232;
    public static final int CurrentProgramTextView = 2131165278;
    public static final int DecodeItem = 2131165324;
    public static final int DescTextView = 2131165239;
    /**
     * DialogButton, DialogButton1 and DialogButton2 are entries 18 to 20, inside the run 10 to 21
     * of Dialog* IDs that starts with DialogTitle. DialogButton3 stands apart at 25, after
     * AppImageView, AppTitleTextView and AppDescTextView at 22 to 24.
     */
    public static final int DialogButton = 2131165202;
    public static final int DialogButton1 = 2131165203;
    public static final int DialogButton2 = 2131165204;
    public static final int DialogButton3 = 2131165209;
    public static final int DialogContent = 2131165197;
    public static final int DialogContentEditText = 2131165200;
    public static final int DialogContentHtml = 2131165201;
    public static final int DialogContentList = 2131165199;
    public static final int DialogContentText = 2131165198;
    public static final int DialogProgressBar = 2131165205;
    public static final int DialogTitle = 2131165194;
    public static final int DialogTitleIcon = 2131165195;
    public static final int DialogTitleText = 2131165196;
    public static final int DownloadProgressBar = 2131165337;
    public static final int DurationTextView = 2131165294;
    public static final int EmptyTextView = 2131165263;
    public static final int EmptyView = 2131165215;
    /**
     * Entry 1. FILL and STROKE (entry 0) are the two lowest view IDs.
     */
    public static final int FILL = 2131165185;
    public static final int FileInfos = 2131165224;
    public static final int FileListView = 2131165216;
    public static final int FunctionContainerView = 2131165301;
    public static final int FunctionViewPlayListContainer = 2131165290;
    public static final int FunctionViewSettingsContainer = 2131165291;
    public static final int GestureControllPlayPosView = 2131165270;
    public static final int IconImageView = 2131165238;
    /**
     * Entry 126, unrelated to imageView1 at 28 despite the shared spelling.
     */
    public static final int ImageView = 2131165310;
    public static final int IndexListView = 2131165248;
    public static final int LeftButton = 2131165285;
    public static final int LeftLayout = 2131165276;
    public static final int ListEmptyImageView = 2131165241;
    public static final int ListEmptyTextView = 2131165242;
    public static final int ListView = 2131165218;
    public static final int ListViewSelector = 2131165217;
    public static final int LoadingImageView = 2131165214;
    public static final int LocalVideoTopView = 2131165211;
    public static final int MainLayout = 2131165253;
    public static final int MenuItemIcon = 2131165256;
    public static final int MenuItemTitle = 2131165257;
    public static final int MiLogo = 2131165251;
    public static final int NameTextView = 2131165236;
    public static final int NextButton = 2131165235;
    public static final int NextImageView = 2131165265;
    public static final int NextProgramTextView = 2131165280;
    public static final int OptListBgContianer = 2131165262;
    public static final int OptListBgLine = 2131165261;
    public static final int OptListSelectedImage = 2131165264;
    public static final int OptListTitleTextView = 2131165260;
    public static final int OptListView = 2131165266;
    /**
     * Entry 129. UserNameText (128) comes just before it and SaveCheckBox (130) just after.
     */
    public static final int PasswordText = 2131165313;
    public static final int PlayListView = 2131165288;
    /**
     * Entry 84, first of a contiguous run to 100. The run includes PlayerView,
     * GestureControllPlayPosView, PlayerInfoView, PlayerPanelView, PlayerExpandView,
     * PlayerProgressView, AngleInfoView, CenterInfoView, PlayerVolumeView and ScrollSubtitleView,
     * with channelchangetipview and the program text views in between.
     */
    public static final int PlayerController = 2131165268;
    public static final int PlayerExpandView = 2131165273;
    public static final int PlayerInfoView = 2131165271;
    public static final int PlayerPanelView = 2131165272;
    public static final int PlayerProgressView = 2131165275;
    public static final int PlayerView = 2131165269;
    public static final int PlayerVolumeView = 2131165283;
    public static final int PlayseekBar = 2131165293;
    public static final int PopupLoading = 2131165311;
    public static final int PosAndDurInfo = 2131165227;
    public static final int PositionTextView = 2131165295;
    public static final int PrevButton = 2131165234;
    public static final int ProgramProgressBar = 2131165279;
    public static final int RightButton = 2131165287;
    public static final int RowIcon = 2131165221;
    public static final int RowIconContainer = 2131165220;
    public static final int RowName = 2131165222;
    public static final int RowNext = 2131165223;
    public static final int STROKE = 2131165184;
    public static final int SaveCheckBox = 2131165314;
    public static final int ScrollSubtitleView = 2131165284;
    public static final int SeekingIndexLayout = 2131165296;
    public static final int SeekingIndexTextView = 2131165297;
    public static final int SettingListView = 2131165318;
    public static final int SettingTitleTextView = 2131165300;
    public static final int SettingTopView = 2131165317;
    public static final int SettingviewLayout = 2131165299;
    public static final int SpeedLayout = 2131165191;
    public static final int SpeedTextView1 = 2131165192;
    public static final int SpeedTextView2 = 2131165193;
    public static final int SpliterView = 2131165233;
    public static final int StarterLayout = 2131165250;
    public static final int StarterLoading = 2131165252;
    public static final int SubTitleTextView = 2131165328;
    public static final int SubTitleView = 2131165305;
    public static final int SubtitleSizeItem = 2131165325;
    /**
     * Entry 125. textView1 (59) and textView2 (143) are separate IDs despite the similar names.
     */
    public static final int TextView = 2131165309;
    public static final int TimeTextView = 2131165254;
    /**
     * Entry 29, next to imageView1 at 28.
     */
    public static final int TitleTextView = 2131165213;
    public static final int TopView = 2131165289;
    public static final int UserNameText = 2131165312;
    public static final int ValueTextView = 2131165320;
    public static final int VersionTextView = 2131165249;
    public static final int VideoItemDuration = 2131165229;
    public static final int VideoItemExt = 2131165230;
    public static final int VideoItemFileSize = 2131165225;
    public static final int VideoItemPosition = 2131165228;
    public static final int VideoItemWidthHeight = 2131165226;
    public static final int VideoView = 2131165303;
    public static final int VolumeBarBackground = 2131165306;
    public static final int VolumeBarProgress = 2131165307;
    public static final int VolumeImageView = 2131165308;
    public static final int bgLayout = 2131165237;
    /**
     * button1 and button2 are entries 137 and 138. The settings-related items follow:
     * ClearRecentItem (139), DecodeItem (140), SubtitleSizeItem (141) and CheckVersionItem (142).
     */
    public static final int button1 = 2131165321;
    public static final int button2 = 2131165322;
    public static final int channelContentContainer = 2131165244;
    public static final int channelchangetipview = 2131165274;
    public static final int fastseekIndexSeekbar = 2131165292;
    public static final int fileInfoCell = 2131165219;
    public static final int horizontalScrollView = 2131165315;
    public static final int imageView1 = 2131165212;
    public static final int indexSeparator = 2131165298;
    /**
     * Same name as R$drawable.line (2130837617), but it is a view ID of a different resource type,
     * so the two are not interchangeable.
     */
    public static final int line = 2131165231;
    public static final int menuContentLayout = 2131165255;
    public static final int scrollsubtitlecontainer = 2131165316;
    public static final int selectorText = 2131165240;
    public static final int textView1 = 2131165243;
    public static final int textView2 = 2131165327;
    public static final int topicBg = 2131165330;
    /**
     * Entry 145. The topic views run topicBgLayout, topicBg, topicposterLayout, topicposter,
     * topicitem_listview, topicitem_inner_layout, topicitem_thumbnail and topicitem_title from 145
     * to 152. DownloadProgressBar then takes the highest entry, 153.
     */
    public static final int topicBgLayout = 2131165329;
    public static final int topicitem_inner_layout = 2131165334;
    public static final int topicitem_listview = 2131165333;
    public static final int topicitem_thumbnail = 2131165335;
    public static final int topicitem_title = 2131165336;
    public static final int topicposter = 2131165332;
    public static final int topicposterLayout = 2131165331;
    /**
     * Entry 118. A layout with the same name exists in R$layout (2130903113), with a different ID.
     */
    public static final int topstatusview_player_layout = 2131165302;
}
