package com.norvavel.cpp;

public final class R {
    private R() {
    }

    public static final class animator {
        public static int btn_state_list_anim = 2130837504;

        private animator() {
        }
    }

    public static final class attr {
        public static int bsb_align = 2130968708;
        public static int bsb_always_show_bubble = 2130968709;
        public static int bsb_always_show_bubble_delay = 2130968710;
        public static int bsb_anim_duration = 2130968711;
        public static int bsb_auto_adjust_section_mark = 2130968712;
        public static int bsb_bubble_color = 2130968713;
        public static int bsb_bubble_text_color = 2130968714;
        public static int bsb_bubble_text_size = 2130968715;
        public static int bsb_hide_bubble = 2130968716;
        public static int bsb_is_float_type = 2130968717;
        public static int bsb_max = 2130968718;
        public static int bsb_min = 2130968719;
        public static int bsb_progress = 2130968720;
        public static int bsb_rtl = 2130968721;
        public static int bsb_second_track_color = 2130968722;
        public static int bsb_second_track_size = 2130968723;
        public static int bsb_section_count = 2130968724;
        public static int bsb_section_text_color = 2130968725;
        public static int bsb_section_text_interval = 2130968726;
        public static int bsb_section_text_position = 2130968727;
        public static int bsb_section_text_size = 2130968728;
        public static int bsb_seek_by_section = 2130968729;
        public static int bsb_seek_step_section = 2130968730;
        public static int bsb_show_progress_in_float = 2130968731;
        public static int bsb_show_section_mark = 2130968732;
        public static int bsb_show_section_text = 2130968733;
        public static int bsb_show_thumb_text = 2130968734;
        public static int bsb_thumb_color = 2130968735;
        public static int bsb_thumb_radius = 2130968736;
        public static int bsb_thumb_radius_on_dragging = 2130968737;
        public static int bsb_thumb_text_color = 2130968738;
        public static int bsb_thumb_text_size = 2130968739;
        public static int bsb_touch_to_seek = 2130968740;
        public static int bsb_track_color = 2130968741;
        public static int bsb_track_size = 2130968742;
        public static int civ_border_color = 2130968822;
        public static int civ_border_overlay = 2130968823;
        public static int civ_border_width = 2130968824;
        public static int civ_circle_background_color = 2130968825;
        public static int sideItemHeight = 2130969626;
        public static int sideItemSpacing = 2130969627;
        public static int sidePressedTextBgColor = 2130969628;
        public static int sidePressedTextColor = 2130969629;
        public static int sideTextColor = 2130969632;
        public static int sideTextSize = 2130969633;

        private attr() {
        }
    }

