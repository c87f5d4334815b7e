/*
 * Integer IDs of the app's 127 drawable resources, entries 0x7F020000 (arrow_down) to 0x7F02007E
 * (wave). Entry numbers rise by one in exactly the order the fields are declared. So a field's ID
 * is 2130837504 plus its zero-based position in the list: icon, the 71st field, is 2130837574.
 * Each value is a key for drawable lookups and must equal the ID the packaged resource table holds
 * for that name.
 */
package com.belnovio.android.tv;

public final class R$drawable {
    /**
     * Entry 0. It is separate from icon_arrow_down (73) and icon_arrow_down_hl (74), which are
     * other drawables with similar names.
     */
    public static final int arrow_down = 2130837504;
    public static final int arrow_up = 2130837505;
    /**
     * Entry 2. The bare name bg is its own drawable, distinct from every bg_* entry that follows
     * it.
     */
    public static final int bg = 2130837506;
    public static final int bg_back = 2130837507;
    public static final int bg_channel_live = 2130837508;
    public static final int bg_filteritemview = 2130837509;
    public static final int bg_filteritemview_none = 2130837510;
    public static final int bg_hl_big = 2130837511;
    public static final int bg_index_shadow = 2130837512;
    /**
     * bg_indexitem and its _default, _selected and _selector variants are the consecutive entries
     * 9 to 12.
     */
    public static final int bg_indexitem = 2130837513;
    public static final int bg_indexitem_default = 2130837514;
    public static final int bg_indexitem_selected = 2130837515;
    public static final int bg_indexitem_selector = 2130837516;
    public static final int bg_light = 2130837517;
    public static final int bg_line_h = 2130837518;
    public static final int bg_line_v = 2130837519;
    public static final int bg_list_hl = 2130837520;
    public static final int bg_listitem_dialog = 2130837521;
    public static final int bg_livechannelitem = 2130837522;
    public static final int bg_liveprogressbar_default = 2130837523;
    public static final int bg_liveprogressbar_hl = 2130837524;
    public static final int bg_menu = 2130837525;
    public static final int bg_menu_shadow = 2130837526;
    /**
     * Entry 23, with bg_menuitem_default, _disabled and _pressed at 24 to 26.
     */
    public static final int bg_menuitem = 2130837527;
    public static final int bg_menuitem_default = 2130837528;
    public static final int bg_menuitem_disabled = 2130837529;
    public static final int bg_menuitem_pressed = 2130837530;
    public static final int bg_play = 2130837531;
    public static final int bg_play_channel = 2130837532;
    public static final int bg_play_channeltitle = 2130837533;
    /**
     * Entry 30. The bg_playbar family continues through _cache, _default, _default_v2, _hl and _v2
     * at 31 to 35.
     */
    public static final int bg_playbar = 2130837534;
    public static final int bg_playbar_cache = 2130837535;
    public static final int bg_playbar_default = 2130837536;
    public static final int bg_playbar_default_v2 = 2130837537;
    public static final int bg_playbar_hl = 2130837538;
    public static final int bg_playbar_v2 = 2130837539;
    public static final int bg_playshadow = 2130837540;
    public static final int bg_popupbox = 2130837541;
    public static final int bg_settingitem = 2130837542;
    public static final int bg_settingitem_selected = 2130837543;
    public static final int bg_tab = 2130837544;
    public static final int bg_tileview = 2130837545;
    public static final int bg_tileview_h = 2130837546;
    public static final int bg_tileview_v = 2130837547;
    public static final int bg_timeshadow = 2130837548;
    public static final int bg_toast = 2130837549;
    public static final int bg_video_select = 2130837550;
    public static final int bg_videoshadow = 2130837551;
    public static final int bg_volume = 2130837552;
    public static final int bg_volumebar_default = 2130837553;
    public static final int bg_volumebar_hl = 2130837554;
    public static final int bg_webvideofilterview = 2130837555;
    public static final int bg_webvideoview = 2130837556;
    public static final int bg_webvideoview_defaultshadow = 2130837557;
    public static final int bg_whitebox = 2130837558;
    public static final int btn_black = 2130837559;
    public static final int btn_black_default = 2130837560;
    public static final int btn_black_select = 2130837561;
    public static final int btn_blue = 2130837562;
    public static final int btn_blue_hl = 2130837563;
    /**
     * The four checkbox state images are entries 60 to 63. The drawable named checkbox is entry
     * 67, after btn_playicon, btn_playicon_v2 and btn_select.
     */
    public static final int btn_checkboxdefault = 2130837564;
    public static final int btn_checkboxdefault_hl = 2130837565;
    public static final int btn_checkboxselected = 2130837566;
    public static final int btn_checkboxselected_hl = 2130837567;
    public static final int btn_playicon = 2130837568;
    public static final int btn_playicon_v2 = 2130837569;
    public static final int btn_select = 2130837570;
    public static final int checkbox = 2130837571;
    public static final int download_progressbar = 2130837572;
    public static final int episode_list_bg = 2130837573;
    /**
     * Shares its name with R$attr.icon (2130772000), but it is a separate drawable ID. Passing one
     * where the other is expected looks up a different resource.
     */
    public static final int icon = 2130837574;
    public static final int icon_add = 2130837575;
    public static final int icon_app_default = 2130837576;
    public static final int icon_arrow_down = 2130837577;
    public static final int icon_arrow_down_hl = 2130837578;
    public static final int icon_arrow_left = 2130837579;
    public static final int icon_arrow_right = 2130837580;
    public static final int icon_arrow_up = 2130837581;
    public static final int icon_arrow_up_hl = 2130837582;
    public static final int icon_back = 2130837583;
    public static final int icon_brightness = 2130837584;
    public static final int icon_dlna = 2130837585;
    public static final int icon_fast_forward = 2130837586;
    public static final int icon_fast_rewind = 2130837587;
    public static final int icon_file = 2130837588;
    public static final int icon_folder = 2130837589;
    public static final int icon_folder_covor = 2130837590;
    public static final int icon_history = 2130837591;
    public static final int icon_left = 2130837592;
    public static final int icon_left_default = 2130837593;
    public static final int icon_left_hl = 2130837594;
    /**
     * Entry 91, followed by icon_menuadd_default and icon_menuadd_disable at 92 and 93.
     * icon_menuclean, icon_menurefresh and their variants follow the same pattern of adjacent
     * entries.
     */
    public static final int icon_menuadd = 2130837595;
    public static final int icon_menuadd_default = 2130837596;
    public static final int icon_menuadd_disable = 2130837597;
    public static final int icon_menuclean = 2130837598;
    public static final int icon_menuclean_disable = 2130837599;
    public static final int icon_menuclear = 2130837600;
    public static final int icon_menurefresh = 2130837601;
    public static final int icon_menurefresh_default = 2130837602;
    public static final int icon_menurefresh_disable = 2130837603;
    public static final int icon_novolume = 2130837604;
    public static final int icon_pause = 2130837605;
    public static final int icon_player = 2130837606;
    public static final int icon_recommendedapp = 2130837607;
    public static final int icon_right = 2130837608;
    public static final int icon_right_default = 2130837609;
    public static final int icon_right_hl = 2130837610;
    public static final int icon_samba = 2130837611;
    public static final int icon_set = 2130837612;
    public static final int icon_video = 2130837613;
    public static final int icon_volume = 2130837614;
    public static final int img_lightgray_line_h = 2130837615;
    public static final int img_lightgray_line_v = 2130837616;
    /**
     * Same name as R$id.line (2131165231), but the two are unrelated integers of different
     * resource types. Code must take the field from the class that matches the call.
     */
    public static final int line = 2130837617;
    public static final int livechannel_progressbar = 2130837618;
    /**
     * loading and loading_mini are entries 115 and 116.
     */
    public static final int loading = 2130837619;
    public static final int loading_mini = 2130837620;
    public static final int localvideolistitem_selected = 2130837621;
    public static final int mitv = 2130837622;
    public static final int belnovio = 2130837623;
    public static final int music = 2130837624;
    public static final int player_seekbar = 2130837625;
    public static final int player_seekbar_fastseek_index = 2130837626;
    public static final int row_list3 = 2130837627;
    public static final int start = 2130837628;
    public static final int video_info_thumb_default = 2130837629;
    /**
     * Entry 126, the highest drawable ID.
     */
    public static final int wave = 2130837630;
}
