/*
 * Attribute-ID arrays and index constants for reading custom view attributes. Each int[] lists
 * R$attr IDs, and each int constant is a position in the array whose name it shares. For example,
 * MRDialog_titleTextStyle (0) selects mrDialogAttrs[0], which is 2130771974,
 * R$attr.titleTextStyle. An index means something only against its own array, so the two must
 * change together. Every array is in ascending order, which Android's styled-attribute lookup
 * relies on. Inserting an ID mid-array shifts the meaning of every later index.
 */
package com.belnovio.android.tv;

public final class R$styleable {
    /**
     * customViewStateAttrs holds state_highlight (2130772027) and then state_currentselected
     * (2130772028) in ascending order, hence the indices 0 and 1.
     */
    public static final int CustomViewState_state_currentselected = 1;
    public static final int CustomViewState_state_highlight = 0;
    public static final int[] customViewStateAttrs = {2130772027, 2130772028};
    public static final int InputCharView_text = 0;
    public static final int[] inputCharViewAttrs = new int[]{2130772019};
    public static final int MRDialog_background = 1;
    public static final int MRDialog_buttonLeftBg = 4;
    public static final int MRDialog_buttonRightBg = 5;
    public static final int MRDialog_buttonSingleBg = 6;
    public static final int MRDialog_buttonTextStyle = 3;
    public static final int MRDialog_messageTextStyle = 2;
    public static final int MRDialog_titleTextStyle = 0;
    public static final int MREditBar_background = 1;
    public static final int MREditBar_titleTextStyle = 0;
    /**
     * These three indices address mrHorizontalListViewAttrs. Its elements 16843003, 16843004 and
     * 16843051 lie outside this app's R$attr range, 2130771968 to 2130772028, and their ascending
     * order fixes listSelector 0, drawSelectorOnTop 1, choiceMode 2.
     */
    public static final int MRHorizontalListView_android_choiceMode = 2;
    public static final int MRHorizontalListView_android_drawSelectorOnTop = 1;
    public static final int MRHorizontalListView_android_listSelector = 0;
    public static final int MRIconButton_background = 0;
    public static final int MRIconButton_fontColor = 4;
    public static final int MRIconButton_fontSize = 3;
    public static final int MRIconButton_icon = 1;
    public static final int MRIconButton_name = 2;
    public static final int MRMenuBar_background = 1;
    public static final int MRMenuBar_menuItemBackground = 2;
    public static final int MRMenuBar_titleTextStyle = 0;
    public static final int MRRowView_bottomBg = 4;
    /**
     * mrRowViewAttrs holds titleTextStyle, subtitleTextStyle, topBg, middleBg, bottomBg, singleBg,
     * listBg, minHeight, contentView, rowIcon, rowName and rowDesc in ascending ID order, which
     * fixes indices 0 to 11. The index fields here are declared by name, not by index.
     */
    public static final int MRRowView_contentView = 8;
    public static final int MRRowView_listBg = 6;
    public static final int MRRowView_middleBg = 3;
    public static final int MRRowView_minHeight = 7;
    public static final int MRRowView_rowDesc = 11;
    public static final int MRRowView_rowIcon = 9;
    public static final int MRRowView_rowName = 10;
    public static final int MRRowView_singleBg = 5;
    public static final int MRRowView_subtitleTextStyle = 1;
    public static final int MRRowView_titleTextStyle = 0;
    public static final int MRRowView_topBg = 2;
    /**
     * mrTabContainerViewAttrs holds ten consecutive attr IDs. So each index is the attr ID minus
     * 2130772009: isInScrollView 0 and tabHeight 9, which is 2130772018.
     */
    public static final int MRTabContainerView_contentPaddingBottom = 8;
    public static final int MRTabContainerView_contentPaddingTop = 7;
    public static final int MRTabContainerView_isInScrollView = 0;
    public static final int MRTabContainerView_selectedEquelsFocused = 1;
    public static final int MRTabContainerView_tabBgHeight = 5;
    public static final int MRTabContainerView_tabBgLayoutId = 4;
    public static final int MRTabContainerView_tabBgWidth = 6;
    public static final int MRTabContainerView_tabBgWidthWrapcontent = 2;
    public static final int MRTabContainerView_tabHeight = 9;
    public static final int MRTabContainerView_tabLayoutId = 3;
    /**
     * mrTextViewAttrs holds five consecutive IDs starting at textBold (2130772004). Each index is
     * the ID minus 2130772004, so marqueeAlways, 2130772007, is 3.
     */
    public static final int MRTextView_marqueeAlways = 3;
    public static final int MRTextView_marqueeWhenSelected = 2;
    public static final int MRTextView_textBold = 0;
    public static final int MRTextView_textBoldWhenSelected = 1;
    public static final int MRTextView_textSizeWhenSelected = 4;
    /**
     * mrThemeAttrs starts with background (2130771976), then the six *Style attrs 2130771977 to
     * 2130771982 in order. So topBarStyle is 1 and iconButtonStyle is 6.
     */
    public static final int MRTheme_background = 0;
    public static final int MRTheme_dialogStyle = 5;
    public static final int MRTheme_editBarStyle = 3;
    public static final int MRTheme_iconButtonStyle = 6;
    public static final int MRTheme_menuBarStyle = 2;
    public static final int MRTheme_rowViewStyle = 4;
    public static final int MRTheme_topBarStyle = 1;
    public static final int MRTopBar_background = 1;
    public static final int MRTopBar_subMenuItemBackground = 2;
    public static final int MRTopBar_titleTextStyle = 0;
    public static final int MenuItemView_menuIcon = 0;
    public static final int MenuItemView_menuTitle = 1;
    /**
     * roundProgressBarAttrs is the run 2130772020 to 2130772024. Each index is the ID minus
     * 2130772020, so max, 2130772023, is 3.
     */
    public static final int RoundProgressBar_max = 3;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 4;
    /**
     * segmentedControlButtonAttrs includes the segmentedControlButtonStyle attribute itself at
     * index 0. Each index equals the attr ID minus 2130771968, so lineHeightSelected, 2130771972,
     * is 4.
     */
    public static final int SegmentedControlButton_lineColor = 2;
    public static final int SegmentedControlButton_lineHeightSelected = 4;
    public static final int SegmentedControlButton_lineHeightUnselected = 3;
    public static final int SegmentedControlButton_segmentedControlButtonStyle = 0;
    public static final int SegmentedControlButton_textAllCaps = 1;
    public static final int TabControlButton_tabControlButtonStyle = 0;
    /**
     * Seven IDs: titleTextStyle and background, which several arrays share, then messageTextStyle
     * through buttonSingleBg, the run 2130771991 to 2130771995. These match the MRDialog_* indices
     * 0 to 6.
     */
    public static final int[] mrDialogAttrs = {2130771974, 2130771976, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995};
    public static final int[] mrEditBarAttrs = {2130771974, 2130771976};
    public static final int[] mrHorizontalListViewAttrs = {16843003, 16843004, 16843051};
    public static final int[] mrIconButtonAttrs = {2130771976, 2130772000, 2130772001, 2130772002, 2130772003};
    /**
     * mrMenuBarAttrs and mrTopBarAttrs share their first two elements and differ only in the
     * third. That third element is menuItemBackground (2130771984) here and subMenuItemBackground
     * (2130771983) in mrTopBarAttrs, both at index 2.
     */
    public static final int[] mrMenuBarAttrs = {2130771974, 2130771976, 2130771984};
    public static final int[] mrRowViewAttrs = {2130771974, 2130771975, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771996, 2130771997, 2130771998, 2130771999};
    public static final int[] mrTabContainerViewAttrs = {2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018};
    public static final int[] mrTextViewAttrs = {2130772004, 2130772005, 2130772006, 2130772007, 2130772008};
    public static final int[] mrThemeAttrs = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
    public static final int[] mrTopBarAttrs = {2130771974, 2130771976, 2130771983};
    public static final int[] menuItemViewAttrs = {2130772025, 2130772026};
    public static final int[] roundProgressBarAttrs = {2130772020, 2130772021, 2130772022, 2130772023, 2130772024};
    public static final int[] segmentedControlButtonAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
    /**
     * Holds the single ID 2130771973, R$attr.tabControlButtonStyle, so its only valid index is
     * TabControlButton_tabControlButtonStyle, 0.
     */
    public static final int[] tabControlButtonAttrs = new int[]{2130771973};
}