    public static final class color {
        public static int action_btn_bg_tint = 2131099675;
        public static int action_btn_text_color = 2131099676;
        public static int amber_100 = 2131099677;
        public static int amber_200 = 2131099678;
        public static int amber_300 = 2131099679;
        public static int amber_400 = 2131099680;
        public static int amber_50 = 2131099681;
        public static int amber_500 = 2131099682;
        public static int amber_600 = 2131099683;
        public static int amber_700 = 2131099684;
        public static int amber_800 = 2131099685;
        public static int amber_900 = 2131099686;
        public static int amber_A100 = 2131099687;
        public static int amber_A200 = 2131099688;
        public static int amber_A400 = 2131099689;
        public static int amber_A700 = 2131099690;
        public static int background = 2131099693;
        public static int black = 2131099698;
        public static int blue_100 = 2131099699;
        public static int blue_200 = 2131099700;
        public static int blue_300 = 2131099701;
        public static int blue_400 = 2131099702;
        public static int blue_50 = 2131099703;
        public static int blue_500 = 2131099704;
        public static int blue_600 = 2131099705;
        public static int blue_700 = 2131099706;
        public static int blue_800 = 2131099707;
        public static int blue_900 = 2131099708;
        public static int blue_A100 = 2131099709;
        public static int blue_A200 = 2131099710;
        public static int blue_A400 = 2131099711;
        public static int blue_A700 = 2131099712;
        public static int blue_grey_100 = 2131099713;
        public static int blue_grey_20 = 2131099714;
        public static int blue_grey_200 = 2131099715;
        public static int blue_grey_300 = 2131099716;
        public static int blue_grey_400 = 2131099717;
        public static int blue_grey_50 = 2131099718;
        public static int blue_grey_500 = 2131099719;
        public static int blue_grey_600 = 2131099720;
        public static int blue_grey_700 = 2131099721;
        public static int blue_grey_800 = 2131099722;
        public static int blue_grey_900 = 2131099723;
        public static int brown_100 = 2131099730;
        public static int brown_200 = 2131099731;
        public static int brown_300 = 2131099732;
        public static int brown_400 = 2131099733;
        public static int brown_50 = 2131099734;
        public static int brown_500 = 2131099735;
        public static int brown_600 = 2131099736;
        public static int brown_700 = 2131099737;
        public static int brown_800 = 2131099738;
        public static int brown_900 = 2131099739;
        public static int btn_text_color_enable = 2131099740;
        public static int button_color = 2131099741;
        public static int c_title = 2131099744;
        public static int colorAccent = 2131099749;
        public static int colorError = 2131099750;
        public static int colorPrimary = 2131099751;
        public static int colorPrimaryDark = 2131099752;
        public static int colorPrimaryLight = 2131099753;
        public static int colorRed = 2131099754;
        public static int colorSecondary = 2131099755;
        public static int colorSecondaryDark = 2131099756;
        public static int colorSecondaryLight = 2131099757;
        public static int colorSecondaryLightest = 2131099758;
        public static int colorSuccess = 2131099759;
        public static int colorWarning = 2131099760;
        public static int color_blue = 2131099761;
        public static int color_blue_fill = 2131099762;
        public static int color_blue_opacity20 = 2131099763;
        public static int color_blue_t50 = 2131099764;
        public static int color_blue_t70 = 2131099765;
        public static int color_grey_opacity20 = 2131099766;
        public static int color_leg_blue_opacity_10 = 2131099767;
        public static int color_leg_blue_opacity_100 = 2131099768;
        public static int color_leg_blue_opacity_30 = 2131099769;
        public static int color_leg_blue_opacity_50 = 2131099770;
        public static int color_leg_blue_opacity_70 = 2131099771;
        public static int color_leg_deep_opacity_100 = 2131099772;
        public static int color_leg_deep_opacity_30 = 2131099773;
        public static int color_leg_deep_opacity_70 = 2131099774;
        public static int color_leg_red_opacity_10 = 2131099775;
        public static int color_leg_red_opacity_100 = 2131099776;
        public static int color_leg_red_opacity_30 = 2131099777;
        public static int color_leg_red_opacity_50 = 2131099778;
        public static int color_leg_red_opacity_70 = 2131099779;
        public static int color_line = 2131099780;
        public static int color_orange = 2131099781;
        public static int color_red = 2131099782;
        public static int color_white_opacity85 = 2131099783;
        public static int cyan_100 = 2131099784;
        public static int cyan_200 = 2131099785;
        public static int cyan_300 = 2131099786;
        public static int cyan_400 = 2131099787;
        public static int cyan_50 = 2131099788;
        public static int cyan_500 = 2131099789;
        public static int cyan_600 = 2131099790;
        public static int cyan_700 = 2131099791;
        public static int cyan_800 = 2131099792;
        public static int cyan_900 = 2131099793;
        public static int cyan_A100 = 2131099794;
        public static int cyan_A200 = 2131099795;
        public static int cyan_A400 = 2131099796;
        public static int cyan_A700 = 2131099797;
        public static int dark_purple_100 = 2131099798;
        public static int dark_purple_200 = 2131099799;
        public static int dark_purple_300 = 2131099800;
        public static int dark_purple_400 = 2131099801;
        public static int dark_purple_50 = 2131099802;
        public static int dark_purple_500 = 2131099803;
        public static int dark_purple_600 = 2131099804;
        public static int dark_purple_700 = 2131099805;
        public static int dark_purple_800 = 2131099806;
        public static int dark_purple_900 = 2131099807;
        public static int dark_purple_A100 = 2131099808;
        public static int dark_purple_A200 = 2131099809;
        public static int dark_purple_A400 = 2131099810;
        public static int dark_purple_A700 = 2131099811;
        public static int deep_orange_100 = 2131099812;
        public static int deep_orange_200 = 2131099813;
        public static int deep_orange_300 = 2131099814;
        public static int deep_orange_400 = 2131099815;
        public static int deep_orange_50 = 2131099816;
        public static int deep_orange_500 = 2131099817;
        public static int deep_orange_600 = 2131099818;
        public static int deep_orange_700 = 2131099819;
        public static int deep_orange_800 = 2131099820;
        public static int deep_orange_900 = 2131099821;
        public static int deep_orange_A100 = 2131099822;
        public static int deep_orange_A200 = 2131099823;
        public static int deep_orange_A400 = 2131099824;
        public static int deep_orange_A700 = 2131099825;
        public static int green_100 = 2131099880;
        public static int green_200 = 2131099881;
        public static int green_300 = 2131099882;
        public static int green_400 = 2131099883;
        public static int green_50 = 2131099884;
        public static int green_500 = 2131099885;
        public static int green_600 = 2131099886;
        public static int green_700 = 2131099887;
        public static int green_800 = 2131099888;
        public static int green_900 = 2131099889;
        public static int green_A100 = 2131099890;
        public static int green_A200 = 2131099891;
        public static int green_A400 = 2131099892;
        public static int green_A700 = 2131099893;
        public static int grey_100 = 2131099894;
        public static int grey_200 = 2131099895;
        public static int grey_300 = 2131099896;
        public static int grey_400 = 2131099897;
        public static int grey_50 = 2131099898;
        public static int grey_500 = 2131099899;
        public static int grey_600 = 2131099900;
        public static int grey_700 = 2131099901;
        public static int grey_800 = 2131099902;
        public static int grey_900 = 2131099903;
        public static int hint = 2131099906;
        public static int hint_outline = 2131099907;
        public static int indigo_100 = 2131099908;
        public static int indigo_200 = 2131099909;
        public static int indigo_300 = 2131099910;
        public static int indigo_400 = 2131099911;
        public static int indigo_50 = 2131099912;
        public static int indigo_500 = 2131099913;
        public static int indigo_600 = 2131099914;
        public static int indigo_700 = 2131099915;
        public static int indigo_800 = 2131099916;
        public static int indigo_900 = 2131099917;
        public static int indigo_A100 = 2131099918;
        public static int indigo_A200 = 2131099919;
        public static int indigo_A400 = 2131099920;
        public static int indigo_A700 = 2131099921;
        public static int light_blue_100 = 2131099922;
        public static int light_blue_200 = 2131099923;
        public static int light_blue_300 = 2131099924;
        public static int light_blue_400 = 2131099925;
        public static int light_blue_50 = 2131099926;
        public static int light_blue_500 = 2131099927;
        public static int light_blue_600 = 2131099928;
        public static int light_blue_700 = 2131099929;
        public static int light_blue_800 = 2131099930;
        public static int light_blue_900 = 2131099931;
        public static int light_blue_A100 = 2131099932;
        public static int light_blue_A200 = 2131099933;
        public static int light_blue_A400 = 2131099934;
        public static int light_blue_A700 = 2131099935;
        public static int light_green_100 = 2131099936;
        public static int light_green_200 = 2131099937;
        public static int light_green_300 = 2131099938;
        public static int light_green_400 = 2131099939;
        public static int light_green_50 = 2131099940;
        public static int light_green_500 = 2131099941;
        public static int light_green_600 = 2131099942;
        public static int light_green_700 = 2131099943;
        public static int light_green_800 = 2131099944;
        public static int light_green_900 = 2131099945;
        public static int light_green_A100 = 2131099946;
        public static int light_green_A200 = 2131099947;
        public static int light_green_A400 = 2131099948;
        public static int light_green_A700 = 2131099949;
        public static int lime_100 = 2131099950;
        public static int lime_200 = 2131099951;
        public static int lime_300 = 2131099952;
        public static int lime_400 = 2131099953;
        public static int lime_50 = 2131099954;
        public static int lime_500 = 2131099955;
        public static int lime_600 = 2131099956;
        public static int lime_700 = 2131099957;
        public static int lime_800 = 2131099958;
        public static int lime_900 = 2131099959;
        public static int lime_A100 = 2131099960;
        public static int lime_A200 = 2131099961;
        public static int lime_A400 = 2131099962;
        public static int lime_A700 = 2131099963;
        public static int orange = 2131100487;
        public static int orangeDark = 2131100488;
        public static int orange_100 = 2131100489;
        public static int orange_200 = 2131100490;
        public static int orange_300 = 2131100491;
        public static int orange_400 = 2131100492;
        public static int orange_50 = 2131100493;
        public static int orange_500 = 2131100494;
        public static int orange_600 = 2131100495;
        public static int orange_700 = 2131100496;
        public static int orange_800 = 2131100497;
        public static int orange_900 = 2131100498;
        public static int orange_A100 = 2131100499;
        public static int orange_A200 = 2131100500;
        public static int orange_A400 = 2131100501;
        public static int orange_A700 = 2131100502;
        public static int pink_100 = 2131100503;
        public static int pink_200 = 2131100504;
        public static int pink_300 = 2131100505;
        public static int pink_400 = 2131100506;
        public static int pink_50 = 2131100507;
        public static int pink_500 = 2131100508;
        public static int pink_600 = 2131100509;
        public static int pink_700 = 2131100510;
        public static int pink_800 = 2131100511;
        public static int pink_900 = 2131100512;
        public static int pink_A100 = 2131100513;
        public static int pink_A200 = 2131100514;
        public static int pink_A400 = 2131100515;
        public static int pink_A700 = 2131100516;
        public static int purple = 2131100525;
        public static int purple_100 = 2131100526;
        public static int purple_200 = 2131100527;
        public static int purple_300 = 2131100528;
        public static int purple_400 = 2131100529;
        public static int purple_50 = 2131100530;
        public static int purple_500 = 2131100531;
        public static int purple_600 = 2131100532;
        public static int purple_700 = 2131100533;
        public static int purple_800 = 2131100534;
        public static int purple_900 = 2131100535;
        public static int purple_A100 = 2131100536;
        public static int purple_A200 = 2131100537;
        public static int purple_A400 = 2131100538;
        public static int purple_A700 = 2131100539;
        public static int red_100 = 2131100540;
        public static int red_200 = 2131100541;
        public static int red_300 = 2131100542;
        public static int red_400 = 2131100543;
        public static int red_50 = 2131100544;
        public static int red_500 = 2131100545;
        public static int red_600 = 2131100546;
        public static int red_700 = 2131100547;
        public static int red_800 = 2131100548;
        public static int red_900 = 2131100549;
        public static int red_A100 = 2131100550;
        public static int red_A200 = 2131100551;
        public static int red_A400 = 2131100552;
        public static int red_A700 = 2131100553;
        public static int selector_text_white_color = 2131100560;
        public static int teal = 2131100567;
        public static int teal_100 = 2131100568;
        public static int teal_200 = 2131100569;
        public static int teal_300 = 2131100570;
        public static int teal_400 = 2131100571;
        public static int teal_50 = 2131100572;
        public static int teal_500 = 2131100573;
        public static int teal_600 = 2131100574;
        public static int teal_700 = 2131100575;
        public static int teal_800 = 2131100576;
        public static int teal_900 = 2131100577;
        public static int teal_A100 = 2131100578;
        public static int teal_A200 = 2131100579;
        public static int teal_A400 = 2131100580;
        public static int teal_A700 = 2131100581;
        public static int text = 2131100582;
        public static int textDark = 2131100583;
        public static int textDarkest = 2131100584;
        public static int text_color_enable_selector = 2131100585;
        public static int text_light = 2131100586;
        public static int text_light2 = 2131100587;
        public static int transparent = 2131100590;
        public static int white = 2131100599;
        public static int yellow = 2131100600;
        public static int yellow_100 = 2131100601;
        public static int yellow_200 = 2131100602;
        public static int yellow_300 = 2131100603;
        public static int yellow_400 = 2131100604;
        public static int yellow_50 = 2131100605;
        public static int yellow_500 = 2131100606;
        public static int yellow_600 = 2131100607;
        public static int yellow_700 = 2131100608;
        public static int yellow_800 = 2131100609;
        public static int yellow_900 = 2131100610;
        public static int yellow_A100 = 2131100611;
        public static int yellow_A200 = 2131100612;
        public static int yellow_A400 = 2131100613;
        public static int yellow_A700 = 2131100614;

