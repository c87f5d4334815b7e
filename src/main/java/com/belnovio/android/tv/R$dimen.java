/*
 * Integer IDs of the app's 259 dimension resources, entries 0x7F090000 to 0x7F090102. Names are
 * declared in string order, so dp_100 is followed by dp_1002 and then dp_107. Entry numbers
 * instead mostly follow the numeric suffix: dp_98 is entry 389, dp_100 is 390, dp_107 is 391 and
 * dp_1002 is 510. An ID says nothing about the size its dimension resolves to; that comes from the
 * resource table at lookup time. Neighbouring fields are therefore neither close in size nor close
 * in ID.
 */
package com.belnovio.android.tv;

public final class R$dimen {
    /**
     * Entry 66, directly after sp_50 at 65. dp_0, dp_0_1 and dp_1 take 66, 67 and 68, so dp_0_1
     * sits between the whole-number names in the table.
     */
    public static final int dp_0 = 2131296322;
    public static final int dp_0_1 = 2131296323;
    public static final int dp_1 = 2131296324;
    /**
     * Entry 77. dp_1 to dp_9 fill 68 to 76 just before it, even though dp_10 is declared right
     * after dp_1 here. From dp_1 through dp_17 every name dp_N is entry N + 67.
     */
    public static final int dp_10 = 2131296333;
    /**
     * Entry 390. dp_1002, declared next, is entry 510, 120 places away, so neighbours in this list
     * are not neighbours in the table.
     */
    public static final int dp_100 = 2131296390;
    /**
     * Entry 510. The four-digit names close the dp_ range in numeric order: dp_1002 is 510,
     * dp_1280 is 511 and dp_1348 is 512.
     */
    public static final int dp_1002 = 2131296510;
    public static final int dp_107 = 2131296391;
    public static final int dp_108 = 2131296392;
    public static final int dp_11 = 2131296334;
    public static final int dp_110 = 2131296393;
    public static final int dp_112 = 2131296394;
    public static final int dp_114 = 2131296395;
    public static final int dp_116 = 2131296396;
    public static final int dp_12 = 2131296335;
    public static final int dp_120 = 2131296397;
    public static final int dp_126 = 2131296398;
    public static final int dp_128 = 2131296399;
    public static final int dp_1280 = 2131296511;
    public static final int dp_13 = 2131296336;
    public static final int dp_130 = 2131296400;
    public static final int dp_132 = 2131296401;
    public static final int dp_1348 = 2131296512;
    public static final int dp_136 = 2131296402;
    public static final int dp_138 = 2131296403;
    public static final int dp_14 = 2131296337;
    public static final int dp_140 = 2131296404;
    public static final int dp_146 = 2131296405;
    public static final int dp_15 = 2131296338;
    public static final int dp_150 = 2131296406;
    public static final int dp_154 = 2131296407;
    public static final int dp_156 = 2131296408;
    public static final int dp_16 = 2131296339;
    public static final int dp_160 = 2131296409;
    public static final int dp_164 = 2131296410;
    public static final int dp_17 = 2131296340;
    public static final int dp_170 = 2131296411;
    public static final int dp_174 = 2131296412;
    public static final int dp_176 = 2131296413;
    /**
     * Entry 416. Here the numeric run breaks: after dp_176 at 413, the table holds dp_188, dp_192,
     * dp_180, dp_187 and dp_199 at 414 to 418. As a result dp_180 has a higher ID than dp_188 and
     * dp_192.
     */
    public static final int dp_180 = 2131296416;
    public static final int dp_187 = 2131296417;
    public static final int dp_188 = 2131296414;
    public static final int dp_192 = 2131296415;
    public static final int dp_199 = 2131296418;
    public static final int dp_2 = 2131296325;
    /**
     * Entry 85, only one above dp_17 at 84, because no dp_18 or dp_19 exists. This is where the N
     * + 67 rule of the small dp_ names stops.
     */
    public static final int dp_20 = 2131296341;
    public static final int dp_200 = 2131296419;
    public static final int dp_204 = 2131296420;
    public static final int dp_207 = 2131296421;
    public static final int dp_208 = 2131296422;
    public static final int dp_209 = 2131296423;
    public static final int dp_21 = 2131296342;
    public static final int dp_210 = 2131296424;
    public static final int dp_213 = 2131296425;
    public static final int dp_214 = 2131296426;
    public static final int dp_218 = 2131296427;
    public static final int dp_22 = 2131296343;
    public static final int dp_220 = 2131296428;
    public static final int dp_230 = 2131296429;
    public static final int dp_235 = 2131296430;
    public static final int dp_24 = 2131296344;
    public static final int dp_240 = 2131296431;
    public static final int dp_244 = 2131296432;
    public static final int dp_246 = 2131296433;
    public static final int dp_248 = 2131296434;
    public static final int dp_25 = 2131296345;
    public static final int dp_26 = 2131296346;
    public static final int dp_260 = 2131296435;
    public static final int dp_262 = 2131296436;
    public static final int dp_264 = 2131296437;
    public static final int dp_267 = 2131296438;
    public static final int dp_27 = 2131296347;
    public static final int dp_28 = 2131296348;
    public static final int dp_280 = 2131296439;
    public static final int dp_283 = 2131296440;
    public static final int dp_284 = 2131296441;
    public static final int dp_285 = 2131296442;
    public static final int dp_286 = 2131296443;
    public static final int dp_295 = 2131296444;
    public static final int dp_296 = 2131296445;
    public static final int dp_297 = 2131296446;
    public static final int dp_298 = 2131296447;
    public static final int dp_3 = 2131296326;
    public static final int dp_30 = 2131296349;
    public static final int dp_300 = 2131296448;
    public static final int dp_301 = 2131296449;
    public static final int dp_31 = 2131296350;
    public static final int dp_310 = 2131296450;
    public static final int dp_311 = 2131296451;
    public static final int dp_312 = 2131296452;
    public static final int dp_315 = 2131296453;
    public static final int dp_32 = 2131296351;
    public static final int dp_320 = 2131296454;
    public static final int dp_322 = 2131296455;
    public static final int dp_328 = 2131296456;
    public static final int dp_338 = 2131296457;
    public static final int dp_34 = 2131296352;
    public static final int dp_340 = 2131296458;
    public static final int dp_342 = 2131296459;
    public static final int dp_346 = 2131296460;
    public static final int dp_35 = 2131296353;
    public static final int dp_350 = 2131296461;
    public static final int dp_354 = 2131296462;
    public static final int dp_36 = 2131296354;
    public static final int dp_360 = 2131296463;
    public static final int dp_368 = 2131296464;
    public static final int dp_37 = 2131296355;
    public static final int dp_370 = 2131296465;
    public static final int dp_38 = 2131296356;
    public static final int dp_388 = 2131296466;
    public static final int dp_390 = 2131296467;
    public static final int dp_4 = 2131296327;
    public static final int dp_40 = 2131296357;
    public static final int dp_400 = 2131296468;
    public static final int dp_412 = 2131296469;
    public static final int dp_418 = 2131296470;
    public static final int dp_42 = 2131296358;
    public static final int dp_420 = 2131296471;
    public static final int dp_428 = 2131296472;
    public static final int dp_429 = 2131296473;
    public static final int dp_430 = 2131296474;
    public static final int dp_432 = 2131296475;
    public static final int dp_436 = 2131296476;
    public static final int dp_44 = 2131296359;
    public static final int dp_440 = 2131296477;
    public static final int dp_45 = 2131296360;
    public static final int dp_452 = 2131296478;
    public static final int dp_456 = 2131296479;
    public static final int dp_46 = 2131296361;
    public static final int dp_468 = 2131296480;
    public static final int dp_470 = 2131296481;
    public static final int dp_48 = 2131296362;
    public static final int dp_49 = 2131296363;
    public static final int dp_492 = 2131296482;
    public static final int dp_5 = 2131296328;
    public static final int dp_50 = 2131296364;
    public static final int dp_510 = 2131296483;
    public static final int dp_514 = 2131296484;
    public static final int dp_52 = 2131296365;
    public static final int dp_525 = 2131296485;
    public static final int dp_538 = 2131296486;
    public static final int dp_54 = 2131296366;
    public static final int dp_540 = 2131296487;
    public static final int dp_55 = 2131296367;
    public static final int dp_558 = 2131296488;
    public static final int dp_56 = 2131296368;
    public static final int dp_562 = 2131296489;
    public static final int dp_573 = 2131296490;
    public static final int dp_6 = 2131296329;
    public static final int dp_60 = 2131296369;
    public static final int dp_600 = 2131296491;
    public static final int dp_610 = 2131296492;
    public static final int dp_616 = 2131296493;
    public static final int dp_62 = 2131296370;
    public static final int dp_622 = 2131296494;
    public static final int dp_630 = 2131296495;
    public static final int dp_632 = 2131296496;
    public static final int dp_64 = 2131296371;
    public static final int dp_640 = 2131296497;
    public static final int dp_648 = 2131296498;
    public static final int dp_65 = 2131296372;
    public static final int dp_66 = 2131296373;
    public static final int dp_68 = 2131296374;
    public static final int dp_686 = 2131296499;
    public static final int dp_7 = 2131296330;
    public static final int dp_70 = 2131296375;
    public static final int dp_700 = 2131296500;
    public static final int dp_72 = 2131296376;
    public static final int dp_74 = 2131296377;
    public static final int dp_75 = 2131296378;
    public static final int dp_76 = 2131296379;
    public static final int dp_78 = 2131296380;
    public static final int dp_8 = 2131296331;
    public static final int dp_80 = 2131296381;
    public static final int dp_808 = 2131296501;
    public static final int dp_824 = 2131296502;
    public static final int dp_830 = 2131296503;
    public static final int dp_84 = 2131296382;
    public static final int dp_85 = 2131296383;
    public static final int dp_852 = 2131296504;
    public static final int dp_86 = 2131296384;
    public static final int dp_860 = 2131296505;
    public static final int dp_880 = 2131296506;
    public static final int dp_892 = 2131296507;
    public static final int dp_9 = 2131296332;
    public static final int dp_90 = 2131296385;
    public static final int dp_92 = 2131296386;
    public static final int dp_93 = 2131296387;
    public static final int dp_940 = 2131296508;
    public static final int dp_96 = 2131296388;
    /**
     * Entry 509, between dp_940 at 508 and dp_1002 at 510, which is numeric order, although dp_972
     * is declared after dp_96.
     */
    public static final int dp_972 = 2131296509;
    public static final int dp_98 = 2131296389;
    /**
     * Entry 2. The named layout dimensions take entries 0 to 28, before the sp_ and dp_ runs, with
     * top_type_button_font_szie at 0 and slidingmenu_offset at 1.
     */
    public static final int list_padding = 2131296258;
    /**
     * Entry 10. main_topview_margintop and main_topview_marginleft follow at 11 and 12, top before
     * left.
     */
    public static final int main_contentlayout_margintop = 2131296266;
    /**
     * The main_tilecontainer margins take 20 (left) and 21 (right). The tile-view margins then run
     * 22 to 28 in this order: h container left and right, h title top, plain title top, v
     * container top and bottom, v title top.
     */
    public static final int main_tilecontainer_marginleft = 2131296276;
    public static final int main_tilecontainer_marginright = 2131296277;
    public static final int main_tileview_h_title_margintop = 2131296280;
    public static final int main_tileview_h_titlecontainer_marginleft = 2131296278;
    public static final int main_tileview_h_titlecontainer_marginright = 2131296279;
    public static final int main_tileview_title_margintop = 2131296281;
    public static final int main_tileview_v_title_margintop = 2131296284;
    public static final int main_tileview_v_titlecontainer_marginbottom = 2131296283;
    public static final int main_tileview_v_titlecontainer_margintop = 2131296282;
    public static final int main_topview_marginleft = 2131296268;
    public static final int main_topview_margintop = 2131296267;
    /**
     * Entry 258, the last of this type. maxWidth is 257, one below it, and dp_1348 is 256, so
     * these two come after every dp_ name.
     */
    public static final int maxHeight = 2131296514;
    public static final int maxWidth = 2131296513;
    /**
     * Entry 7. menu_list_header_top_height is 6, so the top height precedes the header height.
     */
    public static final int menu_list_header_height = 2131296263;
    public static final int menu_list_header_top_height = 2131296262;
    /**
     * Entry 17. The angleinfoview margins run 15 (top), 16 (left) and 17 (bottom), which is not
     * the order declared here.
     */
    public static final int player_angleinfoview_marginbottom = 2131296273;
    public static final int player_angleinfoview_marginleft = 2131296272;
    public static final int player_angleinfoview_margintop = 2131296271;
    /**
     * Entry 14. player_topview_height is 13, just before it.
     */
    public static final int player_bottomview_height = 2131296270;
    /**
     * Entries 18 (left) and 19 (right), directly after the angleinfoview margins.
     */
    public static final int player_playlistview_marginleft = 2131296274;
    public static final int player_playlistview_marginright = 2131296275;
    public static final int player_topview_height = 2131296269;
    /**
     * Entry 8, followed by player_volumeimage_margintop at 9.
     */
    public static final int player_volumebar_height = 2131296264;
    public static final int player_volumeimage_margintop = 2131296265;
    public static final int segmented_control_default_height = 2131296261;
    /**
     * Entry 3. Before it come list_padding (2), slidingmenu_offset (1) and
     * top_type_button_font_szie (0).
     */
    public static final int shadow_width = 2131296259;
    public static final int slidingmenu_offset = 2131296257;
    /**
     * Entry 29. sp_14 through sp_50 fill 29 to 65 without gaps, so for every N from 14 to 50, sp_N
     * is entry N + 15. For example, sp_30 is 45, which is 2131296301.
     */
    public static final int sp_14 = 2131296285;
    public static final int sp_15 = 2131296286;
    public static final int sp_16 = 2131296287;
    public static final int sp_17 = 2131296288;
    public static final int sp_18 = 2131296289;
    public static final int sp_19 = 2131296290;
    public static final int sp_20 = 2131296291;
    public static final int sp_21 = 2131296292;
    public static final int sp_22 = 2131296293;
    public static final int sp_23 = 2131296294;
    public static final int sp_24 = 2131296295;
    public static final int sp_25 = 2131296296;
    public static final int sp_26 = 2131296297;
    public static final int sp_27 = 2131296298;
    public static final int sp_28 = 2131296299;
    public static final int sp_29 = 2131296300;
    public static final int sp_30 = 2131296301;
    public static final int sp_31 = 2131296302;
    public static final int sp_32 = 2131296303;
    public static final int sp_33 = 2131296304;
    public static final int sp_34 = 2131296305;
    public static final int sp_35 = 2131296306;
    public static final int sp_36 = 2131296307;
    public static final int sp_37 = 2131296308;
    public static final int sp_38 = 2131296309;
    public static final int sp_39 = 2131296310;
    public static final int sp_40 = 2131296311;
    public static final int sp_41 = 2131296312;
    public static final int sp_42 = 2131296313;
    public static final int sp_43 = 2131296314;
    public static final int sp_44 = 2131296315;
    public static final int sp_45 = 2131296316;
    public static final int sp_46 = 2131296317;
    public static final int sp_47 = 2131296318;
    public static final int sp_48 = 2131296319;
    public static final int sp_49 = 2131296320;
    public static final int sp_50 = 2131296321;
    /**
     * Entry 4, followed by segmented_control_default_height at 5.
     */
    public static final int tab_bar_default_height = 2131296260;
    /**
     * Entry 0, the lowest dimension ID, 2131296256.
     */
    public static final int top_type_button_font_szie = 2131296256;
}
