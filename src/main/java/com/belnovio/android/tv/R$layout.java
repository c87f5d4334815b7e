/*
 * Integer IDs of the 75 layout resources, entries 0x7F030000 (angleinfoview_layout) to 0x7F03004A
 * (upgradeprogressview_layout). Entry numbers rise by one in exactly the declared order. So any
 * layout's ID is 2130903040 plus its zero-based position: main, the 23rd field, is 2130903062.
 * Code should use these fields rather than copied numbers, because a literal stays right only
 * while it equals the ID in the packaged resource table.
 */
package com.belnovio.android.tv;

public final class R$layout {
    public static final int angleinfoview_layout = 2130903040;
    public static final int centerinfoview_layout = 2130903041;
    /**
     * Entry 2. The dialog_* layouts follow at 3 to 6: download, installapp, simple, upgrade.
     */
    public static final int dialog = 2130903042;
    public static final int dialog_download_layout = 2130903043;
    public static final int dialog_installapp_layout = 2130903044;
    public static final int dialog_simple_layout = 2130903045;
    public static final int dialog_upgrade_layout = 2130903046;
    public static final int filelist_activity = 2130903047;
    public static final int filelist_layout = 2130903048;
    public static final int folder_item_layout = 2130903049;
    public static final int functioncontainerview_layout = 2130903050;
    public static final int functionitemview_layout = 2130903051;
    public static final int functionitemview_simple_layout = 2130903052;
    public static final int index_item = 2130903053;
    public static final int indexlist_layout = 2130903054;
    public static final int list_emptyview = 2130903055;
    public static final int list_simple = 2130903056;
    public static final int list_single_choice = 2130903057;
    public static final int livechannel_item = 2130903058;
    public static final int livechannelcategory_item = 2130903059;
    public static final int livechannelitem_layout = 2130903060;
    public static final int livechannelopt_item = 2130903061;
    /**
     * Shares its name with R$raw.main (2131099648). The two are distinct IDs of different resource
     * types, so a layout call needs this one.
     */
    public static final int main = 2130903062;
    public static final int main_new = 2130903063;
    public static final int menu_devicecontent_layout = 2130903064;
    public static final int menu_index_layout = 2130903065;
    public static final int menu_item = 2130903066;
    public static final int menu_item_content = 2130903067;
    public static final int menu_layout = 2130903068;
    public static final int mractionview = 2130903069;
    public static final int mractionview_button = 2130903070;
    public static final int mractionview_buttons = 2130903071;
    /**
     * opt_listview, opt_listview_right and their two other suffixed variants take the consecutive
     * entries 32 to 35, from 2130903072 to 2130903075.
     */
    public static final int opt_listview = 2130903072;
    public static final int opt_listview_mipad = 2130903073;
    public static final int opt_listview_right = 2130903074;
    public static final int opt_listview_right_mipad = 2130903075;
    public static final int pickerlist_blankview = 2130903076;
    /**
     * Entry 37. The player and playlist layouts fill 37 to 53 without gaps, ending with
     * playlistview_layout.
     */
    public static final int player_activity = 2130903077;
    public static final int player_livechannel_change_tip = 2130903078;
    public static final int playerbottomview_layout = 2130903079;
    public static final int playerbottomview_live_layout = 2130903080;
    public static final int playerexpandview_layout = 2130903081;
    public static final int playerinfoview_layout = 2130903082;
    public static final int playerleftview_layout = 2130903083;
    public static final int playermusicview_layout = 2130903084;
    public static final int playerpanelview_layout = 2130903085;
    public static final int playerprogressview_layout = 2130903086;
    public static final int playerscrollsubtitleview_layout = 2130903087;
    public static final int playersettingview_layout = 2130903088;
    public static final int playertopview_layout = 2130903089;
    public static final int playerview_layout = 2130903090;
    public static final int playervolumeview_layout = 2130903091;
    public static final int playlistitem_layout = 2130903092;
    public static final int playlistview_layout = 2130903093;
    public static final int refresh_popup = 2130903094;
    public static final int samba_authorize = 2130903095;
    public static final int scrollsubtitlecontainer_layout = 2130903096;
    public static final int scrollsubtitletext_layout = 2130903097;
    public static final int setting_activity = 2130903098;
    /**
     * setting_item (59) and settingitem (60) are separate layouts with adjacent IDs. Only the
     * underscore tells them apart, so a swap compiles but inflates the other layout.
     */
    public static final int setting_item = 2130903099;
    public static final int settingitem = 2130903100;
    public static final int settingitemopt = 2130903101;
    public static final int settinglist_layout = 2130903102;
    public static final int settingview_layout = 2130903103;
    public static final int subtitleview_layout = 2130903104;
    public static final int tab_layout = 2130903105;
    public static final int tabbg_layout = 2130903106;
    public static final int tabview_layout = 2130903107;
    public static final int toasttextview_layout = 2130903108;
    public static final int topiccontentlist_activity = 2130903109;
    public static final int topicitemview_layout = 2130903110;
    public static final int topstatusview_index_layout = 2130903111;
    public static final int topstatusview_layout = 2130903112;
    public static final int topstatusview_player_layout = 2130903113;
    public static final int upgradeprogressview_layout = 2130903114;
}