        private color() {
        }
    }

    public static final class dimen {
        public static int btn_h50 = 2131165266;
        public static int btn_h52 = 2131165267;
        public static int btn_h55 = 2131165268;
        public static int dp_360 = 2131165331;
        public static int fp_10 = 2131165370;
        public static int fp_12 = 2131165371;
        public static int fp_13 = 2131165372;
        public static int fp_14 = 2131165373;
        public static int fp_15 = 2131165374;
        public static int fp_16 = 2131165375;
        public static int fp_18 = 2131165376;
        public static int fp_20 = 2131165377;
        public static int fp_22 = 2131165378;
        public static int fp_24 = 2131165379;
        public static int fp_26 = 2131165380;
        public static int fp_28 = 2131165381;
        public static int fp_30 = 2131165382;
        public static int fp_32 = 2131165383;
        public static int fp_34 = 2131165384;
        public static int fp_6 = 2131165385;
        public static int fp_8 = 2131165386;
        public static int hp_1 = 2131165394;
        public static int hp_10 = 2131165395;
        public static int hp_100 = 2131165396;
        public static int hp_105 = 2131165397;
        public static int hp_12 = 2131165398;
        public static int hp_14 = 2131165399;
        public static int hp_141 = 2131165400;
        public static int hp_15 = 2131165401;
        public static int hp_160 = 2131165402;
        public static int hp_17 = 2131165403;
        public static int hp_170 = 2131165404;
        public static int hp_195 = 2131165405;
        public static int hp_2 = 2131165406;
        public static int hp_20 = 2131165407;
        public static int hp_200 = 2131165408;
        public static int hp_210 = 2131165409;
        public static int hp_230 = 2131165410;
        public static int hp_232 = 2131165411;
        public static int hp_236 = 2131165412;
        public static int hp_24 = 2131165413;
        public static int hp_242 = 2131165414;
        public static int hp_250 = 2131165415;
        public static int hp_255 = 2131165416;
        public static int hp_26 = 2131165417;
        public static int hp_260 = 2131165418;
        public static int hp_268 = 2131165419;
        public static int hp_28 = 2131165420;
        public static int hp_280 = 2131165421;
        public static int hp_3 = 2131165422;
        public static int hp_30 = 2131165423;
        public static int hp_300 = 2131165424;
        public static int hp_32 = 2131165425;
        public static int hp_34 = 2131165426;
        public static int hp_350 = 2131165427;
        public static int hp_355 = 2131165428;
        public static int hp_36 = 2131165429;
        public static int hp_38 = 2131165430;
        public static int hp_4 = 2131165431;
        public static int hp_40 = 2131165432;
        public static int hp_42 = 2131165433;
        public static int hp_420 = 2131165434;
        public static int hp_43 = 2131165435;
        public static int hp_44 = 2131165436;
        public static int hp_46 = 2131165437;
        public static int hp_48 = 2131165438;
        public static int hp_5 = 2131165439;
        public static int hp_50 = 2131165440;
        public static int hp_52 = 2131165441;
        public static int hp_55 = 2131165442;
        public static int hp_57 = 2131165443;
        public static int hp_6 = 2131165444;
        public static int hp_60 = 2131165445;
        public static int hp_7 = 2131165446;
        public static int hp_70 = 2131165447;
        public static int hp_72 = 2131165448;
        public static int hp_74 = 2131165449;
        public static int hp_8 = 2131165450;
        public static int hp_80 = 2131165451;
        public static int hp_85 = 2131165452;
        public static int hp_9 = 2131165453;
        public static int hp_90 = 2131165454;
        public static int hp_minus_10 = 2131165455;
        public static int hp_minus_120 = 2131165456;
        public static int hp_minus_3 = 2131165457;
        public static int hp_minus_4 = 2131165458;
        public static int hp_minus_6 = 2131165459;
        public static int sp_10 = 2131166004;
        public static int sp_12 = 2131166005;
        public static int sp_13 = 2131166006;
        public static int sp_14 = 2131166007;
        public static int sp_15 = 2131166008;
        public static int sp_16 = 2131166009;
        public static int sp_18 = 2131166010;
        public static int sp_20 = 2131166011;
        public static int sp_22 = 2131166012;
        public static int sp_32 = 2131166013;
        public static int sp_34 = 2131166014;
        public static int sp_main_tab = 2131166015;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int _icon_back = 2131230760;
        public static int _lib_round_toast = 2131230761;
        public static int ic_baseline_chevron_left_24 = 2131230956;
        public static int ic_baseline_chevron_right_24 = 2131230957;
        public static int ic_baseline_info_24 = 2131230963;
        public static int ic_baseline_stop_24 = 2131230966;
        public static int ic_fiber_manual_record_black_24dp = 2131230978;
        public static int ic_warning24_yellow_24dp = 2131231008;
        public static int icon_address_permission = 2131231009;
        public static int icon_bluetooth_permission = 2131231014;
        public static int icon_calendar_permission = 2131231015;
        public static int icon_camera_permission = 2131231017;
        public static int icon_contacts_permission = 2131231021;
        public static int icon_msg_permission = 2131231028;
        public static int icon_phone_permission = 2131231029;
        public static int icon_record_permission = 2131231030;
        public static int icon_sensors_permission = 2131231036;
        public static int icon_storage_permission = 2131231039;
        public static int linear_layout_top = 2131231046;
        public static int round_toast = 2131231127;
        public static int rounded_linear_layout = 2131231128;
        public static int toast_error = 2131231130;
        public static int toast_info = 2131231131;
        public static int toast_right = 2131231132;
        public static int toast_worning = 2131231133;

