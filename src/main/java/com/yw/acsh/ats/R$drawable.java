package com.yw.acsh.ats;

/**
 * A class containing all drawable resource ids.
 */
public final class R$drawable {
    /**
     * Every id here has the form 0xPPTTEEEE. PP is the package byte 0x7f, TT is the type byte 0x06
     * shared by all entries in this class, and EEEE is the entry index. This first entry has index
     * 0x0000, and the indexes then rise by one per line with no gaps.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f060000;
    /**
     * Each field is a static final int with a constant initializer, so javac copies the value into
     * every class that reads it. If the number changes here, classes compiled against the old
     * number keep it until they are recompiled.
     */
    public static final int abc_action_bar_item_background_material = 0x7f060001;
    public static final int abc_btn_borderless_material = 0x7f060002;
    public static final int abc_btn_check_material = 0x7f060003;
    /**
     * The numeric suffixes _000 and _015 sort as text, not as numbers. They stay in this order
     * only because both are zero-padded to the same width.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f060004;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f060005;
    public static final int abc_btn_colored_material = 0x7f060006;
    public static final int abc_btn_default_mtrl_shape = 0x7f060007;
    public static final int abc_btn_radio_material = 0x7f060008;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f060009;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f06000a;
    /**
     * _00001 sorts before _00012 for the same reason: both suffixes are padded to five digits.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f06000b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f06000c;
    public static final int abc_cab_background_internal_bg = 0x7f06000d;
    public static final int abc_cab_background_top_material = 0x7f06000e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f06000f;
    public static final int abc_control_background_material = 0x7f060010;
    public static final int abc_dialog_material_background = 0x7f060011;
    public static final int abc_edit_text_material = 0x7f060012;
    public static final int abc_ic_ab_back_material = 0x7f060013;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f060014;
    public static final int abc_ic_clear_material = 0x7f060015;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f060016;
    public static final int abc_ic_go_search_api_material = 0x7f060017;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f060018;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f060019;
    public static final int abc_ic_menu_overflow_material = 0x7f06001a;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f06001b;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f06001c;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f06001d;
    public static final int abc_ic_search_api_material = 0x7f06001e;
    public static final int abc_ic_star_black_16dp = 0x7f06001f;
    public static final int abc_ic_star_black_36dp = 0x7f060020;
    public static final int abc_ic_star_black_48dp = 0x7f060021;
    public static final int abc_ic_star_half_black_16dp = 0x7f060022;
    public static final int abc_ic_star_half_black_36dp = 0x7f060023;
    public static final int abc_ic_star_half_black_48dp = 0x7f060024;
    public static final int abc_ic_voice_search_api_material = 0x7f060025;
    public static final int abc_item_background_holo_dark = 0x7f060026;
    public static final int abc_item_background_holo_light = 0x7f060027;
    public static final int abc_list_divider_material = 0x7f060028;
    public static final int abc_list_divider_mtrl_alpha = 0x7f060029;
    public static final int abc_list_focused_holo = 0x7f06002a;
    public static final int abc_list_longpressed_holo = 0x7f06002b;
    public static final int abc_list_pressed_holo_dark = 0x7f06002c;
    public static final int abc_list_pressed_holo_light = 0x7f06002d;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f06002e;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f06002f;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f060030;
    public static final int abc_list_selector_disabled_holo_light = 0x7f060031;
    public static final int abc_list_selector_holo_dark = 0x7f060032;
    public static final int abc_list_selector_holo_light = 0x7f060033;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f060034;
    public static final int abc_popup_background_mtrl_mult = 0x7f060035;
    public static final int abc_ratingbar_indicator_material = 0x7f060036;
    public static final int abc_ratingbar_material = 0x7f060037;
    public static final int abc_ratingbar_small_material = 0x7f060038;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f060039;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f06003a;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f06003b;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f06003c;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f06003d;
    public static final int abc_seekbar_thumb_material = 0x7f06003e;
    public static final int abc_seekbar_tick_mark_material = 0x7f06003f;
    public static final int abc_seekbar_track_material = 0x7f060040;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f060041;
    public static final int abc_spinner_textfield_background_material = 0x7f060042;
    public static final int abc_switch_thumb_material = 0x7f060043;
    public static final int abc_switch_track_mtrl_alpha = 0x7f060044;
    public static final int abc_tab_indicator_material = 0x7f060045;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f060046;
    public static final int abc_text_cursor_material = 0x7f060047;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f060048;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f060049;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f06004a;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f06004b;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f06004c;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f06004d;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f06004e;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f06004f;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f060050;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f060051;
    public static final int abc_textfield_search_material = 0x7f060052;
    /**
     * This is the last abc_-prefixed entry at index 0x53 (83). The next name, add, takes 0x54
     * because "abc" sorts before "add" at the second letter.
     */
    public static final int abc_vector_test = 0x7f060053;
    /**
     * Entries are ordered by comparing names character by character, and each id is its position
     * in that order. Inserting or removing a name shifts the index of every later entry by one.
     * For example, a new name between add and add_off would move add_off from 0x55 to 0x56.
     */
    public static final int add = 0x7f060054;
    public static final int add_off = 0x7f060055;
    public static final int add_on = 0x7f060056;
    public static final int alarm = 0x7f060057;
    /**
     * The angle-suffixed sets are ordered as text, not by angle. The order is 0, 135, 180, 225,
     * 270, 315, 45, 90, because '1' < '2' < '3' < '4' < '9'. Code that picks one of these by angle
     * must map the angle to a field by name, not by adding an offset to alarm_0.
     */
    public static final int alarm_0 = 0x7f060058;
    public static final int alarm_135 = 0x7f060059;
    public static final int alarm_180 = 0x7f06005a;
    public static final int alarm_225 = 0x7f06005b;
    public static final int alarm_270 = 0x7f06005c;
    public static final int alarm_315 = 0x7f06005d;
    public static final int alarm_45 = 0x7f06005e;
    /**
     * alarm_90 (0x5f) is eighth in its set but is not alarm_0 + 90/45. Using that formula would
     * give 0x5a, which is alarm_180.
     */
    public static final int alarm_90 = 0x7f06005f;
    public static final int alarm_enable = 0x7f060060;
    public static final int alarm_normal = 0x7f060061;
    public static final int alarm_off = 0x7f060062;
    public static final int alarm_on = 0x7f060063;
    public static final int alarm_pressed = 0x7f060064;
    public static final int alarmdisplacement_icon = 0x7f060065;
    public static final int alarmvibration_icon = 0x7f060066;
    public static final int audio_head = 0x7f060067;
    public static final int audio_left_normal = 0x7f060068;
    public static final int audio_left_pressed = 0x7f060069;
    public static final int audio_voice_left_a = 0x7f06006a;
    public static final int audio_voice_left_b = 0x7f06006b;
    public static final int audio_voice_left_c = 0x7f06006c;
    /**
     * back (0x6d) comes before back2 (0x6e) because a name sorts before any longer name it is a
     * prefix of.
     */
    public static final int back = 0x7f06006d;
    /**
     * back2 and its variants come before back_normal because '2' (0x32) has a lower character code
     * than '_' (0x5f). The sort is by character code.
     */
    public static final int back2 = 0x7f06006e;
    public static final int back2_normal = 0x7f06006f;
    public static final int back2_pressed = 0x7f060070;
    /**
     * back_normal (0x71) is four entries after back, not one, because the back2 group sits between
     * them.
     */
    public static final int back_normal = 0x7f060071;
    public static final int back_pressed = 0x7f060072;
    public static final int bad_request_error = 0x7f060073;
    public static final int bank = 0x7f060074;
    public static final int bank_normal = 0x7f060075;
    public static final int bank_pressed = 0x7f060076;
    public static final int bg_audio_left = 0x7f060077;
    public static final int bg_btn_blue_r = 0x7f060078;
    public static final int bg_btn_gray_r = 0x7f060079;
    public static final int bg_btn_grey_c = 0x7f06007a;
    public static final int bg_btn_grey_r = 0x7f06007b;
    public static final int bg_btn_white_grey = 0x7f06007c;
    public static final int bg_circle_blue_line = 0x7f06007d;
    public static final int bg_et = 0x7f06007e;
    public static final int bg_logo = 0x7f06007f;
    public static final int bg_time_grey = 0x7f060080;
    public static final int bg_title = 0x7f060081;
    public static final int boot_time_icon = 0x7f060082;
    public static final int btn_id_login_normal = 0x7f060083;
    public static final int btn_id_login_pressed = 0x7f060084;
    public static final int btn_more = 0x7f060085;
    public static final int btn_more_normal = 0x7f060086;
    public static final int btn_more_pressed = 0x7f060087;
    public static final int btn_recharge = 0x7f060088;
    public static final int btn_refresh_blue = 0x7f060089;
    public static final int btn_refresh_lat = 0x7f06008a;
    public static final int btn_refresh_lat_normal = 0x7f06008b;
    public static final int btn_refresh_lat_pressed = 0x7f06008c;
    public static final int btn_refresh_normal = 0x7f06008d;
    public static final int btn_refresh_pressed = 0x7f06008e;
    public static final int btn_risk = 0x7f06008f;
    public static final int btn_risk_management_checked = 0x7f060090;
    public static final int btn_risk_management_normal = 0x7f060091;
    public static final int btn_user_login_normal = 0x7f060092;
    public static final int btn_user_login_pressed = 0x7f060093;
    public static final int bus = 0x7f060094;
    public static final int bus_normal = 0x7f060095;
    public static final int bus_pressed = 0x7f060096;
    public static final int calendar_bg_tag = 0x7f060097;
    public static final int calendar_date_focused = 0x7f060098;
    public static final int calendar_day_bg = 0x7f060099;
    public static final int callcenternumber_icon = 0x7f06009a;
    public static final int cb_more_normal = 0x7f06009b;
    public static final int cb_more_pressed = 0x7f06009c;
    public static final int cb_rem = 0x7f06009d;
    public static final int cb_rem_normal = 0x7f06009e;
    public static final int cb_rem_pressed = 0x7f06009f;
    public static final int cb_square_normal = 0x7f0600a0;
    public static final int cb_square_pressed = 0x7f0600a1;
    public static final int center_number_icon = 0x7f0600a2;
    public static final int centernumber_icon = 0x7f0600a3;
    public static final int change_password_icon = 0x7f0600a4;
    public static final int checkbox_play = 0x7f0600a5;
    public static final int checkbox_play_play = 0x7f0600a6;
    public static final int checkbox_play_stop = 0x7f0600a7;
    public static final int command = 0x7f0600a8;
    public static final int command_normal = 0x7f0600a9;
    public static final int command_pressed = 0x7f0600aa;
    public static final int common_full_open_on_phone = 0x7f0600ab;
    /**
     * The common_google_signin_* entries form a contiguous run from 0xac to 0xbd. That holds only
     * because no other name here sorts between them.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f0600ac;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0600ad;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0600ae;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0600af;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0600b0;
    public static final int common_google_signin_btn_icon_light = 0x7f0600b1;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0600b2;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0600b3;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0600b4;
    public static final int common_google_signin_btn_text_dark = 0x7f0600b5;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0600b6;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0600b7;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0600b8;
    public static final int common_google_signin_btn_text_disabled = 0x7f0600b9;
    public static final int common_google_signin_btn_text_light = 0x7f0600ba;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0600bb;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0600bc;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0600bd;
    public static final int customer_service = 0x7f0600be;
    public static final int day_select_icon = 0x7f0600bf;
    public static final int del = 0x7f0600c0;
    public static final int delete_normal = 0x7f0600c1;
    public static final int delete_pressed = 0x7f0600c2;
    public static final int device = 0x7f0600c3;
    public static final int device_normal = 0x7f0600c4;
    public static final int device_pressed = 0x7f0600c5;
    public static final int deviceinfo_icon = 0x7f0600c6;
    public static final int dialogbg = 0x7f0600c7;
    public static final int divider_1dp = 0x7f0600c8;
    public static final int do_not_disturb = 0x7f0600c9;
    public static final int download = 0x7f0600ca;
    /**
     * driving_ repeats the eight-angle layout of alarm_: driving_0 is at 0xcb and driving_90 at
     * 0xd2, with the same non-numeric order in between.
     */
    public static final int driving_0 = 0x7f0600cb;
    public static final int driving_135 = 0x7f0600cc;
    public static final int driving_180 = 0x7f0600cd;
    public static final int driving_225 = 0x7f0600ce;
    public static final int driving_270 = 0x7f0600cf;
    public static final int driving_315 = 0x7f0600d0;
    public static final int driving_45 = 0x7f0600d1;
    public static final int driving_90 = 0x7f0600d2;
    public static final int edit = 0x7f0600d3;
    public static final int edit_off = 0x7f0600d4;
    public static final int edit_on = 0x7f0600d5;
    public static final int electronic = 0x7f0600d6;
    public static final int electronic_normal = 0x7f0600d7;
    public static final int electronic_pressed = 0x7f0600d8;
    public static final int end_point = 0x7f0600d9;
    public static final int error_toast_image = 0x7f0600da;
    public static final int fall_off_alarm_icon = 0x7f0600db;
    public static final int family_number_icon = 0x7f0600dc;
    public static final int food = 0x7f0600dd;
    public static final int food_normal = 0x7f0600de;
    public static final int food_pressed = 0x7f0600df;
    public static final int googleg_disabled_color_18 = 0x7f0600e0;
    public static final int googleg_standard_color_18 = 0x7f0600e1;
    public static final int head_empty = 0x7f0600e2;
    public static final int history = 0x7f0600e3;
    public static final int history_normal = 0x7f0600e4;
    public static final int history_pressed = 0x7f0600e5;
    public static final int hospital = 0x7f0600e6;
    public static final int hospital_normal = 0x7f0600e7;
    public static final int hospital_pressed = 0x7f0600e8;
    public static final int hotel = 0x7f0600e9;
    public static final int hotel_normal = 0x7f0600ea;
    public static final int hotel_pressed = 0x7f0600eb;
    public static final int ic_address = 0x7f0600ec;
    public static final int ic_animal_normal = 0x7f0600ed;
    public static final int ic_animal_pressed = 0x7f0600ee;
    public static final int ic_arrow_normal = 0x7f0600ef;
    public static final int ic_arrow_pressed = 0x7f0600f0;
    public static final int ic_blue_animal_marker = 0x7f0600f1;
    public static final int ic_blue_car_marker = 0x7f0600f2;
    public static final int ic_blue_motor_marker = 0x7f0600f3;
    public static final int ic_blue_person_marker = 0x7f0600f4;
    public static final int ic_car_normal = 0x7f0600f5;
    public static final int ic_car_pressed = 0x7f0600f6;
    public static final int ic_gray_animal_marker = 0x7f0600f7;
    public static final int ic_gray_car_marker = 0x7f0600f8;
    public static final int ic_gray_motor_marker = 0x7f0600f9;
    public static final int ic_gray_person_marker = 0x7f0600fa;
    /**
     * The ic_greed_* names are used exactly as spelled. Renaming them changes their sort position
     * and the ids of the entries around them.
     */
    public static final int ic_greed_animal_marker = 0x7f0600fb;
    public static final int ic_greed_car_marker = 0x7f0600fc;
    public static final int ic_greed_motor_marker = 0x7f0600fd;
    public static final int ic_greed_person_marker = 0x7f0600fe;
    /**
     * ic_launcher is 0xff. The next entry, ic_menu, is 0x100, so the entry index carries into the
     * third byte (0x7f0600ff to 0x7f060100) while the 0x7f06 prefix stays fixed.
     */
    public static final int ic_launcher = 0x7f0600ff;
    public static final int ic_menu = 0x7f060100;
    public static final int ic_mobile = 0x7f060101;
    public static final int ic_motor_normal = 0x7f060102;
    public static final int ic_motor_pressed = 0x7f060103;
    public static final int ic_person_normal = 0x7f060104;
    public static final int ic_person_pressed = 0x7f060105;
    public static final int ic_pwd = 0x7f060106;
    public static final int ic_red_animal_marker = 0x7f060107;
    public static final int ic_red_car_marker = 0x7f060108;
    public static final int ic_red_motor_marker = 0x7f060109;
    public static final int ic_red_person_marker = 0x7f06010a;
    public static final int ic_server = 0x7f06010b;
    public static final int ic_setting = 0x7f06010c;
    public static final int ic_setting_normal = 0x7f06010d;
    public static final int ic_setting_pressed = 0x7f06010e;
    public static final int ic_telecom = 0x7f06010f;
    public static final int ic_timer_switch = 0x7f060110;
    public static final int ic_touchuan = 0x7f060111;
    public static final int ic_unicom = 0x7f060112;
    public static final int ic_user = 0x7f060113;
    public static final int icon = 0x7f060114;
    public static final int increase = 0x7f060115;
    public static final int instructions = 0x7f060116;
    public static final int instructions_normal = 0x7f060117;
    public static final int instructions_pressed = 0x7f060118;
    public static final int invalidate_error = 0x7f060119;
    public static final int languageandtimezone_icon = 0x7f06011a;
    public static final int lat_car = 0x7f06011b;
    public static final int lat_car_normal = 0x7f06011c;
    public static final int lat_car_pressed = 0x7f06011d;
    public static final int lat_dp = 0x7f06011e;
    public static final int lat_dp_normal = 0x7f06011f;
    public static final int lat_dp_pressed = 0x7f060120;
    public static final int lat_person = 0x7f060121;
    public static final int lat_person_normal = 0x7f060122;
    public static final int lat_person_pressed = 0x7f060123;
    public static final int link = 0x7f060124;
    public static final int list = 0x7f060125;
    public static final int list_normal = 0x7f060126;
    public static final int list_pressed = 0x7f060127;
    public static final int list_tab = 0x7f060128;
    public static final int list_tab2 = 0x7f060129;
    public static final int loading = 0x7f06012a;
    public static final int location_carandperson = 0x7f06012b;
    public static final int login_id = 0x7f06012c;
    public static final int login_user = 0x7f06012d;
    public static final int logo_en = 0x7f06012e;
    public static final int logo_zh = 0x7f06012f;
    public static final int logout = 0x7f060130;
    public static final int logout_normal = 0x7f060131;
    public static final int logout_pressed = 0x7f060132;
    public static final int long_audio = 0x7f060133;
    public static final int main_tab_bg = 0x7f060134;
    public static final int main_tab_bg_normal = 0x7f060135;
    public static final int main_tab_bg_pressed = 0x7f060136;
    public static final int main_tab_home = 0x7f060137;
    public static final int main_tab_home_normal = 0x7f060138;
    public static final int main_tab_home_selected = 0x7f060139;
    public static final int main_tab_list = 0x7f06013a;
    public static final int main_tab_list_normal = 0x7f06013b;
    public static final int main_tab_list_selected = 0x7f06013c;
    public static final int main_tab_message = 0x7f06013d;
    public static final int main_tab_message_normal = 0x7f06013e;
    public static final int main_tab_message_selected = 0x7f06013f;
    public static final int main_tab_my = 0x7f060140;
    public static final int main_tab_my_normal = 0x7f060141;
    public static final int main_tab_my_selected = 0x7f060142;
    public static final int main_tab_tracking = 0x7f060143;
    public static final int main_tab_tracking_normal = 0x7f060144;
    public static final int main_tab_tracking_selected = 0x7f060145;
    public static final int map_alert_bg = 0x7f060146;
    public static final int map_compass = 0x7f060147;
    public static final int map_gps_direction = 0x7f060148;
    public static final int map_gps_point = 0x7f060149;
    public static final int map_loading = 0x7f06014a;
    public static final int map_popup_bg = 0x7f06014b;
    public static final int map_select = 0x7f06014c;
    public static final int map_type_normal = 0x7f06014d;
    public static final int map_type_satellite = 0x7f06014e;
    public static final int maptype = 0x7f06014f;
    public static final int menu_normal = 0x7f060150;
    public static final int menu_pressed = 0x7f060151;
    public static final int message = 0x7f060152;
    public static final int message_normal = 0x7f060153;
    public static final int message_pressed = 0x7f060154;
    public static final int midd_point = 0x7f060155;
    public static final int modify_pwd = 0x7f060156;
    public static final int modify_pwd_normal = 0x7f060157;
    public static final int modify_pwd_pressed = 0x7f060158;
    public static final int monitor = 0x7f060159;
    public static final int monitor_normal = 0x7f06015a;
    public static final int monitor_number_icon = 0x7f06015b;
    public static final int monitor_pressed = 0x7f06015c;
    public static final int more_left = 0x7f06015d;
    public static final int more_right = 0x7f06015e;
    public static final int msg_noti_ic = 0x7f06015f;
    public static final int nav = 0x7f060160;
    public static final int nav_normal = 0x7f060161;
    public static final int nav_pressed = 0x7f060162;
    public static final int navi = 0x7f060163;
    public static final int navi_normal = 0x7f060164;
    public static final int navi_pressed = 0x7f060165;
    public static final int notification_action_background = 0x7f060166;
    public static final int notification_bg = 0x7f060167;
    public static final int notification_bg_low = 0x7f060168;
    public static final int notification_bg_low_normal = 0x7f060169;
    public static final int notification_bg_low_pressed = 0x7f06016a;
    public static final int notification_bg_normal = 0x7f06016b;
    public static final int notification_bg_normal_pressed = 0x7f06016c;
    public static final int notification_icon_background = 0x7f06016d;
    public static final int notification_template_icon_bg = 0x7f06016e;
    public static final int notification_template_icon_low_bg = 0x7f06016f;
    public static final int notification_tile_bg = 0x7f060170;
    public static final int notify_panel_notification_icon_bg = 0x7f060171;
    /**
     * offline_, online_ and static_ each follow the same eight-entry angle order as alarm_ and
     * driving_. The first entry of each set is at 0x172, 0x180 and 0x1c4.
     */
    public static final int offline_0 = 0x7f060172;
    public static final int offline_135 = 0x7f060173;
    public static final int offline_180 = 0x7f060174;
    public static final int offline_225 = 0x7f060175;
    public static final int offline_270 = 0x7f060176;
    public static final int offline_315 = 0x7f060177;
    public static final int offline_45 = 0x7f060178;
    public static final int offline_90 = 0x7f060179;
    public static final int offline_activation_icon = 0x7f06017a;
    public static final int offlinemap = 0x7f06017b;
    public static final int offlinemap_normal = 0x7f06017c;
    public static final int offlinemap_pressed = 0x7f06017d;
    public static final int oiloff_icon = 0x7f06017e;
    public static final int oilon_icon = 0x7f06017f;
    /**
     * online_0 (0x180) directly follows offlinemap_pressed and oilon_icon. Sets with similar names
     * are not adjacent unless no other name sorts between them.
     */
    public static final int online_0 = 0x7f060180;
    public static final int online_135 = 0x7f060181;
    public static final int online_180 = 0x7f060182;
    public static final int online_225 = 0x7f060183;
    public static final int online_270 = 0x7f060184;
    public static final int online_315 = 0x7f060185;
    public static final int online_45 = 0x7f060186;
    public static final int online_90 = 0x7f060187;
    public static final int page_indicator_focused = 0x7f060188;
    public static final int page_indicator_unfocused = 0x7f060189;
    public static final int pano_sdk_banner_drawable = 0x7f06018a;
    public static final int pano_sdk_toast_drawable = 0x7f06018b;
    public static final int panoview = 0x7f06018c;
    public static final int panoview_normal = 0x7f06018d;
    public static final int panoview_pressed = 0x7f06018e;
    public static final int parkinglot = 0x7f06018f;
    public static final int parkinglot_normal = 0x7f060190;
    public static final int parkinglot_pressed = 0x7f060191;
    public static final int plus_24 = 0x7f060192;
    public static final int power_saving_icon = 0x7f060193;
    /**
     * progress_1 to progress_8 are single digits, so the text order matches the numeric order
     * here. A progress_10 would sort between progress_1 and progress_2.
     */
    public static final int progress_1 = 0x7f060194;
    public static final int progress_2 = 0x7f060195;
    public static final int progress_3 = 0x7f060196;
    public static final int progress_4 = 0x7f060197;
    public static final int progress_5 = 0x7f060198;
    public static final int progress_6 = 0x7f060199;
    public static final int progress_7 = 0x7f06019a;
    public static final int progress_8 = 0x7f06019b;
    /**
     * progress_style sorts after progress_8 because 's' has a higher character code than '8'.
     */
    public static final int progress_style = 0x7f06019c;
    public static final int publicloading = 0x7f06019d;
    public static final int recharge = 0x7f06019e;
    public static final int recharge_fail = 0x7f06019f;
    public static final int recharge_normal = 0x7f0601a0;
    public static final int recharge_pressed = 0x7f0601a1;
    public static final int recharge_success = 0x7f0601a2;
    public static final int reduce = 0x7f0601a3;
    public static final int refresh = 0x7f0601a4;
    public static final int refresh_off = 0x7f0601a5;
    public static final int refresh_on = 0x7f0601a6;
    public static final int remote_dormancy_icon = 0x7f0601a7;
    public static final int remove_alarm_icon = 0x7f0601a8;
    public static final int removealert_icon = 0x7f0601a9;
    public static final int removefence_icon = 0x7f0601aa;
    public static final int report = 0x7f0601ab;
    public static final int report_normal = 0x7f0601ac;
    public static final int report_pressed = 0x7f0601ad;
    public static final int resort = 0x7f0601ae;
    public static final int resort_normal = 0x7f0601af;
    public static final int resort_pressed = 0x7f0601b0;
    public static final int risk_management_normal = 0x7f0601b1;
    public static final int risk_management_pressed = 0x7f0601b2;
    public static final int save = 0x7f0601b3;
    public static final int save_off = 0x7f0601b4;
    public static final int save_on = 0x7f0601b5;
    public static final int sbar_thumb = 0x7f0601b6;
    public static final int search = 0x7f0601b7;
    public static final int search_normal = 0x7f0601b8;
    public static final int search_pressed = 0x7f0601b9;
    public static final int seekbar_bg = 0x7f0601ba;
    public static final int select_pay = 0x7f0601bb;
    public static final int select_pay_normal = 0x7f0601bc;
    public static final int select_pay_press = 0x7f0601bd;
    public static final int service_normal = 0x7f0601be;
    public static final int service_pressed = 0x7f0601bf;
    public static final int setfence_icon = 0x7f0601c0;
    public static final int shutdown_icon = 0x7f0601c1;
    public static final int start_point = 0x7f0601c2;
    public static final int startup = 0x7f0601c3;
    public static final int static_0 = 0x7f0601c4;
    public static final int static_135 = 0x7f0601c5;
    public static final int static_180 = 0x7f0601c6;
    public static final int static_225 = 0x7f0601c7;
    public static final int static_270 = 0x7f0601c8;
    public static final int static_315 = 0x7f0601c9;
    public static final int static_45 = 0x7f0601ca;
    public static final int static_90 = 0x7f0601cb;
    public static final int stations = 0x7f0601cc;
    public static final int stations_normal = 0x7f0601cd;
    public static final int stations_pressed = 0x7f0601ce;
    public static final int supermarket = 0x7f0601cf;
    public static final int supermarket_normal = 0x7f0601d0;
    public static final int supermarket_pressed = 0x7f0601d1;
    public static final int tab_bg = 0x7f0601d2;
    public static final int tab_bg_normal = 0x7f0601d3;
    public static final int tab_bg_pressed = 0x7f0601d4;
    public static final int tape = 0x7f0601d5;
    public static final int tape_normal = 0x7f0601d6;
    public static final int tape_pressed = 0x7f0601d7;
    public static final int title_bg = 0x7f0601d8;
    public static final int tooltip_frame_dark = 0x7f0601d9;
    public static final int tooltip_frame_light = 0x7f0601da;
    public static final int tracking = 0x7f0601db;
    public static final int tracking_model_icon = 0x7f0601dc;
    public static final int tracking_normal = 0x7f0601dd;
    public static final int tracking_pop_bg = 0x7f0601de;
    public static final int tracking_pressed = 0x7f0601df;
    public static final int turnedoff = 0x7f0601e0;
    public static final int user = 0x7f0601e1;
    public static final int user_normal = 0x7f0601e2;
    public static final int user_pressed = 0x7f0601e3;
    public static final int userlist = 0x7f0601e4;
    public static final int userlist_normal = 0x7f0601e5;
    public static final int userlist_pressed = 0x7f0601e6;
    public static final int voice_recording = 0x7f0601e7;
    public static final int whitelist_icon = 0x7f0601e8;
    public static final int work_model_custom_icon = 0x7f0601e9;
    public static final int work_pattern_icon = 0x7f0601ea;
    /**
     * zoomin (0x1eb) precedes zoomin_disable, zoomin_normal and zoomin_press. The suffixes sort
     * among themselves as text: disable < normal < press.
     */
    public static final int zoomin = 0x7f0601eb;
    public static final int zoomin_disable = 0x7f0601ec;
    public static final int zoomin_normal = 0x7f0601ed;
    public static final int zoomin_press = 0x7f0601ee;
    public static final int zoomout = 0x7f0601ef;
    public static final int zoomout_disable = 0x7f0601f0;
    public static final int zoomout_normal = 0x7f0601f1;
    /**
     * This is the last entry, at index 0x1f2 = 498. That makes 499 drawable ids, indexes 0 to 498,
     * one per field above.
     */
    public static final int zoomout_press = 0x7f0601f2;

    /**
     * The private constructor stops instantiation, so the fields are only reachable statically.
     */
    private R$drawable() {}
}
