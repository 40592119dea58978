/*
 * Holds 782 int constants, one per named resource entry, each in the 0xPPTTEEEE layout Android
 * uses for resource IDs and that calls such as Resources.getDrawable(int) take. Every value shares
 * the upper half 0x7f02, and the low 16 bits cover 0x0000 through 0x030d with no gap and no
 * repeat, so each field owns exactly one entry index. Fields are listed in plain character order
 * of their names, and the values follow that order except for two entries noted below. There is no
 * state, method or required call order. Because each field is a compile-time constant, javac
 * copies its value into any class that reads it, so readers only see a changed value after they
 * are recompiled.
 */
package cn.zenrevik.kwmusiccar;

/**
 * Only static final int constants live in this final class. Reading one of its fields by name
 * therefore never loads or initializes the class at run time, and no subclass can add or shadow
 * entries. Each constant is fixed when a reading class is compiled, so a value stored or passed
 * around as a plain int has no tie back to its field name.
 */
public final class R$drawable {

    /**
     * a1 holds entry index 0, the first slot. Names sort by character code, one character at a
     * time. That is why a103 comes after a1, since a prefix sorts before its longer forms, and
     * before a11, since at the third character '0' is below '1'. For every field above
     * notification_stop, the value is the field's position in that order.
     */
    public static final int a1 = 0x7f020000;
    public static final int a103 = 0x7f020001;
    public static final int a11 = 0x7f020002;
    public static final int a12 = 0x7f020003;
    public static final int a123 = 0x7f020004;
    public static final int a124 = 0x7f020005;
    public static final int a125 = 0x7f020006;
    public static final int a126 = 0x7f020007;
    public static final int a127 = 0x7f020008;
    public static final int a128 = 0x7f020009;
    public static final int a129 = 0x7f02000a;
    public static final int a13 = 0x7f02000b;
    public static final int a130 = 0x7f02000c;
    public static final int a131 = 0x7f02000d;
    public static final int a132 = 0x7f02000e;
    public static final int a133 = 0x7f02000f;
    public static final int a134 = 0x7f020010;
    public static final int a137 = 0x7f020011;
    public static final int a138 = 0x7f020012;
    public static final int a139 = 0x7f020013;
    public static final int a14 = 0x7f020014;
    public static final int a143 = 0x7f020015;
    public static final int a144 = 0x7f020016;
    public static final int a145 = 0x7f020017;
    public static final int a146 = 0x7f020018;
    public static final int a15 = 0x7f020019;
    public static final int a16 = 0x7f02001a;
    public static final int a181 = 0x7f02001b;
    public static final int a182 = 0x7f02001c;
    public static final int a185 = 0x7f02001d;
    /**
     * a2 is 0x7f02001e, index 30. All thirty names above it begin with a1, from a1 itself through
     * a185, and under character order every one of them precedes a2. The size of a numeric suffix
     * therefore says nothing about position: a2 lands between a185 and a20, and a3 further down
     * sits at index 62.
     */
    public static final int a2 = 0x7f02001e;
    public static final int a20 = 0x7f02001f;
    public static final int a202 = 0x7f020020;
    public static final int a21 = 0x7f020021;
    public static final int a215 = 0x7f020022;
    public static final int a22 = 0x7f020023;
    public static final int a23 = 0x7f020024;
    public static final int a231 = 0x7f020025;
    public static final int a232 = 0x7f020026;
    public static final int a233 = 0x7f020027;
    public static final int a24 = 0x7f020028;
    public static final int a248 = 0x7f020029;
    public static final int a249 = 0x7f02002a;
    public static final int a250 = 0x7f02002b;
    public static final int a251 = 0x7f02002c;
    public static final int a256 = 0x7f02002d;
    public static final int a257 = 0x7f02002e;
    public static final int a258 = 0x7f02002f;
    public static final int a259 = 0x7f020030;
    public static final int a260 = 0x7f020031;
    public static final int a261 = 0x7f020032;
    public static final int a262 = 0x7f020033;
    public static final int a27 = 0x7f020034;
    public static final int a275 = 0x7f020035;
    public static final int a28 = 0x7f020036;
    public static final int a282 = 0x7f020037;
    public static final int a283 = 0x7f020038;
    public static final int a284 = 0x7f020039;
    public static final int a285 = 0x7f02003a;
    public static final int a286 = 0x7f02003b;
    public static final int a287 = 0x7f02003c;
    public static final int a290 = 0x7f02003d;
    public static final int a3 = 0x7f02003e;
    public static final int a30 = 0x7f02003f;
    public static final int a32 = 0x7f020040;
    public static final int a33 = 0x7f020041;
    public static final int a336 = 0x7f020042;
    public static final int a337 = 0x7f020043;
    public static final int a34 = 0x7f020044;
    public static final int a36 = 0x7f020045;
    public static final int a360 = 0x7f020046;
    public static final int a37 = 0x7f020047;
    public static final int a370 = 0x7f020048;
    public static final int a371 = 0x7f020049;
    public static final int a372 = 0x7f02004a;
    public static final int a374 = 0x7f02004b;
    public static final int a39 = 0x7f02004c;
    public static final int a4 = 0x7f02004d;
    public static final int a40 = 0x7f02004e;
    public static final int a467 = 0x7f02004f;
    public static final int a468 = 0x7f020050;
    public static final int a476 = 0x7f020051;
    public static final int a477 = 0x7f020052;
    public static final int a478 = 0x7f020053;
    public static final int a479 = 0x7f020054;
    public static final int a48 = 0x7f020055;
    public static final int a480 = 0x7f020056;
    public static final int a481 = 0x7f020057;
    public static final int a49 = 0x7f020058;
    public static final int a5 = 0x7f020059;
    public static final int a50 = 0x7f02005a;
    public static final int a51 = 0x7f02005b;
    public static final int a52 = 0x7f02005c;
    public static final int a53 = 0x7f02005d;
    public static final int a54 = 0x7f02005e;
    public static final int a55 = 0x7f02005f;
    public static final int a56 = 0x7f020060;
    public static final int a57 = 0x7f020061;
    public static final int a572 = 0x7f020062;
    public static final int a574 = 0x7f020063;
    public static final int a575 = 0x7f020064;
    public static final int a577 = 0x7f020065;
    public static final int a578 = 0x7f020066;
    public static final int a579 = 0x7f020067;
    public static final int a58 = 0x7f020068;
    public static final int a580 = 0x7f020069;
    public static final int a582 = 0x7f02006a;
    public static final int a584 = 0x7f02006b;
    public static final int a587 = 0x7f02006c;
    public static final int a588 = 0x7f02006d;
    public static final int a589 = 0x7f02006e;
    public static final int a590 = 0x7f02006f;
    public static final int a592 = 0x7f020070;
    public static final int a593 = 0x7f020071;
    public static final int a594 = 0x7f020072;
    public static final int a595 = 0x7f020073;
    public static final int a596 = 0x7f020074;
    public static final int a597 = 0x7f020075;
    public static final int a598 = 0x7f020076;
    public static final int a599 = 0x7f020077;
    public static final int a6 = 0x7f020078;
    public static final int a60 = 0x7f020079;
    public static final int a600 = 0x7f02007a;
    public static final int a601 = 0x7f02007b;
    public static final int a602 = 0x7f02007c;
    public static final int a603 = 0x7f02007d;
    public static final int a604 = 0x7f02007e;
    public static final int a605 = 0x7f02007f;
    public static final int a606 = 0x7f020080;
    public static final int a607 = 0x7f020081;
    public static final int a608 = 0x7f020082;
    public static final int a609 = 0x7f020083;
    public static final int a61 = 0x7f020084;
    public static final int a610 = 0x7f020085;
    public static final int a611 = 0x7f020086;
    public static final int a612 = 0x7f020087;
    public static final int a613 = 0x7f020088;
    public static final int a62 = 0x7f020089;
    public static final int a63 = 0x7f02008a;
    /**
     * a6701 and a6702 come after a63 because at the third character '7' sorts above '3'. They come
     * before a7 because their second character '6' is below '7'. a91 and a999999 then take 0x8e
     * and 0x8f, the last two slots before the underscore names.
     */
    public static final int a6701 = 0x7f02008b;
    public static final int a6702 = 0x7f02008c;
    public static final int a7 = 0x7f02008d;
    public static final int a91 = 0x7f02008e;
    public static final int a999999 = 0x7f02008f;
    /**
     * '_' is 0x5F in ASCII, above the digits 0x30 to 0x39 and below the lowercase letters from
     * 0x61. So a_60 (0x90) and a_91 (0x91) fall after a999999 and before every name starting ad_.
     * The ID of a_60 is thus unrelated to a60 at 0x79, even though the two names share digits.
     */
    public static final int a_60 = 0x7f020090;
    public static final int a_91 = 0x7f020091;
    /**
     * ad_icon_label takes index 146 (0x92), so all 146 names above it begin with a followed by a
     * digit or '_'. The five ad_ names then fill 0x92 to 0x96 in a row, ending at ad_skip_btn.
     */
    public static final int ad_icon_label = 0x7f020092;
    public static final int ad_panel_bg = 0x7f020093;
    public static final int ad_propagation_dialog_close = 0x7f020094;
    public static final int ad_propagation_label = 0x7f020095;
    public static final int ad_skip_btn = 0x7f020096;
    public static final int anim_loading = 0x7f020097;
    public static final int anim_pull_loading = 0x7f020098;
    public static final int app_logo = 0x7f020099;
    /**
     * bar_effect (0x9a) precedes bar_effect_text (0x9b) because a name that is a prefix of another
     * sorts first. Nothing in either value links the two beyond that adjacency.
     */
    public static final int bar_effect = 0x7f02009a;
    public static final int bar_effect_text = 0x7f02009b;
    public static final int bg_car_brand_logo = 0x7f02009c;
    public static final int bg_dialog_btn_cancle_pressed = 0x7f02009d;
    public static final int bg_dialog_btn_ok_pressed = 0x7f02009e;
    public static final int bg_dialog_vertical_btn_bottom_pressed = 0x7f02009f;
    public static final int bg_dialog_white_transparent = 0x7f0200a0;
    public static final int bg_fm_city = 0x7f0200a1;
    public static final int bg_fm_country = 0x7f0200a2;
    public static final int bg_fm_item_category = 0x7f0200a3;
    public static final int bg_my_fm_collected = 0x7f0200a4;
    public static final int bg_qucik_locate_view = 0x7f0200a5;
    public static final int bg_radio = 0x7f0200a6;
    public static final int bg_room_init_loading_progress = 0x7f0200a7;
    public static final int bg_simple_white_button = 0x7f0200a8;
    public static final int bg_simple_white_button_left = 0x7f0200a9;
    public static final int bg_simple_white_button_right = 0x7f0200aa;
    public static final int bg_text_index_selector = 0x7f0200ab;
    public static final int btn_back = 0x7f0200ac;
    public static final int btn_batch_operation_add_selector = 0x7f0200ad;
    public static final int btn_batch_operation_delete_selector = 0x7f0200ae;
    /**
     * btn_fm_fav, its _down and _normal forms and btn_fm_fav_selector fill 0xaf to 0xb2.
     * btn_fm_faved and its two forms follow at 0xb3 to 0xb5, because 'e' sorts above '_'.
     * Offsetting a base ID to reach a variant, such as btn_fm_fav + 1 for btn_fm_fav_down, holds
     * only inside such a contiguous run and only for this exact numbering.
     */
    public static final int btn_fm_fav = 0x7f0200af;
    public static final int btn_fm_fav_down = 0x7f0200b0;
    public static final int btn_fm_fav_normal = 0x7f0200b1;
    public static final int btn_fm_fav_selector = 0x7f0200b2;
    public static final int btn_fm_faved = 0x7f0200b3;
    public static final int btn_fm_faved_down = 0x7f0200b4;
    public static final int btn_fm_faved_normal = 0x7f0200b5;
    public static final int btn_fm_list = 0x7f0200b6;
    public static final int btn_fm_list_down = 0x7f0200b7;
    public static final int btn_fm_list_normal = 0x7f0200b8;
    public static final int btn_fm_paused = 0x7f0200b9;
    public static final int btn_fm_paused_down = 0x7f0200ba;
    public static final int btn_fm_paused_normal = 0x7f0200bb;
    public static final int btn_fm_play = 0x7f0200bc;
    public static final int btn_fm_play_down = 0x7f0200bd;
    public static final int btn_fm_play_normal = 0x7f0200be;
    public static final int btn_fm_play_selector = 0x7f0200bf;
    public static final int btn_list_delete = 0x7f0200c0;
    public static final int btn_mv_controller_list = 0x7f0200c1;
    public static final int btn_mv_download = 0x7f0200c2;
    public static final int btn_mv_downloaded = 0x7f0200c3;
    public static final int btn_mv_downloading = 0x7f0200c4;
    public static final int btn_next = 0x7f0200c5;
    public static final int btn_play = 0x7f0200c6;
    public static final int btn_pre = 0x7f0200c7;
    public static final int btn_preset_car_sound_effect_selector = 0x7f0200c8;
    public static final int btn_puase = 0x7f0200c9;
    public static final int btn_reset_car_sound_effect_selector = 0x7f0200ca;
    public static final int btn_search_delete = 0x7f0200cb;
    /**
     * btnh_little_board sorts after every btn_ name because 'h' (0x68) is above '_' (0x5F). It
     * therefore takes 0xcc at the end of the btn group, far from little_board at 0x1ff. Sharing a
     * name suffix puts entries near each other only when their prefixes sort together.
     */
    public static final int btnh_little_board = 0x7f0200cc;
    public static final int car_effect_set_thumb_img = 0x7f0200cd;
    public static final int car_sound_effect_switch_selector = 0x7f0200ce;
    public static final int chat_default_pic = 0x7f0200cf;
    public static final int chat_icon_system = 0x7f0200d0;
    public static final int control_btn_next = 0x7f0200d1;
    public static final int control_btn_play = 0x7f0200d2;
    public static final int control_btn_puase = 0x7f0200d3;
    public static final int control_play_next = 0x7f0200d4;
    public static final int control_play_next_click = 0x7f0200d5;
    /**
     * current_playlist_delete and its _down form are adjacent at 0xd6 and 0xd7. A base name and a
     * longer name it prefixes are adjacent whenever no third name falls between them in character
     * order.
     */
    public static final int current_playlist_delete = 0x7f0200d6;
    public static final int current_playlist_delete_down = 0x7f0200d7;
    public static final int custom_divider = 0x7f0200d8;
    public static final int def_user_icon = 0x7f0200d9;
    public static final int default_network_errortip_nor = 0x7f0200da;
    public static final int default_nodata_errortip_nor = 0x7f0200db;
    /**
     * f0 sits at 0xdc, index 220, directly after the 220 fields above it. The f names run in
     * character order: f0, f1, then f10 through f19, and only then f2. So f0 + n equals fn only
     * for n = 0 and 1; f2 is 0x7f0200e8, twelve above f0, and f38 is followed by f4 at 0xfd. The
     * 39 f names fill 0xdc to 0x102 without a gap.
     */
    public static final int f0 = 0x7f0200dc;
    public static final int f1 = 0x7f0200dd;
    public static final int f10 = 0x7f0200de;
    public static final int f11 = 0x7f0200df;
    public static final int f12 = 0x7f0200e0;
    public static final int f13 = 0x7f0200e1;
    public static final int f14 = 0x7f0200e2;
    public static final int f15 = 0x7f0200e3;
    public static final int f16 = 0x7f0200e4;
    public static final int f17 = 0x7f0200e5;
    public static final int f18 = 0x7f0200e6;
    public static final int f19 = 0x7f0200e7;
    public static final int f2 = 0x7f0200e8;
    public static final int f20 = 0x7f0200e9;
    public static final int f21 = 0x7f0200ea;
    public static final int f22 = 0x7f0200eb;
    public static final int f23 = 0x7f0200ec;
    public static final int f24 = 0x7f0200ed;
    public static final int f25 = 0x7f0200ee;
    public static final int f26 = 0x7f0200ef;
    public static final int f27 = 0x7f0200f0;
    public static final int f28 = 0x7f0200f1;
    public static final int f29 = 0x7f0200f2;
    public static final int f3 = 0x7f0200f3;
    public static final int f30 = 0x7f0200f4;
    public static final int f31 = 0x7f0200f5;
    public static final int f32 = 0x7f0200f6;
    public static final int f33 = 0x7f0200f7;
    public static final int f34 = 0x7f0200f8;
    public static final int f35 = 0x7f0200f9;
    public static final int f36 = 0x7f0200fa;
    public static final int f37 = 0x7f0200fb;
    public static final int f38 = 0x7f0200fc;
    public static final int f4 = 0x7f0200fd;
    public static final int f5 = 0x7f0200fe;
    public static final int f6 = 0x7f0200ff;
    public static final int f7 = 0x7f020100;
    public static final int f8 = 0x7f020101;
    public static final int f9 = 0x7f020102;
    /**
     * ff0 to ff5 come after f9 (0x102) because their second character 'f' sorts above every digit.
     * Their single-digit suffixes keep numeric order, so these six take 0x103 to 0x108 in a row,
     * and ff0 + n gives ffn for n from 0 to 5.
     */
    public static final int ff0 = 0x7f020103;
    public static final int ff1 = 0x7f020104;
    public static final int ff2 = 0x7f020105;
    public static final int ff3 = 0x7f020106;
    public static final int ff4 = 0x7f020107;
    public static final int ff5 = 0x7f020108;
    public static final int fm_play_buffer = 0x7f020109;
    /**
     * The gl_gift_ suffixes sort as text, not as numbers: 1, 10, 1314, 200, 300, 3344, 5, 50, 520,
     * 99, 999, 9999, then all_in, free and item_select_full, filling 0x10a to 0x118. So gl_gift_5
     * at 0x110 lies above gl_gift_1314 at 0x10c. Turning a number into one of these fields needs
     * an explicit table rather than arithmetic on the suffix.
     */
    public static final int gl_gift_1 = 0x7f02010a;
    public static final int gl_gift_10 = 0x7f02010b;
    public static final int gl_gift_1314 = 0x7f02010c;
    public static final int gl_gift_200 = 0x7f02010d;
    public static final int gl_gift_300 = 0x7f02010e;
    public static final int gl_gift_3344 = 0x7f02010f;
    public static final int gl_gift_5 = 0x7f020110;
    public static final int gl_gift_50 = 0x7f020111;
    public static final int gl_gift_520 = 0x7f020112;
    public static final int gl_gift_99 = 0x7f020113;
    public static final int gl_gift_999 = 0x7f020114;
    public static final int gl_gift_9999 = 0x7f020115;
    public static final int gl_gift_all_in = 0x7f020116;
    public static final int gl_gift_free = 0x7f020117;
    public static final int gl_gift_item_select_full = 0x7f020118;
    public static final int heart_blue = 0x7f020119;
    public static final int heart_green = 0x7f02011a;
    public static final int heart_pink = 0x7f02011b;
    public static final int heart_purple = 0x7f02011c;
    public static final int heart_red = 0x7f02011d;
    public static final int heart_red_small = 0x7f02011e;
    public static final int heart_yellow_star = 0x7f02011f;
    public static final int home_ad_close = 0x7f020120;
    public static final int home_ad_enter = 0x7f020121;
    public static final int home_ad_icon_close = 0x7f020122;
    public static final int home_gif_bg = 0x7f020123;
    public static final int home_gif_point = 0x7f020124;
    /**
     * home_radio_play, its _click form and its _selector take 0x125 to 0x127 in a row, and
     * home_radio_suspen repeats that base, click, selector order at 0x128 to 0x12a. The home_song
     * group breaks the pattern. home_song_suspen_selector (0x12f) sorts before home_song_suspend
     * (0x130) and home_song_suspend_click (0x131), because after suspen the character '_' (0x5F)
     * is below 'd' (0x64), so the selector comes first there.
     */
    public static final int home_radio_play = 0x7f020125;
    public static final int home_radio_play_click = 0x7f020126;
    public static final int home_radio_play_selector = 0x7f020127;
    public static final int home_radio_suspen = 0x7f020128;
    public static final int home_radio_suspen_click = 0x7f020129;
    public static final int home_radio_suspen_selector = 0x7f02012a;
    public static final int home_search = 0x7f02012b;
    public static final int home_song_play = 0x7f02012c;
    public static final int home_song_play_click = 0x7f02012d;
    public static final int home_song_play_selector = 0x7f02012e;
    public static final int home_song_suspen_selector = 0x7f02012f;
    public static final int home_song_suspend = 0x7f020130;
    public static final int home_song_suspend_click = 0x7f020131;
    /**
     * The ic_ names (0x132 to 0x135) sort before ico_sync (0x136), because at the third character
     * '_' is below 'o'. ico_sync in turn sorts before every icon_ name (from 0x137), because at
     * the fourth character '_' is below 'n'.
     */
    public static final int ic_control_tag = 0x7f020132;
    public static final int ic_manager_tag = 0x7f020133;
    public static final int ic_no_sdcard = 0x7f020134;
    public static final int ic_singer_tag = 0x7f020135;
    public static final int ico_sync = 0x7f020136;
    public static final int icon_about_us_selecter = 0x7f020137;
    public static final int icon_add_btn = 0x7f020138;
    public static final int icon_del_btn = 0x7f020139;
    public static final int icon_my_music_bag_selecter = 0x7f02013a;
    public static final int icon_my_skin_selecter = 0x7f02013b;
    public static final int icon_my_song_list_refresh_selector = 0x7f02013c;
    public static final int icon_my_song_list_selector = 0x7f02013d;
    public static final int icon_recentplay_selecter = 0x7f02013e;
    public static final int imagespan_default_pic = 0x7f02013f;
    public static final int isb_indicator_rounded_corners = 0x7f020140;
    public static final int isb_indicator_square_corners = 0x7f020141;
    public static final int item_currentmusic_anim_page_playing = 0x7f020142;
    public static final int item_currentmusic_bg = 0x7f020143;
    /**
     * The five-digit zero-padded suffixes 00000 to 00019 make character order match numeric order.
     * These 20 fields therefore hold consecutive values 0x144 through 0x157, and
     * item_currentmusic_gif_00000 + n gives the field with suffix n for n from 0 to 19. One step
     * past the last lands on item_fm_txt_title_shape at 0x158, not on a further entry of this run.
     */
    public static final int item_currentmusic_gif_00000 = 0x7f020144;
    public static final int item_currentmusic_gif_00001 = 0x7f020145;
    public static final int item_currentmusic_gif_00002 = 0x7f020146;
    public static final int item_currentmusic_gif_00003 = 0x7f020147;
    public static final int item_currentmusic_gif_00004 = 0x7f020148;
    public static final int item_currentmusic_gif_00005 = 0x7f020149;
    public static final int item_currentmusic_gif_00006 = 0x7f02014a;
    public static final int item_currentmusic_gif_00007 = 0x7f02014b;
    public static final int item_currentmusic_gif_00008 = 0x7f02014c;
    public static final int item_currentmusic_gif_00009 = 0x7f02014d;
    public static final int item_currentmusic_gif_00010 = 0x7f02014e;
    public static final int item_currentmusic_gif_00011 = 0x7f02014f;
    public static final int item_currentmusic_gif_00012 = 0x7f020150;
    public static final int item_currentmusic_gif_00013 = 0x7f020151;
    public static final int item_currentmusic_gif_00014 = 0x7f020152;
    public static final int item_currentmusic_gif_00015 = 0x7f020153;
    public static final int item_currentmusic_gif_00016 = 0x7f020154;
    public static final int item_currentmusic_gif_00017 = 0x7f020155;
    public static final int item_currentmusic_gif_00018 = 0x7f020156;
    public static final int item_currentmusic_gif_00019 = 0x7f020157;
    public static final int item_fm_txt_title_shape = 0x7f020158;
    public static final int item_index_circle = 0x7f020159;
    public static final int item_music_bg = 0x7f02015a;
    public static final int item_music_icon = 0x7f02015b;
    /**
     * kw_dialog_ names sort before kwjx_ names because '_' (0x5F) is below 'j' (0x6A). The eight
     * kw_dialog_ entries take 0x15c to 0x163, and the kwjx_ run starts right after at 0x164.
     */
    public static final int kw_dialog_bottom_btn_white_selector = 0x7f02015c;
    public static final int kw_dialog_btn_dark_selector = 0x7f02015d;
    public static final int kw_dialog_btn_tv_dark_selector = 0x7f02015e;
    public static final int kw_dialog_cancle_btn_white_selector = 0x7f02015f;
    public static final int kw_dialog_close_btn = 0x7f020160;
    public static final int kw_dialog_ok_btn_white_selector = 0x7f020161;
    public static final int kw_dialog_vertical_bottom_btn_white_selector = 0x7f020162;
    public static final int kw_dialog_vertical_upper_btn_white_selector = 0x7f020163;
    /**
     * The kwjx_ names run without interruption from here through kwjx_zhenaituan_finish: 153
     * entries from 0x164 to 0x1fc. Subgroups inside keep character order too. For example,
     * kwjx_attention_pc_user_bg_click (0x165) precedes every kwjx_audio_ entry because at the
     * second letter after kwjx_, 't' sorts below 'u'.
     */
    public static final int kwjx_anchor_user_info_title_bg_item = 0x7f020164;
    public static final int kwjx_attention_pc_user_bg_click = 0x7f020165;
    public static final int kwjx_attention_pc_user_bg_normal = 0x7f020166;
    public static final int kwjx_audio_connection_back_icon = 0x7f020167;
    public static final int kwjx_audio_connection_pick_up_icon = 0x7f020168;
    public static final int kwjx_audio_enter_welcome_bg = 0x7f020169;
    public static final int kwjx_audio_enter_welcome_ic = 0x7f02016a;
    public static final int kwjx_audio_enter_welcome_icon = 0x7f02016b;
    public static final int kwjx_audio_gift_btn_normal = 0x7f02016c;
    public static final int kwjx_audio_gift_show_view_bg = 0x7f02016d;
    public static final int kwjx_audio_gift_super = 0x7f02016e;
    public static final int kwjx_audio_gift_week = 0x7f02016f;
    public static final int kwjx_audio_gift_xing = 0x7f020170;
    public static final int kwjx_audio_left_back = 0x7f020171;
    /**
     * kwjx_audio_play (0x172) precedes its numbered forms _1 to _3 at 0x173 to 0x175, and
     * kwjx_audio_play_gif follows them at 0x176. The bare name is a prefix of the others, and
     * digits sort below letters.
     */
    public static final int kwjx_audio_play = 0x7f020172;
    public static final int kwjx_audio_play_1 = 0x7f020173;
    public static final int kwjx_audio_play_2 = 0x7f020174;
    public static final int kwjx_audio_play_3 = 0x7f020175;
    public static final int kwjx_audio_play_gif = 0x7f020176;
    public static final int kwjx_audio_room_bg = 0x7f020177;
    public static final int kwjx_audio_room_pic_bg = 0x7f020178;
    public static final int kwjx_audio_tag_bg = 0x7f020179;
    public static final int kwjx_back = 0x7f02017a;
    public static final int kwjx_back_icon = 0x7f02017b;
    public static final int kwjx_bg = 0x7f02017c;
    public static final int kwjx_bg_attention_pc_user = 0x7f02017d;
    public static final int kwjx_bg_dialog_white = 0x7f02017e;
    public static final int kwjx_bg_green_corner = 0x7f02017f;
    public static final int kwjx_bg_rob_seat_edit = 0x7f020180;
    public static final int kwjx_btn_bg_attention = 0x7f020181;
    public static final int kwjx_btn_bg_attention_cancel = 0x7f020182;
    /**
     * kwjx_btn_fly_screen_off (0x183) and _on (0x184) are adjacent, with off first because 'f'
     * sorts below 'n'. sound_set_switch_off and _on follow the same rule at 0x2ed and 0x2ee. Both
     * pairs sit together only because no other name falls between their two spellings.
     */
    public static final int kwjx_btn_fly_screen_off = 0x7f020183;
    public static final int kwjx_btn_fly_screen_on = 0x7f020184;
    public static final int kwjx_btn_ring_off_normal = 0x7f020185;
    public static final int kwjx_btn_ring_up = 0x7f020186;
    public static final int kwjx_chat_item_truelove_bg = 0x7f020187;
    public static final int kwjx_chat_item_truelove_jiantou = 0x7f020188;
    public static final int kwjx_chat_list_audio_item_bg = 0x7f020189;
    public static final int kwjx_chat_list_divider = 0x7f02018a;
    public static final int kwjx_chat_list_guide_item_bg = 0x7f02018b;
    public static final int kwjx_chat_list_phone_item_bg = 0x7f02018c;
    public static final int kwjx_chat_list_sys_item_bg = 0x7f02018d;
    public static final int kwjx_emotiondel = 0x7f02018e;
    public static final int kwjx_enter_welcome_bg = 0x7f02018f;
    public static final int kwjx_enter_welcome_icon = 0x7f020190;
    public static final int kwjx_follow_start_icon = 0x7f020191;
    public static final int kwjx_follow_yes = 0x7f020192;
    public static final int kwjx_gift_item_select_bg = 0x7f020193;
    public static final int kwjx_gift_page_double_hit_icon = 0x7f020194;
    public static final int kwjx_gift_page_give_icon = 0x7f020195;
    public static final int kwjx_gift_page_recharge_icon = 0x7f020196;
    public static final int kwjx_gift_page_select_gift_num_bg = 0x7f020197;
    public static final int kwjx_gift_page_select_gift_num_top = 0x7f020198;
    public static final int kwjx_gift_page_store_house_click_full = 0x7f020199;
    public static final int kwjx_gift_page_store_house_full_btn = 0x7f02019a;
    public static final int kwjx_gift_page_store_house_normal_full = 0x7f02019b;
    public static final int kwjx_gift_yumao_j = 0x7f02019c;
    public static final int kwjx_gift_yumao_z = 0x7f02019d;
    public static final int kwjx_gl_gift_item_select = 0x7f02019e;
    public static final int kwjx_guide_btn_bg = 0x7f02019f;
    public static final int kwjx_ic_phone = 0x7f0201a0;
    public static final int kwjx_jiazhenaituan = 0x7f0201a1;
    public static final int kwjx_label_bg = 0x7f0201a2;
    public static final int kwjx_live_beauty_icon = 0x7f0201a3;
    public static final int kwjx_live_edit_input = 0x7f0201a4;
    public static final int kwjx_live_emoji_btn_normal = 0x7f0201a5;
    public static final int kwjx_liveroom_middle_tab_item_selecter = 0x7f0201a6;
    public static final int kwjx_liveroom_tab_item_seleced = 0x7f0201a7;
    /**
     * kwjx_loading (0x1a8) precedes kwjx_loading01 to kwjx_loading07, which hold consecutive
     * values 0x1a9 to 0x1af. So kwjx_loading01 + n − 1 gives the field with suffix 0n for n from 1
     * to 7. kwjx_loading_data_anim follows at 0x1b0 because '_' sorts above every digit.
     */
    public static final int kwjx_loading = 0x7f0201a8;
    public static final int kwjx_loading01 = 0x7f0201a9;
    public static final int kwjx_loading02 = 0x7f0201aa;
    public static final int kwjx_loading03 = 0x7f0201ab;
    public static final int kwjx_loading04 = 0x7f0201ac;
    public static final int kwjx_loading05 = 0x7f0201ad;
    public static final int kwjx_loading06 = 0x7f0201ae;
    public static final int kwjx_loading07 = 0x7f0201af;
    public static final int kwjx_loading_data_anim = 0x7f0201b0;
    public static final int kwjx_net_unavailable = 0x7f0201b1;
    public static final int kwjx_official_icon = 0x7f0201b2;
    public static final int kwjx_online_playing = 0x7f0201b3;
    public static final int kwjx_open_vip_icon = 0x7f0201b4;
    public static final int kwjx_pc_gift_double_hit = 0x7f0201b5;
    public static final int kwjx_person_center = 0x7f0201b6;
    public static final int kwjx_return_bottom_img_b = 0x7f0201b7;
    public static final int kwjx_return_bottom_img_w = 0x7f0201b8;
    public static final int kwjx_room_back = 0x7f0201b9;
    public static final int kwjx_room_bottom_icon_gift = 0x7f0201ba;
    public static final int kwjx_room_bottom_icon_lianmai = 0x7f0201bb;
    public static final int kwjx_room_bottom_icon_text = 0x7f0201bc;
    public static final int kwjx_room_bottom_icon_voice = 0x7f0201bd;
    public static final int kwjx_room_bottom_item_divider_bg = 0x7f0201be;
    public static final int kwjx_room_divider_bg = 0x7f0201bf;
    public static final int kwjx_room_gift_page_racharge_arrows = 0x7f0201c0;
    public static final int kwjx_room_gift_page_racharge_bg = 0x7f0201c1;
    public static final int kwjx_room_gift_page_send_arrows = 0x7f0201c2;
    public static final int kwjx_room_gift_page_send_arrows_down = 0x7f0201c3;
    public static final int kwjx_room_gift_page_send_bg = 0x7f0201c4;
    public static final int kwjx_room_gift_page_send_btn_bg = 0x7f0201c5;
    public static final int kwjx_room_gift_page_title_bg = 0x7f0201c6;
    public static final int kwjx_room_guanzhu_finish = 0x7f0201c7;
    public static final int kwjx_room_recomment_replace_btn_bg = 0x7f0201c8;
    public static final int kwjx_room_topic_bg = 0x7f0201c9;
    public static final int kwjx_search_bg_shape = 0x7f0201ca;
    public static final int kwjx_search_history_delete = 0x7f0201cb;
    public static final int kwjx_search_ic_search_selector_cancel = 0x7f0201cc;
    public static final int kwjx_send_msg_btn = 0x7f0201cd;
    public static final int kwjx_shape_anchor_picture = 0x7f0201ce;
    public static final int kwjx_show_bg_follow_live = 0x7f0201cf;
    public static final int kwjx_show_gift_lock = 0x7f0201d0;
    /**
     * The five kwjx_star_icon_ fields hold 0x1d1 to 0x1d5 in a row. Their single-digit suffixes
     * keep numeric order, so kwjx_star_icon_1 + n − 1 selects suffix n for n from 1 to 5.
     */
    public static final int kwjx_star_icon_1 = 0x7f0201d1;
    public static final int kwjx_star_icon_2 = 0x7f0201d2;
    public static final int kwjx_star_icon_3 = 0x7f0201d3;
    public static final int kwjx_star_icon_4 = 0x7f0201d4;
    public static final int kwjx_star_icon_5 = 0x7f0201d5;
    /**
     * Within kwjx_star_light2_icon_ the suffix 10 sorts between 1 and 2, so _1 is 0x1d6, _10 is
     * 0x1d7 and _2 is 0x1d8. Stepping one from _1 therefore reaches _10, not _2, and the light3
     * group repeats the pattern at 0x1e0 to 0x1e9. Both ten-entry groups sort before
     * kwjx_star_light_icon_ because '2' and '3' are below '_'.
     */
    public static final int kwjx_star_light2_icon_1 = 0x7f0201d6;
    public static final int kwjx_star_light2_icon_10 = 0x7f0201d7;
    public static final int kwjx_star_light2_icon_2 = 0x7f0201d8;
    public static final int kwjx_star_light2_icon_3 = 0x7f0201d9;
    public static final int kwjx_star_light2_icon_4 = 0x7f0201da;
    public static final int kwjx_star_light2_icon_5 = 0x7f0201db;
    public static final int kwjx_star_light2_icon_6 = 0x7f0201dc;
    public static final int kwjx_star_light2_icon_7 = 0x7f0201dd;
    public static final int kwjx_star_light2_icon_8 = 0x7f0201de;
    public static final int kwjx_star_light2_icon_9 = 0x7f0201df;
    public static final int kwjx_star_light3_icon_1 = 0x7f0201e0;
    public static final int kwjx_star_light3_icon_10 = 0x7f0201e1;
    public static final int kwjx_star_light3_icon_2 = 0x7f0201e2;
    public static final int kwjx_star_light3_icon_3 = 0x7f0201e3;
    public static final int kwjx_star_light3_icon_4 = 0x7f0201e4;
    public static final int kwjx_star_light3_icon_5 = 0x7f0201e5;
    public static final int kwjx_star_light3_icon_6 = 0x7f0201e6;
    public static final int kwjx_star_light3_icon_7 = 0x7f0201e7;
    public static final int kwjx_star_light3_icon_8 = 0x7f0201e8;
    public static final int kwjx_star_light3_icon_9 = 0x7f0201e9;
    /**
     * The twelve kwjx_star_light_icon_ fields fill 0x1ea to 0x1f5. _2 sits four above _1 (0x1ee −
     * 0x1ea) because _10, _11 and _12 come between them, and _9 is the last at 0x1f5.
     */
    public static final int kwjx_star_light_icon_1 = 0x7f0201ea;
    public static final int kwjx_star_light_icon_10 = 0x7f0201eb;
    public static final int kwjx_star_light_icon_11 = 0x7f0201ec;
    public static final int kwjx_star_light_icon_12 = 0x7f0201ed;
    public static final int kwjx_star_light_icon_2 = 0x7f0201ee;
    public static final int kwjx_star_light_icon_3 = 0x7f0201ef;
    public static final int kwjx_star_light_icon_4 = 0x7f0201f0;
    public static final int kwjx_star_light_icon_5 = 0x7f0201f1;
    public static final int kwjx_star_light_icon_6 = 0x7f0201f2;
    public static final int kwjx_star_light_icon_7 = 0x7f0201f3;
    public static final int kwjx_star_light_icon_8 = 0x7f0201f4;
    public static final int kwjx_star_light_icon_9 = 0x7f0201f5;
    public static final int kwjx_top_up_coin = 0x7f0201f6;
    public static final int kwjx_video_gift_true_love = 0x7f0201f7;
    public static final int kwjx_voice2text_bg = 0x7f0201f8;
    public static final int kwjx_voice2text_left_cancel_btn_bg = 0x7f0201f9;
    public static final int kwjx_voice2text_percent = 0x7f0201fa;
    public static final int kwjx_voice2text_right_start_btn_bg = 0x7f0201fb;
    public static final int kwjx_zhenaituan_finish = 0x7f0201fc;
    public static final int lebal_ad = 0x7f0201fd;
    public static final int light_adjust = 0x7f0201fe;
    public static final int little_board = 0x7f0201ff;
    public static final int live_emoji_btn = 0x7f020200;
    public static final int live_end_bkgrd = 0x7f020201;
    public static final int live_guard_head_s = 0x7f020202;
    public static final int live_guard_head_t = 0x7f020203;
    public static final int live_guard_head_y = 0x7f020204;
    /**
     * live_loading (0x205) comes first, then live_loading_0 to live_loading_4 in a row at 0x206 to
     * 0x20a. Single-digit suffixes keep numeric order, so live_loading_0 + n gives suffix n for n
     * from 0 to 4.
     */
    public static final int live_loading = 0x7f020205;
    public static final int live_loading_0 = 0x7f020206;
    public static final int live_loading_1 = 0x7f020207;
    public static final int live_loading_2 = 0x7f020208;
    public static final int live_loading_3 = 0x7f020209;
    public static final int live_loading_4 = 0x7f02020a;
    public static final int live_strong_button_white = 0x7f02020b;
    /**
     * loading01 to loading05 take 0x20c to 0x210 in a row. They sort before every loading_ name
     * because '0' (0x30) is below '_' (0x5F). loading01 + n − 1 gives suffix 0n for n from 1 to 5.
     */
    public static final int loading01 = 0x7f02020c;
    public static final int loading02 = 0x7f02020d;
    public static final int loading03 = 0x7f02020e;
    public static final int loading04 = 0x7f02020f;
    public static final int loading05 = 0x7f020210;
    /**
     * The twenty loading_ names with four-digit zero-padded suffixes 0000 to 0019 fill 0x211 to
     * 0x224, so loading_0000 + n gives suffix n for n from 0 to 19. loading_bg follows at 0x225
     * because 'b' sorts above every digit.
     */
    public static final int loading_0000 = 0x7f020211;
    public static final int loading_0001 = 0x7f020212;
    public static final int loading_0002 = 0x7f020213;
    public static final int loading_0003 = 0x7f020214;
    public static final int loading_0004 = 0x7f020215;
    public static final int loading_0005 = 0x7f020216;
    public static final int loading_0006 = 0x7f020217;
    public static final int loading_0007 = 0x7f020218;
    public static final int loading_0008 = 0x7f020219;
    public static final int loading_0009 = 0x7f02021a;
    public static final int loading_0010 = 0x7f02021b;
    public static final int loading_0011 = 0x7f02021c;
    public static final int loading_0012 = 0x7f02021d;
    public static final int loading_0013 = 0x7f02021e;
    public static final int loading_0014 = 0x7f02021f;
    public static final int loading_0015 = 0x7f020220;
    public static final int loading_0016 = 0x7f020221;
    public static final int loading_0017 = 0x7f020222;
    public static final int loading_0018 = 0x7f020223;
    public static final int loading_0019 = 0x7f020224;
    public static final int loading_bg = 0x7f020225;
    public static final int local_icon_music = 0x7f020226;
    public static final int local_icon_sd = 0x7f020227;
    public static final int local_icon_usb = 0x7f020228;
    public static final int login_button_shape = 0x7f020229;
    public static final int login_default_head = 0x7f02022a;
    public static final int login_dlg_bg = 0x7f02022b;
    public static final int login_edit_text_shape = 0x7f02022c;
    public static final int login_icon_clear = 0x7f02022d;
    public static final int lyric_cover_loading = 0x7f02022e;
    public static final int lyric_title_ad_label = 0x7f02022f;
    /**
     * m1 to m69 fill the 69 values 0x230 through 0x274 in character order: m1, then m10 to m19,
     * and only then m2 at 0x23b, eleven above m1. Mapping a number n to the field mN therefore
     * needs a table. m1 + n − 1 names mN only for n = 1, and m9 closes the run at 0x274.
     */
    public static final int m1 = 0x7f020230;
    public static final int m10 = 0x7f020231;
    public static final int m11 = 0x7f020232;
    public static final int m12 = 0x7f020233;
    public static final int m13 = 0x7f020234;
    public static final int m14 = 0x7f020235;
    public static final int m15 = 0x7f020236;
    public static final int m16 = 0x7f020237;
    public static final int m17 = 0x7f020238;
    public static final int m18 = 0x7f020239;
    public static final int m19 = 0x7f02023a;
    public static final int m2 = 0x7f02023b;
    public static final int m20 = 0x7f02023c;
    public static final int m21 = 0x7f02023d;
    public static final int m22 = 0x7f02023e;
    public static final int m23 = 0x7f02023f;
    public static final int m24 = 0x7f020240;
    public static final int m25 = 0x7f020241;
    public static final int m26 = 0x7f020242;
    public static final int m27 = 0x7f020243;
    public static final int m28 = 0x7f020244;
    public static final int m29 = 0x7f020245;
    public static final int m3 = 0x7f020246;
    public static final int m30 = 0x7f020247;
    public static final int m31 = 0x7f020248;
    public static final int m32 = 0x7f020249;
    public static final int m33 = 0x7f02024a;
    public static final int m34 = 0x7f02024b;
    public static final int m35 = 0x7f02024c;
    public static final int m36 = 0x7f02024d;
    public static final int m37 = 0x7f02024e;
    public static final int m38 = 0x7f02024f;
    public static final int m39 = 0x7f020250;
    public static final int m4 = 0x7f020251;
    public static final int m40 = 0x7f020252;
    public static final int m41 = 0x7f020253;
    public static final int m42 = 0x7f020254;
    public static final int m43 = 0x7f020255;
    public static final int m44 = 0x7f020256;
    public static final int m45 = 0x7f020257;
    public static final int m46 = 0x7f020258;
    public static final int m47 = 0x7f020259;
    public static final int m48 = 0x7f02025a;
    public static final int m49 = 0x7f02025b;
    public static final int m5 = 0x7f02025c;
    public static final int m50 = 0x7f02025d;
    public static final int m51 = 0x7f02025e;
    public static final int m52 = 0x7f02025f;
    public static final int m53 = 0x7f020260;
    public static final int m54 = 0x7f020261;
    public static final int m55 = 0x7f020262;
    public static final int m56 = 0x7f020263;
    public static final int m57 = 0x7f020264;
    public static final int m58 = 0x7f020265;
    public static final int m59 = 0x7f020266;
    public static final int m6 = 0x7f020267;
    public static final int m60 = 0x7f020268;
    public static final int m61 = 0x7f020269;
    public static final int m62 = 0x7f02026a;
    public static final int m63 = 0x7f02026b;
    public static final int m64 = 0x7f02026c;
    public static final int m65 = 0x7f02026d;
    public static final int m66 = 0x7f02026e;
    public static final int m67 = 0x7f02026f;
    public static final int m68 = 0x7f020270;
    public static final int m69 = 0x7f020271;
    public static final int m7 = 0x7f020272;
    public static final int m8 = 0x7f020273;
    public static final int m9 = 0x7f020274;
    /**
     * mine_item_bg follows m9 because 'i' sorts above every digit. It opens the m names spelled
     * out in letters, which run from 0x275 through my_viper_sound at 0x2a4.
     */
    public static final int mine_item_bg = 0x7f020275;
    public static final int music_item_gap = 0x7f020276;
    public static final int music_loacl_bg = 0x7f020277;
    public static final int mv_definition_sel_bg = 0x7f020278;
    public static final int mv_icon_pointer = 0x7f020279;
    public static final int mv_playbar_bg = 0x7f02027a;
    public static final int mv_player_seekbar_style = 0x7f02027b;
    public static final int mv_sanjiao_icon_down = 0x7f02027c;
    public static final int mv_sanjiao_icon_up = 0x7f02027d;
    public static final int mv_topbar_bg = 0x7f02027e;
    public static final int mvp = 0x7f02027f;
    public static final int my_icon_about = 0x7f020280;
    public static final int my_icon_action_center = 0x7f020281;
    public static final int my_icon_biantingbiancun = 0x7f020282;
    public static final int my_icon_default_list = 0x7f020283;
    public static final int my_icon_download = 0x7f020284;
    public static final int my_icon_download_sound = 0x7f020285;
    public static final int my_icon_empty_cache = 0x7f020286;
    public static final int my_icon_exit = 0x7f020287;
    public static final int my_icon_like = 0x7f020288;
    public static final int my_icon_listen_sound = 0x7f020289;
    public static final int my_icon_local = 0x7f02028a;
    public static final int my_icon_login = 0x7f02028b;
    public static final int my_icon_login_user = 0x7f02028c;
    public static final int my_icon_music_bag = 0x7f02028d;
    /**
     * my_icon_nosel (0x28e) and my_icon_sel (0x295) lie seven apart, with six names sorting
     * between them. my_icon_quality_nosel and my_icon_quality_sel, by contrast, are adjacent at
     * 0x292 and 0x293. Two state names are neighbours only when nothing sorts between them.
     */
    public static final int my_icon_nosel = 0x7f02028e;
    public static final int my_icon_password = 0x7f02028f;
    public static final int my_icon_pc_default_list = 0x7f020290;
    public static final int my_icon_phone = 0x7f020291;
    public static final int my_icon_quality_nosel = 0x7f020292;
    public static final int my_icon_quality_sel = 0x7f020293;
    public static final int my_icon_recently_played = 0x7f020294;
    public static final int my_icon_sel = 0x7f020295;
    public static final int my_icon_skin = 0x7f020296;
    public static final int my_icon_skin_use = 0x7f020297;
    public static final int my_icon_song_list = 0x7f020298;
    public static final int my_icon_sound_effect = 0x7f020299;
    public static final int my_icon_synchro = 0x7f02029a;
    public static final int my_icon_synchro_down = 0x7f02029b;
    public static final int my_order_sync_shape = 0x7f02029c;
    public static final int my_sound_3d_bg = 0x7f02029d;
    public static final int my_sound_3d_icon = 0x7f02029e;
    public static final int my_sound_bass_bg = 0x7f02029f;
    public static final int my_sound_bass_icon = 0x7f0202a0;
    public static final int my_sound_circle = 0x7f0202a1;
    public static final int my_sound_voice_bg = 0x7f0202a2;
    public static final int my_sound_voice_icon = 0x7f0202a3;
    public static final int my_viper_sound = 0x7f0202a4;
    public static final int notification_action_background = 0x7f0202a5;
    public static final int notification_bg = 0x7f0202a6;
    public static final int notification_bg_low = 0x7f0202a7;
    public static final int notification_bg_low_normal = 0x7f0202a8;
    public static final int notification_bg_low_pressed = 0x7f0202a9;
    public static final int notification_bg_normal = 0x7f0202aa;
    public static final int notification_bg_normal_pressed = 0x7f0202ab;
    public static final int notification_icon_background = 0x7f0202ac;
    public static final int notification_next = 0x7f0202ad;
    public static final int notification_play = 0x7f0202ae;
    public static final int notification_pre = 0x7f0202af;
    public static final int notification_stop = 0x7f0202b0;
    /**
     * notification_template_icon_bg and notification_template_icon_low_bg hold 0x30c and 0x30d,
     * the two highest values here. Yet in name order they sit between notification_stop (0x2b0)
     * and notification_tile_bg (0x2b1), which continue the run without them. Field order and value
     * order part ways at this point, so the table can't be treated as sorted by value. Neither of
     * these two can be reached from notification_stop or notification_tile_bg by stepping one.
     */
    public static final int notification_template_icon_bg = 0x7f02030c;
    public static final int notification_template_icon_low_bg = 0x7f02030d;
    /**
     * notification_tile_bg at 0x2b1 directly follows notification_stop's 0x2b0. From here to the
     * end, each value equals its field's position minus two, counting a1 as position 0. For
     * example, vipdec at position 780 holds 0x30a, which is 778.
     */
    public static final int notification_tile_bg = 0x7f0202b1;
    public static final int notify_download = 0x7f0202b2;
    public static final int notify_download_big = 0x7f0202b3;
    public static final int notify_panel_notification_icon_bg = 0x7f0202b4;
    public static final int nowplaying_bg = 0x7f0202b5;
    public static final int nowplaying_list_bg = 0x7f0202b6;
    public static final int page_scrollbar_bg = 0x7f0202b7;
    public static final int page_scrollbar_thumb = 0x7f0202b8;
    public static final int pause_mini = 0x7f0202b9;
    public static final int play_btn_bg = 0x7f0202ba;
    public static final int play_buffer = 0x7f0202bb;
    public static final int play_controller_brand_shape = 0x7f0202bc;
    public static final int play_mini = 0x7f0202bd;
    /**
     * play_next through play_puase_click pair each base name with its _click form in consecutive
     * values 0x2be to 0x2c5, in the order next, play, pre, puase. So base + 1 gives the _click
     * entry for each of those four bases.
     */
    public static final int play_next = 0x7f0202be;
    public static final int play_next_click = 0x7f0202bf;
    public static final int play_play = 0x7f0202c0;
    public static final int play_play_click = 0x7f0202c1;
    public static final int play_pre = 0x7f0202c2;
    public static final int play_pre_click = 0x7f0202c3;
    public static final int play_puase = 0x7f0202c4;
    public static final int play_puase_click = 0x7f0202c5;
    /**
     * playbar_quality_bg (0x2c6), the two player_ names and the playing_layout_ names follow every
     * play_ name because 'b', 'e' and 'i' all sort above '_'. They keep that b, e, i order among
     * themselves.
     */
    public static final int playbar_quality_bg = 0x7f0202c6;
    public static final int player_buffer_anim = 0x7f0202c7;
    public static final int player_progressbar_style = 0x7f0202c8;
    public static final int playing_layout_bottom_bg = 0x7f0202c9;
    public static final int playing_layout_btn_bg = 0x7f0202ca;
    public static final int playing_layout_list_bg = 0x7f0202cb;
    public static final int playing_layout_list_selected_item_bg = 0x7f0202cc;
    /**
     * pull_loading01 to pull_loading06 take 0x2cd to 0x2d2 in a row, so pull_loading01 + n − 1
     * gives suffix 0n for n from 1 to 6. root_item_bg at 0x2d3 is the next value after the run.
     */
    public static final int pull_loading01 = 0x7f0202cd;
    public static final int pull_loading02 = 0x7f0202ce;
    public static final int pull_loading03 = 0x7f0202cf;
    public static final int pull_loading04 = 0x7f0202d0;
    public static final int pull_loading05 = 0x7f0202d1;
    public static final int pull_loading06 = 0x7f0202d2;
    public static final int root_item_bg = 0x7f0202d3;
    public static final int root_item_recommend_bg = 0x7f0202d4;
    public static final int seekbar_shape_thumb = 0x7f0202d5;
    public static final int select_batch_operation_selector = 0x7f0202d6;
    public static final int shadow_bottom = 0x7f0202d7;
    public static final int shadow_left = 0x7f0202d8;
    public static final int shadow_right = 0x7f0202d9;
    /**
     * The shap_ names (0x2da to 0x2dd) sort before the shape_ names (0x2de to 0x2e2) because at
     * the fifth character '_' is below 'e'.
     */
    public static final int shap_batch_operate_dialog = 0x7f0202da;
    public static final int shap_dialog = 0x7f0202db;
    public static final int shap_login_button = 0x7f0202dc;
    public static final int shap_white_dialog = 0x7f0202dd;
    public static final int shape_left_circle = 0x7f0202de;
    public static final int shape_lib_listsong_item = 0x7f0202df;
    public static final int shape_radius = 0x7f0202e0;
    public static final int shape_right_circle = 0x7f0202e1;
    public static final int shape_text_line = 0x7f0202e2;
    /**
     * skin_bg and skin_bg_vertical are adjacent at 0x2e3 and 0x2e4. The same holds for
     * skin_default at 0x2e5 and 0x2e6 and skin_normal_play at 0x2e8 and 0x2e9, because each
     * _vertical name directly follows the base it extends. skin_home_cover takes 0x2e7 between the
     * second and third pairs.
     */
    public static final int skin_bg = 0x7f0202e3;
    public static final int skin_bg_vertical = 0x7f0202e4;
    public static final int skin_default = 0x7f0202e5;
    public static final int skin_default_vertical = 0x7f0202e6;
    public static final int skin_home_cover = 0x7f0202e7;
    public static final int skin_normal_play = 0x7f0202e8;
    public static final int skin_normal_play_vertical = 0x7f0202e9;
    public static final int small_logo = 0x7f0202ea;
    public static final int sound_left_selcar = 0x7f0202eb;
    public static final int sound_set_arrow = 0x7f0202ec;
    public static final int sound_set_switch_off = 0x7f0202ed;
    public static final int sound_set_switch_on = 0x7f0202ee;
    public static final int sound_slider_left = 0x7f0202ef;
    public static final int start_diagram_bg = 0x7f0202f0;
    public static final int start_diagram_icon = 0x7f0202f1;
    public static final int stop_live_indicate = 0x7f0202f2;
    public static final int svp2 = 0x7f0202f3;
    public static final int test_welcome_ad_bg = 0x7f0202f4;
    public static final int text_color_add_list_name = 0x7f0202f5;
    public static final int text_color_btn_batch_operation_selector = 0x7f0202f6;
    public static final int text_color_main_title_selector = 0x7f0202f7;
    public static final int text_color_music_list_selector = 0x7f0202f8;
    public static final int text_color_quicklocat_view = 0x7f0202f9;
    public static final int text_color_selector = 0x7f0202fa;
    public static final int text_item_lis_selector = 0x7f0202fb;
    public static final int text_item_lis_unselector = 0x7f0202fc;
    public static final int text_search_shape = 0x7f0202fd;
    public static final int toast_shape = 0x7f0202fe;
    /**
     * top_navi (0x2ff) is a prefix of the three top_navi_line names and so takes the lowest value
     * of the four. top_navi_line (0x300) then precedes its _selector and _transparent forms at
     * 0x301 and 0x302.
     */
    public static final int top_navi = 0x7f0202ff;
    public static final int top_navi_line = 0x7f020300;
    public static final int top_navi_line_selector = 0x7f020301;
    public static final int top_navi_line_transparent = 0x7f020302;
    public static final int top_search_shape = 0x7f020303;
    public static final int verification_code_shape = 0x7f020304;
    public static final int vertical_logo = 0x7f020305;
    public static final int vertical_scrollbar_thumb_gb = 0x7f020306;
    public static final int vertical_scrollbar_track_gb = 0x7f020307;
    public static final int vip_purple = 0x7f020308;
    public static final int vipboard = 0x7f020309;
    public static final int vipdec = 0x7f02030a;
    /**
     * volume_adjust at 0x30b is the last field in name order but only the third-highest value,
     * since the two notification_template entries hold 0x30c and 0x30d. The last field is
     * therefore not the table's upper bound; the largest ID here is 0x7f02030d.
     */
    public static final int volume_adjust = 0x7f02030b;
}