        private drawable() {
        }
    }

    public static final class id {
        public static int appbar = 2131361874;
        public static int below_section_mark = 2131361886;
        public static int bottom_sides = 2131361890;
        public static int btnCancel = 2131361895;
        public static int btnNeutral = 2131361896;
        public static int btnOk = 2131361897;
        public static int iv = 2131362092;
        public static int left = 2131362099;
        public static int ll = 2131362108;
        public static int lv_recycler_view = 2131362109;
        public static int pBar = 2131362200;
        public static int right = 2131362228;
        public static int sides = 2131362277;
        public static int tag_web_1 = 2131362327;
        public static int tag_web_hand = 2131362328;
        public static int tag_web_url = 2131362329;
        public static int toast_iv = 2131362353;
        public static int toast_tv = 2131362354;
        public static int toolbar = 2131362356;
        public static int tv = 2131362368;
        public static int tvInfo = 2131362370;
        public static int tvMessage = 2131362371;
        public static int tvNext = 2131362372;
        public static int tvTitle = 2131362373;

        private id() {
        }
    }

    public static final class integer {
        public static int config_mediumAnimTime = 2131427333;
        public static int config_shortAnimTime = 2131427334;

        private integer() {
        }
    }

    public static final class layout {
        public static int _dialog_permission = 2131558400;
        public static int _dialog_permission_adapter = 2131558401;
        public static int _dialog_progress = 2131558402;
        public static int _dialog_yes_or_no = 2131558403;
        public static int _layout_base = 2131558404;
        public static int _layout_toolbar = 2131558405;
        public static int _lib_toast = 2131558406;

