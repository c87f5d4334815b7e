/*
 * Integer IDs of the app's own view attributes, one per field, from 0x7F010000
 * (segmentedControlButtonStyle) to 0x7F01003C (state_currentselected). The int arrays in
 * R$styleable are built from these same numbers, so each value here must stay equal to its copies
 * there. Attributes listed together in one styleable array mostly occupy a run of adjacent IDs:
 * for example, 2130772020 to 2130772024 make up roundProgressBarAttrs in order.
 */
package com.belnovio.android.tv;

public final class R$attr {
    /**
     * Listed in six R$styleable arrays: mrDialogAttrs, mrEditBarAttrs, mrIconButtonAttrs,
     * mrMenuBarAttrs, mrThemeAttrs and mrTopBarAttrs. It is at index 1 in four of them, but at
     * index 0 in mrIconButtonAttrs and mrThemeAttrs, where it is the lowest ID.
     */
    public static final int background = 2130771976;
    public static final int bottomBg = 2130771987;
    public static final int buttonLeftBg = 2130771993;
    public static final int buttonRightBg = 2130771994;
    public static final int buttonSingleBg = 2130771995;
    public static final int buttonTextStyle = 2130771992;
    public static final int contentPaddingBottom = 2130772017;
    public static final int contentPaddingTop = 2130772016;
    public static final int contentView = 2130771996;
    public static final int dialogStyle = 2130771981;
    public static final int editBarStyle = 2130771979;
    public static final int fontColor = 2130772003;
    public static final int fontSize = 2130772002;
    public static final int icon = 2130772000;
    public static final int iconButtonStyle = 2130771982;
    public static final int isInScrollView = 2130772009;
    public static final int lineColor = 2130771970;
    public static final int lineHeightSelected = 2130771972;
    public static final int lineHeightUnselected = 2130771971;
    public static final int listBg = 2130771989;
    public static final int marqueeAlways = 2130772007;
    public static final int marqueeWhenSelected = 2130772006;
    public static final int max = 2130772023;
    public static final int menuBarStyle = 2130771978;
    public static final int menuIcon = 2130772025;
    public static final int menuItemBackground = 2130771984;
    public static final int menuTitle = 2130772026;
    public static final int messageTextStyle = 2130771991;
    public static final int middleBg = 2130771986;
    public static final int minHeight = 2130771990;
    public static final int name = 2130772001;
    public static final int roundColor = 2130772020;
    public static final int roundProgressColor = 2130772021;
    public static final int roundWidth = 2130772022;
    public static final int rowDesc = 2130771999;
    public static final int rowIcon = 2130771997;
    public static final int rowName = 2130771998;
    public static final int rowViewStyle = 2130771980;
    /**
     * Entry 0 of this type, and also element 0 of segmentedControlButtonAttrs, which holds the
     * contiguous run 2130771968 to 2130771972.
     */
    public static final int segmentedControlButtonStyle = 2130771968;
    public static final int selectedEquelsFocused = 2130772010;
    public static final int singleBg = 2130771988;
    /**
     * Highest attribute entry. Together with state_highlight, one below it, it forms
     * customViewStateAttrs, so state_highlight is index 0 there and this is index 1.
     */
    public static final int state_currentselected = 2130772028;
    public static final int state_highlight = 2130772027;
    public static final int style = 2130772024;
    public static final int subMenuItemBackground = 2130771983;
    public static final int subtitleTextStyle = 2130771975;
    public static final int tabBgHeight = 2130772014;
    public static final int tabBgLayoutId = 2130772013;
    public static final int tabBgWidth = 2130772015;
    public static final int tabBgWidthWrapcontent = 2130772011;
    public static final int tabControlButtonStyle = 2130771973;
    public static final int tabHeight = 2130772018;
    public static final int tabLayoutId = 2130772012;
    public static final int text = 2130772019;
    public static final int textAllCaps = 2130771969;
    public static final int textBold = 2130772004;
    public static final int textBoldWhenSelected = 2130772005;
    public static final int textSizeWhenSelected = 2130772008;
    /**
     * Element 0 of mrDialogAttrs, mrEditBarAttrs, mrMenuBarAttrs, mrRowViewAttrs and
     * mrTopBarAttrs, because it is the smallest ID in each. That is why every *_titleTextStyle
     * index in R$styleable is 0.
     */
    public static final int titleTextStyle = 2130771974;
    public static final int topBarStyle = 2130771977;
    public static final int topBg = 2130771985;
}
