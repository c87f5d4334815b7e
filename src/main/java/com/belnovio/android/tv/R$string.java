/*
 * Integer IDs of the app's 199 string resources, entries 0x7F0A0000 (app_name) to 0x7F0A00C6
 * (recommended_app). Fields are declared by name, but entry numbers follow another order in which
 * names sharing a prefix often sit in one block. For example, the samba_* strings span entries 185
 * to 195, and tip_version1 to tip_version4 are 135 to 138. Each value is the key a string lookup
 * takes. A stale ID that still exists fetches a different text with no compile-time warning, so
 * callers should use these fields, not copied numbers.
 */
package com.belnovio.android.tv;

public final class R$string {
    /**
     * Entry 3. The angleinfo strings run 1 to 3 in the order volume, volume silent, brightness,
     * right after app_name.
     */
    public static final int angleinfo_brightness_title = 2131361795;
    public static final int angleinfo_volume_title = 2131361793;
    public static final int angleinfo_volume_title_slient = 2131361794;
    /**
     * Entry 0, the lowest string ID, 2131361792.
     */
    public static final int app_name = 2131361792;
    public static final int audiotrack_default_title = 2131361834;
    public static final int back = 2131361803;
    /**
     * Entry 8. The short button texts are contiguous: ok 7, cancel 8, yes 9, no 10, back 11, clear
     * 12, retry 13.
     */
    public static final int cancel = 2131361800;
    public static final int choiceview_framechange_default_title = 2131361837;
    public static final int choiceview_framechange_full_title = 2131361835;
    public static final int choiceview_framechange_stretch_title = 2131361836;
    public static final int clear = 2131361804;
    public static final int controlpanel_audiochannel_tip = 2131361823;
    public static final int controlpanel_audiostrack_item = 2131361821;
    public static final int controlpanel_audiostrack_tip = 2131361822;
    public static final int controlpanel_cannotCapture_tip = 2131361829;
    public static final int controlpanel_cannotCapture_tip_msg = 2131361830;
    public static final int controlpanel_cannotCapture_tip_no = 2131361832;
    public static final int controlpanel_cannotCapture_tip_yes = 2131361831;
    /**
     * Entry 33. The speed strings run 32 to 35 in the order tip, faster, normal, slower.
     * player_download_notsupport_tip (36) separates them from the cannotCapture strings (37 to
     * 40).
     */
    public static final int controlpanel_speed_faster = 2131361825;
    public static final int controlpanel_speed_normal = 2131361826;
    public static final int controlpanel_speed_slower = 2131361827;
    public static final int controlpanel_speed_tip = 2131361824;
    public static final int crashhandler_excepiton_title = 2131361810;
    public static final int datetimeformat = 2131361797;
    public static final int dialog_app_install = 2131361988;
    public static final int dialog_canceldownload_title = 2131361884;
    public static final int dialog_clearpassword_msg = 2131361975;
    public static final int dialog_download_title = 2131361883;
    public static final int dialog_downloaderror_title = 2131361885;
    public static final int dialog_downloadingffmpeg_msg = 2131361968;
    public static final int dialog_downloadingffmpeg_title = 2131361967;
    public static final int dialog_lib_needrestart_msg = 2131361970;
    public static final int dialog_lib_needrestart_title = 2131361969;
    public static final int dialog_play_error_title = 2131361842;
    public static final int dialog_play_title = 2131361845;
    public static final int dialog_playunknown_msg = 2131361958;
    public static final int dialog_playunknown_title = 2131361957;
    public static final int dialog_subtitle_title = 2131361971;
    public static final int dialog_unloadffmpeg_msg = 2131361966;
    public static final int dialog_unloadffmpeg_title = 2131361965;
    /**
     * Entry 85. dialog_upgrade_title is 84, buttons 1 to 4 are 85 to 88, and the forced title and
     * message are 89 and 90.
     */
    public static final int dialog_upgrade_button1 = 2131361877;
    public static final int dialog_upgrade_button2 = 2131361878;
    public static final int dialog_upgrade_button3 = 2131361879;
    public static final int dialog_upgrade_button4 = 2131361880;
    public static final int dialog_upgrade_forced_msg = 2131361882;
    public static final int dialog_upgrade_forced_title = 2131361881;
    public static final int dialog_upgrade_title = 2131361876;
    public static final int dialog_upgradelib_title = 2131361963;
    /**
     * Entry 139, unrelated in position to downloadinbackground0, which is entry 197.
     */
    public static final int downloadinbackground = 2131361931;
    public static final int downloadinbackground0 = 2131361989;
    public static final int empty_folder = 2131361961;
    public static final int empty_history = 2131361962;
    public static final int emptymsg_functionlist = 2131361815;
    public static final int emptymsg_local = 2131361814;
    public static final int exception_message_desc = 2131361809;
    public static final int exception_tip_desc = 2131361808;
    public static final int exit_msg = 2131361807;
    public static final int format_lastlivechannel = 2131361858;
    public static final int format_livechannel_playing = 2131361874;
    /**
     * format_livechannel_playing and format_livechannel_tips are 82 and 83. format_lastlivechannel
     * is apart at 66, just before the player_function_* block.
     */
    public static final int format_livechannel_tips = 2131361875;
    public static final int format_not_support_msg = 2131361976;
    public static final int format_videosource1 = 2131361916;
    public static final int format_videosource2 = 2131361917;
    /**
     * index_title leads entries 144 to 154, and each index_*_title is followed by its _desc.
     * index_upnp_desc and index_samba_desc (153, 154) end the block without a matching _title
     * field in this class.
     */
    public static final int index_add_desc = 2131361944;
    public static final int index_add_title = 2131361943;
    public static final int index_history_desc = 2131361942;
    public static final int index_history_title = 2131361941;
    public static final int index_local_desc = 2131361938;
    public static final int index_local_title = 2131361937;
    public static final int index_samba_desc = 2131361946;
    public static final int index_setting_desc = 2131361940;
    public static final int index_setting_title = 2131361939;
    public static final int index_title = 2131361936;
    public static final int index_upnp_desc = 2131361945;
    public static final int indexprogress_format = 2131361935;
    public static final int input_back = 2131361907;
    public static final int input_clear = 2131361908;
    public static final int listview_emptymessage = 2131361887;
    public static final int listview_longdataing = 2131361888;
    public static final int livechannel_fav = 2131361922;
    public static final int livechannel_local = 2131361921;
    public static final int livechannel_playlist_title_tips = 2131361924;
    public static final int livechannel_usercustom = 2131361923;
    public static final int local_video = 2131361949;
    public static final int localrecordvideolist_myfavoite_title = 2131361856;
    public static final int localrecordvideolist_recently_title = 2131361857;
    public static final int market_dialog_go_title = 2131361932;
    public static final int market_dialog_notfound_msg = 2131361934;
    public static final int market_dialog_notfound_title = 2131361933;
    public static final int menu_addDevice = 2131361920;
    public static final int menu_clearRecent = 2131361918;
    public static final int menu_refresh = 2131361919;
    public static final int mreliplayer_ultrasnow_prompt = 2131361819;
    public static final int network_connecterror = 2131361925;
    public static final int no = 2131361802;
    public static final int notfound_activity_message = 2131361813;
    public static final int notfound_http_message = 2131361812;
    public static final int notfound_market_message = 2131361811;
    public static final int ok = 2131361799;
    public static final int play_channel = 2131361872;
    public static final int play_setting = 2131361873;
    public static final int player_autoswitchsource = 2131361886;
    public static final int player_buffer_tip = 2131361820;
    public static final int player_channellist = 2131361870;
    public static final int player_download_notsupport_tip = 2131361828;
    public static final int player_function_audiochannel = 2131361861;
    public static final int player_function_audiotrace = 2131361860;
    public static final int player_function_decode = 2131361864;
    public static final int player_function_episode = 2131361866;
    public static final int player_function_fav_add = 2131361868;
    public static final int player_function_fav_remove = 2131361869;
    public static final int player_function_frame = 2131361863;
    public static final int player_function_playlist = 2131361867;
    /**
     * Entry 67. The player_function_* strings fill 67 to 77 in this order: source, audiotrace,
     * audiochannel, subtitle, frame, decode, speed, episode, playlist, fav_add, fav_remove.
     */
    public static final int player_function_source = 2131361859;
    public static final int player_function_speed = 2131361865;
    public static final int player_function_subtitle = 2131361862;
    public static final int player_hw_notsupport = 2131361905;
    public static final int player_menu_title = 2131361855;
    public static final int player_notready = 2131361904;
    public static final int player_open_failed = 2131361843;
    public static final int player_open_retry = 2131361844;
    public static final int player_opening = 2131361911;
    public static final int player_parsing = 2131361912;
    /**
     * Entry 118. The player status strings run preparing, opening, parsing, switching,
     * switching_sw, switching_source from 118 to 123, and format_videosource1 and 2 follow at 124
     * and 125.
     */
    public static final int player_preparing = 2131361910;
    public static final int player_progress_tip = 2131361833;
    public static final int player_setting = 2131361871;
    public static final int player_switching = 2131361913;
    public static final int player_switching_source = 2131361915;
    public static final int player_switching_sw = 2131361914;
    public static final int player_video_notsupport = 2131361906;
    public static final int prompt_file_not_exists = 2131361956;
    public static final int prompt_folder_sdcard = 2131361952;
    public static final int prompt_folder_sdcard_external_sd = 2131361955;
    public static final int prompt_foldername_sdcard = 2131361951;
    public static final int prompt_foldername_sdcard_external_sd = 2131361954;
    /**
     * Entry 158. The prompt_*sdcard strings take 158 to 163, first the three without _external_sd
     * and then the three with it. prompt_file_not_exists is 164.
     */
    public static final int prompt_fullfoldername_sdcard = 2131361950;
    public static final int prompt_fullfoldername_sdcard_external_sd = 2131361953;
    public static final int recommended_app = 2131361990;
    public static final int retry = 2131361805;
    public static final int root_foldername = 2131361972;
    public static final int samba_adddevice = 2131361985;
    public static final int samba_auth_dialog_pwd = 2131361980;
    public static final int samba_auth_dialog_title = 2131361978;
    public static final int samba_auth_dialog_user = 2131361979;
    public static final int samba_auth_save = 2131361977;
    public static final int samba_authtip_dialog_msg1 = 2131361982;
    public static final int samba_authtip_dialog_msg2 = 2131361983;
    public static final int samba_authtip_dialog_msg3 = 2131361984;
    public static final int samba_authtip_dialog_title = 2131361981;
    public static final int samba_removedevice = 2131361987;
    public static final int samba_removedevice_tips = 2131361986;
    public static final int search = 2131361909;
    public static final int search_result_title = 2131361948;
    public static final int search_running_title = 2131361947;
    public static final int setting = 2131361889;
    public static final int setting_checkversion_title = 2131361893;
    public static final int setting_clearcache_title = 2131361895;
    public static final int setting_clearhistory_title = 2131361892;
    public static final int setting_clearpassword_title = 2131361974;
    public static final int setting_decode_title = 2131361960;
    public static final int setting_frame_title = 2131361959;
    public static final int setting_interval_desc = 2131361841;
    public static final int setting_interval_title = 2131361840;
    public static final int setting_intervalpercent_title = 2131361839;
    public static final int setting_intervalsecond_desc = 2131361838;
    public static final int setting_playliststyle_title = 2131361973;
    public static final int setting_province_title = 2131361894;
    /**
     * Entry 4, among the first strings, far from the other setting_* names. For example,
     * setting_tab_common and setting_tab_live are 98 and 99.
     */
    public static final int setting_subtitle_title = 2131361796;
    public static final int setting_tab_common = 2131361890;
    public static final int setting_tab_live = 2131361891;
    public static final int settingview_subtitle_title = 2131361806;
    public static final int startdownload = 2131361964;
    public static final int tip_player_favorites = 2131361926;
    public static final int tip_version1 = 2131361927;
    public static final int tip_version2 = 2131361928;
    public static final int tip_version3 = 2131361929;
    public static final int tip_version4 = 2131361930;
    public static final int toast_checkversion_eror = 2131361898;
    public static final int toast_checkversion_latest = 2131361897;
    /**
     * Entry 104. The toast_* strings run 104 to 111 in this order: clear, checkversion latest,
     * checkversion error, listloadcomplete, its _phone variant, refresh completed, clearcache
     * completed, refresh error.
     */
    public static final int toast_clear_completed = 2131361896;
    public static final int toast_clearcache_completed = 2131361902;
    public static final int toast_listloadcomplete = 2131361899;
    public static final int toast_listloadcomplete_phone = 2131361900;
    public static final int toast_refresh_completed = 2131361901;
    public static final int toast_refresh_error = 2131361903;
    public static final int waiting = 2131361798;
    public static final int webvideolist_hitlist = 2131361817;
    public static final int webvideolist_search = 2131361818;
    public static final int webvideolist_upadtetime = 2131361816;
    public static final int webvideourlparser_failed = 2131361851;
    public static final int webvideourlparser_getsource_failed = 2131361854;
    public static final int webvideourlparser_prepare = 2131361848;
    public static final int webvideourlparser_success = 2131361852;
    public static final int webvideourlparser_success_phone = 2131361853;
    public static final int webvideourlparser_switchsource = 2131361849;
    /**
     * Entry 55. The webvideourlparser_* strings take 55 to 62 in the order title, prepare,
     * switchsource, urlparsing, failed, success, success_phone, getsource_failed.
     */
    public static final int webvideourlparser_title = 2131361847;
    public static final int webvideourlparser_urlparsing = 2131361850;
    public static final int weibovideourlparser_failed = 2131361846;
    /**
     * Entry 9, one below no (10).
     */
    public static final int yes = 2131361801;
}