        private layout() {
        }
    }

    public static final class raw {
        public static int main_board = 2131820544;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131886114;
        public static int apply = 2131886116;
        public static int attention = 2131886119;
        public static int author_exip_tips = 2131886121;
        public static int cancel = 2131886138;
        public static int clear = 2131886144;
        public static int close = 2131886147;
        public static int completed = 2131886151;
        public static int connect_failed = 2131886152;
        public static int copy_right = 2131886155;
        public static int edit = 2131886194;
        public static int failed = 2131886259;
        public static int female = 2131886260;
        public static int he = 2131886267;
        public static int ij_1 = 2131886272;
        public static int ij_2 = 2131886273;
        public static int ij_3 = 2131886274;
        public static int ij_4 = 2131886275;
        public static int ij_5 = 2131886276;
        public static int ij_6 = 2131886277;
        public static int ij_7 = 2131886278;
        public static int ij_8 = 2131886279;
        public static int label_value_with_unit = 2131886292;
        public static int lang = 2131886293;
        public static int left = 2131886295;
        public static int login = 2131886296;
        public static int login_agree = 2131886297;
        public static int login_expired = 2131886298;
        public static int male = 2131886311;
        public static int message_permission_always_failed = 2131886337;
        public static int need_initial = 2131886402;
        public static int next = 2131886403;
        public static int ok = 2131886410;
        public static int open = 2131886412;
        public static int peak = 2131886419;
        public static int permission_name_activity_recognition = 2131886420;
        public static int permission_name_calendar = 2131886421;
        public static int permission_name_call_log = 2131886422;
        public static int permission_name_camera = 2131886423;
        public static int permission_name_contacts = 2131886424;
        public static int permission_name_location = 2131886425;
        public static int permission_name_microphone = 2131886426;
        public static int permission_name_phone = 2131886427;
        public static int permission_name_sensors = 2131886428;
        public static int permission_name_sms = 2131886429;
        public static int permission_name_storage = 2131886430;
        public static int permission_requesting = 2131886431;
        public static int permission_tips = 2131886432;
        public static int permission_title = 2131886433;
        public static int request_failed = 2131886443;
        public static int right = 2131886450;
        public static int save = 2131886453;
        public static int secret_agree = 2131886462;
        public static int server_error = 2131886465;
        public static int settings = 2131886470;
        public static int side_both = 2131886472;
        public static int side_left = 2131886473;
        public static int side_right = 2131886474;
        public static int success = 2131886484;
        public static int uart_error_peripheralinit = 2131886500;
        public static int unit_angle = 2131886552;
        public static int unit_cm = 2131886553;
        public static int unit_gb = 2131886554;
        public static int unit_kg = 2131886555;
        public static int unit_km = 2131886556;
        public static int unit_km_per_s = 2131886557;
        public static int unit_kw = 2131886558;
        public static int unit_m = 2131886559;
        public static int unit_m_per_m = 2131886560;
        public static int unit_m_per_s = 2131886561;
        public static int unit_mb = 2131886562;
        public static int unit_n = 2131886563;
        public static int unit_percent = 2131886564;
        public static int unit_score = 2131886565;
        public static int unit_second_per_step = 2131886566;
        public static int unit_step = 2131886567;
        public static int unit_steps_per_minute = 2131886568;
        public static int unit_steps_per_second = 2131886569;
        public static int unit_temp = 2131886570;
        public static int unit_time_ch = 2131886571;
        public static int unit_time_d = 2131886572;
        public static int unit_time_h = 2131886573;
        public static int unit_time_m = 2131886574;
        public static int unit_time_mc = 2131886575;
        public static int unit_time_s = 2131886576;
        public static int unit_w = 2131886577;
        public static int unit_y_o = 2131886578;
        public static int use_agree = 2131886579;
        public static int value_format_2 = 2131886580;
        public static int value_with_unit = 2131886581;
        public static int y_mail_domain = 2131886588;

