/*
 * Integer IDs of the app's ninety color resources, entries 0x7F080000 to 0x7F080059, each the key
 * an Android color lookup takes. Fields are declared by name while entry numbers follow another
 * order: video_title is entry 0 and text_check entry 89. A lookup with a wrong but existing ID
 * returns some other resource, and one with an ID absent from the packaged table fails. So each
 * value must equal the ID the packaged resource table gives that color, and callers should use the
 * field rather than a copied number.
 */
package com.belnovio.android.tv;

public final class R$color {
    public static final int accountbind_codecolor = 2131230792;
    public static final int bg_iconbutton_pressed = 2131230774;
    public static final int bg_main = 2131230771;
    /**
     * Entry 17. The color_black_* variants are not beside it: color_black_alpha, color_black_tp70
     * and color_black_85 take 29 to 31, and color_black_20, _30, _50 and _80 take 35 to 38.
     */
    public static final int color_black = 2131230737;
    public static final int color_black_20 = 2131230755;
    public static final int color_black_30 = 2131230756;
    public static final int color_black_50 = 2131230757;
    public static final int color_black_80 = 2131230758;
    public static final int color_black_85 = 2131230751;
    public static final int color_black_alpha = 2131230749;
    public static final int color_black_tp70 = 2131230750;
    public static final int color_blue = 2131230735;
    /**
     * First of fourteen entries, 2131230796 to 2131230809, whose IDs rise in the same alphabetical
     * order as their names, through rowtitle and text_check. The rest of the colors are numbered
     * in a different order.
     */
    public static final int color_btn_text = 2131230796;
    public static final int color_darkgray = 2131230732;
    public static final int color_episodetext = 2131230797;
    public static final int color_function_bg1 = 2131230794;
    public static final int color_function_bg2 = 2131230793;
    public static final int color_function_disabled = 2131230795;
    public static final int color_functionitemname = 2131230798;
    public static final int color_functionsubtitle = 2131230799;
    public static final int color_functiontitle = 2131230800;
    public static final int color_gray = 2131230747;
    public static final int color_gray_alpha = 2131230746;
    public static final int color_gray_start = 2131230748;
    public static final int color_lightgray = 2131230733;
    public static final int color_list_bg = 2131230781;
    public static final int color_list_divider = 2131230782;
    public static final int color_menuitem = 2131230801;
    public static final int color_molipie_text = 2131230754;
    public static final int color_red = 2131230745;
    public static final int color_secondprogress_gray = 2131230734;
    public static final int color_setting_bg = 2131230753;
    public static final int color_tabtext = 2131230802;
    public static final int color_text_checked = 2131230773;
    public static final int color_text_unchecked = 2131230772;
    public static final int color_topicitemtext = 2131230803;
    public static final int color_transparent = 2131230752;
    public static final int color_webcondition_spilt = 2131230790;
    public static final int color_webconditontext = 2131230804;
    public static final int color_webvideomessagetext = 2131230805;
    /**
     * Entry 18, directly after color_black. The color_white_alpha_* IDs follow from 19 to 24, with
     * alpha70 (19) and half (20) placed before alpha10 to alpha40 (21 to 24).
     */
    public static final int color_white = 2131230738;
    public static final int color_white_alpha_alpha10 = 2131230741;
    public static final int color_white_alpha_alpha20 = 2131230742;
    public static final int color_white_alpha_alpha30 = 2131230743;
    public static final int color_white_alpha_alpha40 = 2131230744;
    public static final int color_white_alpha_alpha70 = 2131230739;
    public static final int color_white_alpha_half = 2131230740;
    public static final int color_yellow = 2131230736;
    public static final int current_folder_bg = 2131230724;
    public static final int current_folder_color = 2131230725;
    public static final int default_bg = 2131230727;
    public static final int default_player_bg = 2131230775;
    public static final int divider_color = 2131230728;
    public static final int episode_item_bg = 2131230791;
    public static final int holo_checked = 2131230766;
    public static final int holo_focused = 2131230765;
    public static final int holo_pressed = 2131230764;
    public static final int listview_actiondown = 2131230759;
    public static final int main_tab_bg = 2131230760;
    public static final int main_tab_tip_font = 2131230762;
    public static final int main_tab_title_font = 2131230761;
    public static final int mediainfo_tab_default = 2131230767;
    public static final int play_lock_progress_bk = 2131230763;
    public static final int player_listitem_text = 2131230806;
    public static final int player_panel_bg = 2131230776;
    public static final int player_progress = 2131230779;
    public static final int player_progress_background = 2131230778;
    public static final int player_setting_panel_bg = 2131230777;
    public static final int player_settingview_funciton_line = 2131230780;
    public static final int player_text_bg = 2131230788;
    public static final int player_textedit_bg = 2131230789;
    public static final int rowsubtitle = 2131230807;
    public static final int rowtitle = 2131230808;
    public static final int selected_item_bg = 2131230726;
    public static final int setting_title_color = 2131230729;
    public static final int submenuitem_default = 2131230769;
    public static final int submenuitem_hl = 2131230770;
    public static final int tab_control_linecolor = 2131230768;
    public static final int text_check = 2131230809;
    public static final int text_color = 2131230730;
    public static final int text_shadow_color = 2131230731;
    public static final int video_file_duration = 2131230722;
    public static final int video_file_filesize = 2131230721;
    public static final int video_file_position = 2131230723;
    /**
     * Lowest ID of this type, 2131230720 or 0x7F080000. The video_file_* colors take entries 1 to
     * 3 after it, in the order filesize, duration, position.
     */
    public static final int video_title = 2131230720;
    public static final int weibo_list_divider = 2131230787;
    public static final int weibovideo_pagecontrolimg_color = 2131230784;
    public static final int weibovideo_pagecontrolimg_default_color = 2131230785;
    public static final int weibovideo_tabbaritemtext_color = 2131230786;
    public static final int weibovideo_tabbarline_color = 2131230783;
}
