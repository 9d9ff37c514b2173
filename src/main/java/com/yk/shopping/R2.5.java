package com.yk.shopping;

/**
 * Every field in this class is a static final int with a literal initializer, so each one is a
 * compile-time constant. The Java compiler copies the number into each class that reads it instead
 * of loading it from here. A changed value reaches already compiled callers only after they are
 * rebuilt. The constant form is also what allows these fields as annotation element values and
 * switch case labels.
 */
public final class R2 {
    /**
     * Constants for drawable names, all lowercase with underscores. Each number appears once in
     * this class.
     */
    public static final class drawable {
        /**
         * Drawable values start at 1372 here and end at 1621 on tooltip_frame_light, which makes
         * 250 names with one value each. Values ascend with the alphabetical order of the names.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 1372;
        public static final int abc_action_bar_item_background_material = 1373;
        public static final int abc_btn_borderless_material = 1374;
        public static final int abc_btn_check_material = 1375;
        public static final int abc_btn_check_material_anim = 1376;
        public static final int abc_btn_check_to_on_mtrl_000 = 1377;
        public static final int abc_btn_check_to_on_mtrl_015 = 1378;
        public static final int abc_btn_colored_material = 1379;
        public static final int abc_btn_default_mtrl_shape = 1380;
        public static final int abc_btn_radio_material = 1381;
        public static final int abc_btn_radio_material_anim = 1382;
        public static final int abc_btn_radio_to_on_mtrl_000 = 1383;
        public static final int abc_btn_radio_to_on_mtrl_015 = 1384;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 1385;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 1386;
        public static final int abc_cab_background_internal_bg = 1387;
        public static final int abc_cab_background_top_material = 1388;
        public static final int abc_cab_background_top_mtrl_alpha = 1389;
        public static final int abc_control_background_material = 1390;
        public static final int abc_dialog_material_background = 1391;
        public static final int abc_edit_text_material = 1392;
        public static final int abc_ic_ab_back_material = 1393;
        public static final int abc_ic_arrow_drop_right_black_24dp = 1394;
        public static final int abc_ic_clear_material = 1395;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 1396;
        public static final int abc_ic_go_search_api_material = 1397;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 1398;
        public static final int abc_ic_menu_cut_mtrl_alpha = 1399;
        public static final int abc_ic_menu_overflow_material = 1400;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 1401;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 1402;
        public static final int abc_ic_menu_share_mtrl_alpha = 1403;
        public static final int abc_ic_search_api_material = 1404;
        public static final int abc_ic_star_black_16dp = 1405;
        public static final int abc_ic_star_black_36dp = 1406;
        public static final int abc_ic_star_black_48dp = 1407;
        public static final int abc_ic_star_half_black_16dp = 1408;
        public static final int abc_ic_star_half_black_36dp = 1409;
        public static final int abc_ic_star_half_black_48dp = 1410;
        public static final int abc_ic_voice_search_api_material = 1411;
        public static final int abc_item_background_holo_dark = 1412;
        public static final int abc_item_background_holo_light = 1413;
        public static final int abc_list_divider_material = 1414;
        public static final int abc_list_divider_mtrl_alpha = 1415;
        public static final int abc_list_focused_holo = 1416;
        public static final int abc_list_longpressed_holo = 1417;
        public static final int abc_list_pressed_holo_dark = 1418;
        public static final int abc_list_pressed_holo_light = 1419;
        public static final int abc_list_selector_background_transition_holo_dark = 1420;
        public static final int abc_list_selector_background_transition_holo_light = 1421;
        public static final int abc_list_selector_disabled_holo_dark = 1422;
        public static final int abc_list_selector_disabled_holo_light = 1423;
        public static final int abc_list_selector_holo_dark = 1424;
        public static final int abc_list_selector_holo_light = 1425;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 1426;
        public static final int abc_popup_background_mtrl_mult = 1427;
        public static final int abc_ratingbar_indicator_material = 1428;
        public static final int abc_ratingbar_material = 1429;
        public static final int abc_ratingbar_small_material = 1430;
        public static final int abc_scrubber_control_off_mtrl_alpha = 1431;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1432;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1433;
        public static final int abc_scrubber_primary_mtrl_alpha = 1434;
        public static final int abc_scrubber_track_mtrl_alpha = 1435;
        public static final int abc_seekbar_thumb_material = 1436;
        public static final int abc_seekbar_tick_mark_material = 1437;
        public static final int abc_seekbar_track_material = 1438;
        public static final int abc_spinner_mtrl_am_alpha = 1439;
        public static final int abc_spinner_textfield_background_material = 1440;
        public static final int abc_switch_thumb_material = 1441;
        public static final int abc_switch_track_mtrl_alpha = 1442;
        public static final int abc_tab_indicator_material = 1443;
        public static final int abc_tab_indicator_mtrl_alpha = 1444;
        public static final int abc_text_cursor_material = 1445;
        public static final int abc_text_select_handle_left_mtrl_dark = 1446;
        public static final int abc_text_select_handle_left_mtrl_light = 1447;
        public static final int abc_text_select_handle_middle_mtrl_dark = 1448;
        public static final int abc_text_select_handle_middle_mtrl_light = 1449;
        public static final int abc_text_select_handle_right_mtrl_dark = 1450;
        public static final int abc_text_select_handle_right_mtrl_light = 1451;
        public static final int abc_textfield_activated_mtrl_alpha = 1452;
        public static final int abc_textfield_default_mtrl_alpha = 1453;
        public static final int abc_textfield_search_activated_mtrl_alpha = 1454;
        public static final int abc_textfield_search_default_mtrl_alpha = 1455;
        public static final int abc_textfield_search_material = 1456;
        public static final int abc_vector_test = 1457;
        /**
         * The ordering runs over whole names, not prefix groups. The abc_ names end at 1457 only
         * because abc_vector_test sorts before address_details_check, since b comes before d in
         * the second character.
         */
        public static final int address_details_check = 1458;
        public static final int avd_hide_password = 1459;
        public static final int avd_hide_password_1 = 1460;
        public static final int avd_hide_password_2 = 1461;
        public static final int avd_hide_password_3 = 1462;
        public static final int avd_show_password = 1463;
        public static final int avd_show_password_1 = 1464;
        public static final int avd_show_password_2 = 1465;
        public static final int avd_show_password_3 = 1466;
        /**
         * Digits and letters inside these names sort by character code like any other part of the
         * name. So bg_22ffffff_18dp (1467) precedes bg_745cf0_6dp (1468), because 2 sorts before
         * 7.
         */
        public static final int bg_22ffffff_18dp = 1467;
        public static final int bg_745cf0_6dp = 1468;
        public static final int bg_border_e3e3e3_2dp = 1469;
        public static final int bg_eaf7ff_6dp = 1470;
        public static final int bg_f8f8f8_18dp = 1471;
        public static final int bg_fbfbfb_2dp = 1472;
        public static final int bg_ffffff_13dp = 1473;
        public static final int bg_ffffff_8dp = 1474;
        public static final int black_back = 1475;
        public static final int btn_checkbox_checked_mtrl = 1476;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1477;
        public static final int btn_checkbox_unchecked_mtrl = 1478;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1479;
        public static final int btn_radio_off_mtrl = 1480;
        public static final int btn_radio_off_to_on_mtrl_animation = 1481;
        public static final int btn_radio_on_mtrl = 1482;
        public static final int btn_radio_on_to_off_mtrl_animation = 1483;
        public static final int button_dialog_ios_bottom_dark = 1484;
        public static final int button_dialog_ios_bottom_light = 1485;
        public static final int button_dialog_ios_left_dark = 1486;
        public static final int button_dialog_ios_left_light = 1487;
        public static final int button_dialog_ios_right_dark = 1488;
        public static final int button_dialog_ios_right_light = 1489;
        public static final int button_dialog_ios_top_dark = 1490;
        public static final int button_dialog_ios_top_light = 1491;
        public static final int button_menu_ios_bottom_dark = 1492;
        public static final int button_menu_ios_bottom_light = 1493;
        public static final int button_menu_ios_center_dark = 1494;
        public static final int button_menu_ios_center_light = 1495;
        public static final int button_menu_ios_dark = 1496;
        public static final int button_menu_ios_light = 1497;
        public static final int button_menu_ios_top_dark = 1498;
        public static final int button_menu_ios_top_light = 1499;
        public static final int button_menu_kongzue = 1500;
        public static final int button_menu_kongzue_dark = 1501;
        public static final int button_selectdialog_kongzue_blue = 1502;
        public static final int button_selectdialog_kongzue_blue_dark = 1503;
        public static final int button_selectdialog_kongzue_gray = 1504;
        public static final int button_selectdialog_kongzue_gray_dark = 1505;
        public static final int button_selectdialog_kongzue_white = 1506;
        public static final int button_selectdialog_miui_blue = 1507;
        public static final int button_selectdialog_miui_blue_dark = 1508;
        public static final int button_selectdialog_miui_gray = 1509;
        public static final int button_selectdialog_miui_gray_dark = 1510;
        public static final int chatting_get_location_pio_item_checkbox_selector = 1511;
        public static final int chatting_location_checkbox_checked = 1512;
        public static final int design_bottom_navigation_item_background = 1513;
        public static final int design_fab_background = 1514;
        public static final int design_ic_visibility = 1515;
        public static final int design_ic_visibility_off = 1516;
        public static final int design_password_eye = 1517;
        public static final int design_snackbar_background = 1518;
        public static final int editbox_dialog_bkg = 1519;
        public static final int editbox_dialog_bkg_ios = 1520;
        public static final int editbox_dialog_bkg_ios_dark = 1521;
        public static final int editbox_dialog_bkg_miui_dark = 1522;
        public static final int editbox_dialog_bkg_miui_light = 1523;
        public static final int ic_arrow_drop_down_white_24dp = 1524;
        public static final int ic_back_white = 1525;
        public static final int ic_check_white_18dp = 1526;
        public static final int ic_empty_dracula = 1527;
        public static final int ic_empty_zhihu = 1528;
        public static final int ic_gif = 1529;
        public static final int ic_launcher_background = 1530;
        public static final int ic_launcher_foreground = 1531;
        public static final int ic_mtrl_chip_checked_black = 1532;
        public static final int ic_mtrl_chip_checked_circle = 1533;
        public static final int ic_mtrl_chip_close_circle = 1534;
        public static final int ic_photo_camera_white_24dp = 1535;
        public static final int ic_play_circle_outline_white_48dp = 1536;
        public static final int ic_preview_radio_off = 1537;
        public static final int ic_preview_radio_on = 1538;
        public static final int ic_star_n = 1539;
        public static final int ic_star_s = 1540;
        public static final int icon_video = 1541;
        public static final int img_notification_ios = 1542;
        public static final int ios_edit_box_bkg = 1543;
        public static final int layer_live_rating_bar = 1544;
        public static final int mtrl_snackbar_background = 1545;
        public static final int mtrl_tabs_default_indicator = 1546;
        public static final int navigation_empty_icon = 1547;
        public static final int notification_action_background = 1548;
        public static final int notification_bg = 1549;
        public static final int notification_bg_low = 1550;
        public static final int notification_bg_low_normal = 1551;
        public static final int notification_bg_low_pressed = 1552;
        public static final int notification_bg_normal = 1553;
        public static final int notification_bg_normal_pressed = 1554;
        public static final int notification_icon_background = 1555;
        public static final int notification_template_icon_bg = 1556;
        public static final int notification_template_icon_low_bg = 1557;
        public static final int notification_tile_bg = 1558;
        public static final int notify_panel_notification_icon_bg = 1559;
        public static final int patient_selector_sex = 1560;
        public static final int patient_selector_sex_bg = 1561;
        public static final int price_check = 1562;
        public static final int rect_bottom_dialog = 1563;
        public static final int rect_bottom_dialog_dark = 1564;
        public static final int rect_dark = 1565;
        public static final int rect_dialog_ios_bottom_press_dark = 1566;
        public static final int rect_dialog_ios_bottom_press_light = 1567;
        public static final int rect_dialog_ios_top_press_dark = 1568;
        public static final int rect_dialog_ios_top_press_light = 1569;
        public static final int rect_ios_edit_box_bkg_focus = 1570;
        public static final int rect_ios_edit_box_bkg_normal = 1571;
        public static final int rect_light = 1572;
        public static final int rect_menu_bkg_ios = 1573;
        public static final int rect_menu_ios_bottom_press_dark = 1574;
        public static final int rect_menu_ios_bottom_press_light = 1575;
        public static final int rect_menu_ios_center_press = 1576;
        public static final int rect_menu_ios_press_dark = 1577;
        public static final int rect_menu_ios_press_light = 1578;
        public static final int rect_menu_ios_top_press_dark = 1579;
        public static final int rect_menu_ios_top_press_light = 1580;
        public static final int rect_miui_button_blue_dark_normal = 1581;
        public static final int rect_miui_button_blue_dark_press = 1582;
        public static final int rect_miui_button_blue_light_normal = 1583;
        public static final int rect_miui_button_blue_light_press = 1584;
        public static final int rect_miui_button_gray_dark_normal = 1585;
        public static final int rect_miui_button_gray_dark_press = 1586;
        public static final int rect_miui_button_gray_light_normal = 1587;
        public static final int rect_miui_button_gray_light_press = 1588;
        public static final int rect_miui_editbox_bkg_dark_focus = 1589;
        public static final int rect_miui_editbox_bkg_dark_normal = 1590;
        public static final int rect_miui_editbox_bkg_light_focus = 1591;
        public static final int rect_miui_editbox_bkg_light_normal = 1592;
        public static final int rect_selectdialog_ios_bkg_dark = 1593;
        public static final int rect_selectdialog_ios_bkg_light = 1594;
        public static final int rect_selectdialog_ios_left = 1595;
        public static final int rect_selectdialog_ios_left_press_dark = 1596;
        public static final int rect_selectdialog_ios_left_press_light = 1597;
        public static final int rect_selectdialog_ios_right = 1598;
        public static final int rect_selectdialog_ios_right_press_dark = 1599;
        public static final int rect_selectdialog_ios_right_press_light = 1600;
        public static final int rect_selectdialog_miui_bkg_dark = 1601;
        public static final int rect_selectdialog_miui_bkg_light = 1602;
        public static final int rect_share_material_tab = 1603;
        public static final int rect_share_material_tab_dark = 1604;
        public static final int scrollbar_vertical_track = 1605;
        public static final int scrollbar_vertical_track_dark = 1606;
        public static final int selector_check = 1607;
        public static final int selector_classify = 1608;
        public static final int selector_pickerview_btn = 1609;
        public static final int shape_classify_bg = 1610;
        public static final int shape_gray_frame_all_radius = 1611;
        public static final int shape_gray_frame_radius = 1612;
        public static final int shape_group_seckill_bg = 1613;
        public static final int shape_ll_popup = 1614;
        public static final int shape_option_btn_bg = 1615;
        public static final int shape_radius = 1616;
        public static final int shape_radius_all = 1617;
        public static final int shape_radius_top = 1618;
        public static final int shape_support_wash_car_frame = 1619;
        public static final int tooltip_frame_dark = 1620;
        /**
         * This is the last drawable value, 1621. It stays below the first id value, 2145, so the
         * two nested classes use ranges that do not overlap. No number stands for both a drawable
         * name and an id name.
         */
        public static final int tooltip_frame_light = 1621;
    }