        private string() {
        }
    }

    public static final class style {
        public static int AppThemeToolBarPopup = 2131951625;
        public static int MaterialButton = 2131951964;
        public static int MaterialButton_Dialog_Cancel = 2131951965;
        public static int MaterialButton_Dialog_Ok = 2131951966;
        public static int MaterialButton_Ok = 2131951967;
        public static int MaterialButton_Text = 2131951968;
        public static int TextAppearance_AppCompat_Body1 = 2131952057;
        public static int TextAppearance_AppCompat_Button = 2131952059;
        public static int TextAppearance_AppCompat_Display1 = 2131952061;
        public static int TextAppearance_AppCompat_Large = 2131952067;
        public static int TextAppearance_AppCompat_Medium = 2131952073;
        public static int TextAppearance_AppCompat_Small = 2131952078;
        public static int TextAppearance_AppCompat_Title = 2131952082;
        public static int TextInputEditText = 2131952181;
        public static int TextInputLayout_OutlinedBox = 2131952182;

        private style() {
        }
    }

    public static final class styleable {
        public static int BubbleSeekBar_android_enabled = 0;
        public static int BubbleSeekBar_bsb_align = 1;
        public static int BubbleSeekBar_bsb_always_show_bubble = 2;
        public static int BubbleSeekBar_bsb_always_show_bubble_delay = 3;
        public static int BubbleSeekBar_bsb_anim_duration = 4;
        public static int BubbleSeekBar_bsb_auto_adjust_section_mark = 5;
        public static int BubbleSeekBar_bsb_bubble_color = 6;
        public static int BubbleSeekBar_bsb_bubble_text_color = 7;
        public static int BubbleSeekBar_bsb_bubble_text_size = 8;
        public static int BubbleSeekBar_bsb_hide_bubble = 9;
        public static int BubbleSeekBar_bsb_is_float_type = 10;
        public static int BubbleSeekBar_bsb_max = 11;
        public static int BubbleSeekBar_bsb_min = 12;
        public static int BubbleSeekBar_bsb_progress = 13;
        public static int BubbleSeekBar_bsb_rtl = 14;
        public static int BubbleSeekBar_bsb_second_track_color = 15;
        public static int BubbleSeekBar_bsb_second_track_size = 16;
        public static int BubbleSeekBar_bsb_section_count = 17;
        public static int BubbleSeekBar_bsb_section_text_color = 18;
        public static int BubbleSeekBar_bsb_section_text_interval = 19;
        public static int BubbleSeekBar_bsb_section_text_position = 20;
        public static int BubbleSeekBar_bsb_section_text_size = 21;
        public static int BubbleSeekBar_bsb_seek_by_section = 22;
        public static int BubbleSeekBar_bsb_seek_step_section = 23;
        public static int BubbleSeekBar_bsb_show_progress_in_float = 24;
        public static int BubbleSeekBar_bsb_show_section_mark = 25;
        public static int BubbleSeekBar_bsb_show_section_text = 26;
        public static int BubbleSeekBar_bsb_show_thumb_text = 27;
        public static int BubbleSeekBar_bsb_thumb_color = 28;
        public static int BubbleSeekBar_bsb_thumb_radius = 29;
        public static int BubbleSeekBar_bsb_thumb_radius_on_dragging = 30;
        public static int BubbleSeekBar_bsb_thumb_text_color = 31;
        public static int BubbleSeekBar_bsb_thumb_text_size = 32;
        public static int BubbleSeekBar_bsb_touch_to_seek = 33;
        public static int BubbleSeekBar_bsb_track_color = 34;
        public static int BubbleSeekBar_bsb_track_size = 35;
        public static int CircleImageView_civ_border_color = 0;
        public static int CircleImageView_civ_border_overlay = 1;
        public static int CircleImageView_civ_border_width = 2;
        public static int CircleImageView_civ_circle_background_color = 3;
        public static int SideBarView_sideItemHeight = 0;
        public static int SideBarView_sideItemSpacing = 1;
        public static int SideBarView_sidePressedTextBgColor = 2;
        public static int SideBarView_sidePressedTextColor = 3;
        public static int SideBarView_sideTextColor = 4;
        public static int SideBarView_sideTextSize = 5;
        public static int[] BubbleSeekBar = {16842766, R.attr.bsb_align, R.attr.bsb_always_show_bubble,
            R.attr.bsb_always_show_bubble_delay, R.attr.bsb_anim_duration, R.attr.bsb_auto_adjust_section_mark,
            R.attr.bsb_bubble_color, R.attr.bsb_bubble_text_color, R.attr.bsb_bubble_text_size,
            R.attr.bsb_hide_bubble, R.attr.bsb_is_float_type, R.attr.bsb_max, R.attr.bsb_min, R.attr.bsb_progress,
            R.attr.bsb_rtl, R.attr.bsb_second_track_color, R.attr.bsb_second_track_size, R.attr.bsb_section_count,
            R.attr.bsb_section_text_color, R.attr.bsb_section_text_interval, R.attr.bsb_section_text_position,
            R.attr.bsb_section_text_size, R.attr.bsb_seek_by_section, R.attr.bsb_seek_step_section,
            R.attr.bsb_show_progress_in_float, R.attr.bsb_show_section_mark, R.attr.bsb_show_section_text,
            R.attr.bsb_show_thumb_text, R.attr.bsb_thumb_color, R.attr.bsb_thumb_radius,
            R.attr.bsb_thumb_radius_on_dragging, R.attr.bsb_thumb_text_color, R.attr.bsb_thumb_text_size,
            R.attr.bsb_touch_to_seek, R.attr.bsb_track_color, R.attr.bsb_track_size};
        public static int[] CircleImageView = {R.attr.civ_border_color, R.attr.civ_border_overlay,
            R.attr.civ_border_width, R.attr.civ_circle_background_color};
        public static int[] SideBarView = {R.attr.sideItemHeight, R.attr.sideItemSpacing,
            R.attr.sidePressedTextBgColor, R.attr.sidePressedTextColor, R.attr.sideTextColor, R.attr.sideTextSize};

        private styleable() {
        }
    }
}