    /**
     * Constants for id names. Unlike drawable, this class mixes camelCase names such as
     * tvHintBusiness with underscore names such as tv_tab_title. Both forms sort together in one
     * sequence and take consecutive values.
     */
    public static final class id {
        /**
         * Values in this class run without gaps from 2145 here to 2250 at year, which makes 106
         * names. They ascend in the same order as the names. No two names share a number, so a
         * switch over these constants never has duplicate case labels. Giving two names the same
         * value would make such a switch fail to compile.
         */
        public static final int tvHintBusiness = 2145;
        public static final int tvHintIndividual = 2146;
        public static final int tvHour = 2147;
        public static final int tvHourPoint = 2148;
        public static final int tvIndividual = 2149;
        public static final int tvIntegral = 2150;
        public static final int tvIntegralMall = 2151;
        public static final int tvIntegralTwo = 2152;
        public static final int tvIntegralType = 2153;
        public static final int tvIsSupportWashCar = 2154;
        public static final int tvLabel = 2155;
        public static final int tvMember = 2156;
        public static final int tvMin = 2157;
        public static final int tvMinPoint = 2158;
        public static final int tvMoney = 2159;
        public static final int tvMoneyType = 2160;
        public static final int tvNameAndPhone = 2161;
        public static final int tvNavigation = 2162;
        public static final int tvNext = 2163;
        public static final int tvNowBuy = 2164;
        public static final int tvNum = 2165;
        public static final int tvOldPrice = 2166;
        public static final int tvOldPriceTwo = 2167;
        public static final int tvOnline = 2168;
        public static final int tvOption = 2169;
        public static final int tvPayCount = 2170;
        public static final int tvPayIntegral = 2171;
        public static final int tvPleaseChooseType = 2172;
        public static final int tvPlusPrice = 2173;
        public static final int tvPlusPriceDialog = 2174;
        public static final int tvPrice = 2175;
        public static final int tvRewardIntegral = 2176;
        public static final int tvRewardPlus = 2177;
        public static final int tvSales = 2178;
        public static final int tvScore = 2179;
        public static final int tvScreen = 2180;
        public static final int tvSearch = 2181;
        public static final int tvSec = 2182;
        public static final int tvSeckill = 2183;
        public static final int tvSecurity = 2184;
        public static final int tvShop = 2185;
        public static final int tvShopAddress = 2186;
        public static final int tvShopDetailAdd = 2187;
        public static final int tvShopInfo = 2188;
        public static final int tvShopInfoLeft = 2189;
        public static final int tvShopName = 2190;
        public static final int tvShopPhoto = 2191;
        public static final int tvShopPhotoHint = 2192;
        public static final int tvShopPhotoLeft = 2193;
        public static final int tvShopType = 2194;
        public static final int tvSold = 2195;
        public static final int tvStatus = 2196;
        public static final int tvSub = 2197;
        public static final int tvSubmit = 2198;
        public static final int tvTitle = 2199;
        public static final int tvTotal = 2200;
        public static final int tvTotalPayTwo = 2201;
        public static final int tvType = 2202;
        public static final int tvUnit = 2203;
        public static final int tvWeChatPay = 2204;
        public static final int tvWom = 2205;
        /**
         * Names are ordered by plain character code, not case-insensitively. Uppercase W sorts
         * before underscore, and underscore sorts before lowercase x. That is why tvWom (2205)
         * comes before tv_tab_title (2206), which comes before txt_dialog_tip (2207). A name
         * inserted mid-sequence needs the numbers after it moved up by one, or the ascending,
         * gap-free run breaks.
         */
        public static final int tv_tab_title = 2206;
        public static final int txt_dialog_tip = 2207;
        public static final int txt_dialog_title = 2208;
        public static final int txt_info = 2209;
        public static final int txt_input = 2210;
        public static final int txt_label = 2211;
        public static final int txt_message = 2212;
        public static final int txt_title = 2213;
        public static final int type = 2214;
        public static final int type1 = 2215;
        public static final int type2 = 2216;
        public static final int type3 = 2217;
        public static final int unchecked = 2218;
        public static final int uniform = 2219;
        public static final int unlabeled = 2220;
        public static final int up = 2221;
        public static final int useLogo = 2222;
        public static final int vertical = 2223;
        public static final int video = 2224;
        public static final int video_duration = 2225;
        public static final int video_play_button = 2226;
        public static final int viewBottom = 2227;
        public static final int viewBusiness = 2228;
        public static final int viewCountBg = 2229;
        public static final int viewGoodsBg = 2230;
        public static final int viewIndividual = 2231;
        public static final int viewLine = 2232;
        public static final int viewLineAli = 2233;
        public static final int viewLineFour = 2234;
        public static final int viewLineOne = 2235;
        public static final int viewLineOnline = 2236;
        public static final int viewLinePrice = 2237;
        public static final int viewLineThree = 2238;
        public static final int viewLineTwo = 2239;
        public static final int viewTabBg = 2240;
        public static final int viewToolbar = 2241;
        public static final int viewTopBg = 2242;
        public static final int view_offset_helper = 2243;
        public static final int visible = 2244;
        public static final int vp = 2245;
        public static final int wb = 2246;
        public static final int withText = 2247;
        public static final int wrap = 2248;
        public static final int wrap_content = 2249;
        /**
         * year closes the id run at 2250. A name that sorts after it would take 2251 to keep the
         * run free of gaps.
         */
        public static final int year = 2250;
    }
}
