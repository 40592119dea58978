/*
 * Holds int IDs of color resources. Each field identifies a color entry, and the color shown is
 * whatever that entry resolves to, so a name such as rgb333333 fixes nothing about the shade
 * itself. Each field is a static final int set from a literal, so Java inlines it into every
 * reading class, and a changed value needs those classes recompiled. In declaration order the IDs
 * rise by exactly one per field, with two exceptions noted below.
 */
package cn.zenrevik.kwmusiccar;

public final class R$color {
    /**
     * The sequence starts here at 2131361793 and climbs by one per field through
     * kwjx_common_white_alpha_20 at 2131361875, 82 steps later.
     */
    public static final int background_color_dialog = 2131361793;
    public static final int background_color_mv_playlist = 2131361794;
    public static final int background_cute_line = 2131361795;
    public static final int bar_home_artist_color = 2131361796;
    public static final int bar_home_name_color = 2131361797;
    public static final int bar_logo_color = 2131361798;
    public static final int bg_button_add_disable = 2131361799;
    public static final int bg_button_add_enable = 2131361800;
    public static final int bg_button_delete = 2131361801;
    public static final int bg_dialog_add_list = 2131361802;
    public static final int bg_dialog_nagetive = 2131361803;
    public static final int bg_dialog_positive = 2131361804;
    /**
     * black (2131361805) is its own entry, separate from kw_color_black1 and kw_common_cl_black.
     * Swapping one of these for another changes which resource is used, even when the names look
     * alike.
     */
    public static final int black = 2131361805;
    public static final int chat_black_alpha_75 = 2131361806;
    public static final int chat_msg_chat_private = 2131361807;
    public static final int color_divider = 2131361808;
    public static final int color_divider1 = 2131361809;
    /**
     * Color-like names such as this one are labels only. The field stores 2131361810, a resource
     * ID, not a packed color, so it has to be resolved through a resource lookup before it is used
     * as a color.
     */
    public static final int color_ffcd2d = 2131361810;
    /**
     * The three default_circle_indicator_ colors take 2131361811 to 2131361813. Entries with the
     * same prefix also exist as booleans (centered, snap) and as an integer (orientation), each
     * under its own ID.
     */
    public static final int default_circle_indicator_fill_color = 2131361811;
    public static final int default_circle_indicator_page_color = 2131361812;
    public static final int default_circle_indicator_stroke_color = 2131361813;
    public static final int dialog_btn_bg = 2131361814;
    public static final int dialog_btn_bg_sel = 2131361815;
    public static final int hint_color = 2131361816;
    public static final int icon_color = 2131361817;
    public static final int icon_top_color = 2131361818;
    /**
     * kw_color_black1 to kw_color_black3 and kw_color_white to kw_color_white4 hold 2131361819 to
     * 2131361826, in the same order as they are declared.
     */
    public static final int kw_color_black1 = 2131361819;
    public static final int kw_color_black2 = 2131361820;
    public static final int kw_color_black3 = 2131361821;
    public static final int kw_color_white = 2131361822;
    public static final int kw_color_white1 = 2131361823;
    public static final int kw_color_white2 = 2131361824;
    public static final int kw_color_white3 = 2131361825;
    public static final int kw_color_white4 = 2131361826;
    /**
     * The kw_common_ entries fill 2131361827 to 2131361856 in text order, not by numeric suffix.
     * kw_common_cl_black_alpha_5 (2131361837) comes after kw_common_cl_black_alpha_40
     * (2131361836), and kw_common_cl_white_alpha_5 (2131361849) comes after
     * kw_common_cl_white_alpha_20.
     */
    public static final int kw_common_404040 = 2131361827;
    public static final int kw_common_9d56e6 = 2131361828;
    public static final int kw_common_cl_black = 2131361829;
    public static final int kw_common_cl_black_1 = 2131361830;
    public static final int kw_common_cl_black_33 = 2131361831;
    public static final int kw_common_cl_black_99 = 2131361832;
    public static final int kw_common_cl_black_alpha_0 = 2131361833;
    public static final int kw_common_cl_black_alpha_10 = 2131361834;
    public static final int kw_common_cl_black_alpha_30 = 2131361835;
    public static final int kw_common_cl_black_alpha_40 = 2131361836;
    public static final int kw_common_cl_black_alpha_5 = 2131361837;
    public static final int kw_common_cl_black_alpha_50 = 2131361838;
    public static final int kw_common_cl_black_alpha_8 = 2131361839;
    public static final int kw_common_cl_black_alpha_80 = 2131361840;
    public static final int kw_common_cl_dark_bg = 2131361841;
    public static final int kw_common_cl_dddddd_05 = 2131361842;
    public static final int kw_common_cl_dddddd_15 = 2131361843;
    public static final int kw_common_cl_transparent = 2131361844;
    public static final int kw_common_cl_white = 2131361845;
    public static final int kw_common_cl_white_alpha_10 = 2131361846;
    public static final int kw_common_cl_white_alpha_15 = 2131361847;
    public static final int kw_common_cl_white_alpha_20 = 2131361848;
    public static final int kw_common_cl_white_alpha_5 = 2131361849;
    public static final int kw_common_cl_white_alpha_50 = 2131361850;
    public static final int kw_common_cl_white_alpha_60 = 2131361851;
    public static final int kw_common_cl_white_alpha_75 = 2131361852;
    public static final int kw_common_cl_white_alpha_80 = 2131361853;
    public static final int kw_common_cl_white_alpha_90 = 2131361854;
    public static final int kw_common_cl_white_alpha_95 = 2131361855;
    public static final int kw_common_d9d9d9 = 2131361856;
    public static final int kw_dialog_btn_white_blue = 2131361857;
    public static final int kw_divider_color = 2131361858;
    public static final int kw_live_title_anchor_info_bg = 2131361859;
    public static final int kw_red = 2131361860;
    public static final int kw_title_color_default = 2131361861;
    public static final int kw_white = 2131361862;
    public static final int kwjx_audio_anchor_item_line = 2131361863;
    public static final int kwjx_audio_anchor_tab2 = 2131361864;
    public static final int kwjx_audio_item_association = 2131361865;
    public static final int kwjx_audio_item_association_line = 2131361866;
    public static final int kwjx_audio_item_line = 2131361867;
    public static final int kwjx_audio_item_name = 2131361868;
    public static final int kwjx_audio_item_online = 2131361869;
    public static final int kwjx_audio_item_sub_title = 2131361870;
    public static final int kwjx_audio_person_center_bg = 2131361871;
    public static final int kwjx_audio_person_head_bg = 2131361872;
    public static final int kwjx_audio_tv_top_up_coin = 2131361873;
    public static final int kwjx_common_share_btn = 2131361874;
    public static final int kwjx_common_white_alpha_20 = 2131361875;
    /**
     * First exception: this field is 2131361974, the highest ID in the class and one above white,
     * yet it is declared here. Its neighbours kwjx_common_white_alpha_20 (2131361875) and
     * kwjx_search_logo_color (2131361876) stay consecutive without it.
     */
    public static final int kwjx_gift_tab_text_color_full = 2131361974;
    public static final int kwjx_search_logo_color = 2131361876;
    public static final int live_game_top_line = 2131361877;
    public static final int live_inout_text_color = 2131361878;
    public static final int lyric_change1 = 2131361879;
    public static final int lyric_change2 = 2131361880;
    public static final int module_search_text = 2131361881;
    /**
     * Second exception: at 2131361792 this is the lowest ID in the class, one below
     * background_color_dialog, although it is declared among the notification_ names. The one-step
     * sequence picks up again at notification_icon_bg_color (2131361882), right after
     * module_search_text (2131361881).
     */
    public static final int notification_action_color_filter = 2131361792;
    public static final int notification_icon_bg_color = 2131361882;
    public static final int notification_material_background_media_default_color = 2131361883;
    /**
     * The four nowplaying_ fields from 2131361884 to 2131361887 are separate entries from the
     * similar progressbar_ pair (2131361899 and 2131361900) and seekbar_ pair (2131361948 and
     * 2131361949), each with its own ID. The last nowplaying_ field takes 2131361888.
     */
    public static final int nowplaying_background_color = 2131361884;
    public static final int nowplaying_indicator_color = 2131361885;
    public static final int nowplaying_indicator_text_color = 2131361886;
    public static final int nowplaying_progress_color = 2131361887;
    public static final int nowplaying_secondary_progress_color = 2131361888;
    public static final int pk_live_room_tab_text_bg_left = 2131361889;
    public static final int pk_live_room_tab_text_bg_right = 2131361890;
    public static final int play_control_car_effect = 2131361891;
    public static final int playcontrol_vertical_color = 2131361892;
    public static final int player_buffer_amin_color = 2131361893;
    public static final int playing_btn_color = 2131361894;
    public static final int playing_item_artist_color = 2131361895;
    public static final int playing_quality_effect = 2131361896;
    public static final int playlist_vertical_color = 2131361897;
    public static final int primary_text_default_material_dark = 2131361898;
    public static final int progressbar_progress = 2131361899;
    public static final int progressbar_secondary_progress = 2131361900;
    /**
     * The rgb-prefixed fields occupy 2131361901 to 2131361935 and are ordered by their text, with
     * upper-case names sorting before lower-case ones. For example, rgbFFF856 (2131361921) comes
     * before rgbbfbfbf (2131361922).
     */
    public static final int rgb333333 = 2131361901;
    public static final int rgb33FFFFFF = 2131361902;
    public static final int rgb40341E = 2131361903;
    public static final int rgb404040 = 2131361904;
    public static final int rgb40703393 = 2131361905;
    public static final int rgb595959 = 2131361906;
    public static final int rgb666666 = 2131361907;
    public static final int rgb6d697e = 2131361908;
    public static final int rgb80F4F5F6 = 2131361909;
    public static final int rgbB3B3B3 = 2131361910;
    public static final int rgbCB712C = 2131361911;
    public static final int rgbCE7C3D = 2131361912;
    public static final int rgbD1D1D1 = 2131361913;
    public static final int rgbD8D8D8 = 2131361914;
    public static final int rgbE3B08C = 2131361915;
    public static final int rgbE5E8ED = 2131361916;
    public static final int rgbEF8331 = 2131361917;
    public static final int rgbF08432 = 2131361918;
    public static final int rgbF1AB1D = 2131361919;
    public static final int rgbF8F8F8 = 2131361920;
    public static final int rgbFFF856 = 2131361921;
    public static final int rgbbfbfbf = 2131361922;
    public static final int rgbcb82f8 = 2131361923;
    public static final int rgbce7400 = 2131361924;
    public static final int rgbd87fff = 2131361925;
    public static final int rgbd9d9d9 = 2131361926;
    public static final int rgbda81ff = 2131361927;
    public static final int rgbf029282e = 2131361928;
    public static final int rgbf0f0f0 = 2131361929;
    public static final int rgbfa27262c = 2131361930;
    public static final int rgbfa2b282c = 2131361931;
    public static final int rgbfcff24 = 2131361932;
    public static final int rgbff0 = 2131361933;
    public static final int rgbff161619 = 2131361934;
    public static final int rgbff999999 = 2131361935;
    public static final int ripple_material_light = 2131361936;
    /**
     * The nine search_ fields hold 2131361937 to 2131361945, from search_divider_color to
     * search_top_text_line.
     */
    public static final int search_divider_color = 2131361937;
    public static final int search_item_bg_color = 2131361938;
    public static final int search_item_text_color = 2131361939;
    public static final int search_tab_text_color = 2131361940;
    public static final int search_top_input_background = 2131361941;
    public static final int search_top_input_right_background = 2131361942;
    public static final int search_top_input_stroke = 2131361943;
    public static final int search_top_text_color = 2131361944;
    public static final int search_top_text_line = 2131361945;
    public static final int secondary_text_default_material_dark = 2131361946;
    public static final int secondary_text_default_material_light = 2131361947;
    public static final int seekbar_progress = 2131361948;
    public static final int seekbar_secondary_progress = 2131361949;
    public static final int skin_tip_color = 2131361950;
    public static final int skin_title_important_color = 2131361951;
    public static final int songlist_item_color = 2131361952;
    public static final int tab_item_text_color = 2131361953;
    public static final int tab_item_title_text_color = 2131361954;
    /**
     * text_color (2131361955) and the eleven text_color_ fields after it run up to
     * text_color_skin_button at 2131361966. The attribute textColor is an unrelated ID,
     * 2130772121, in a different range.
     */
    public static final int text_color = 2131361955;
    public static final int text_color_add_list = 2131361956;
    public static final int text_color_add_list_pressed = 2131361957;
    public static final int text_color_dialog_content = 2131361958;
    public static final int text_color_dialog_list = 2131361959;
    public static final int text_color_dialog_title = 2131361960;
    public static final int text_color_down = 2131361961;
    public static final int text_color_highlight = 2131361962;
    public static final int text_color_highlight_down = 2131361963;
    public static final int text_color_nocoperight = 2131361964;
    public static final int text_color_quality_list = 2131361965;
    public static final int text_color_skin_button = 2131361966;
    public static final int top_back_icon_color = 2131361967;
    /**
     * transparent (2131361968) and kw_common_cl_transparent (2131361845) are two distinct entries
     * with different IDs.
     */
    public static final int transparent = 2131361968;
    public static final int upgrade_title_color = 2131361969;
    public static final int vip_download_color = 2131361970;
    public static final int vip_new_textcolor_black = 2131361971;
    public static final int vip_tab = 2131361972;
    /**
     * Last declared field; at 2131361973 it closes the one-step run, and only
     * kwjx_gift_tab_text_color_full lies above it.
     */
    public static final int white = 2131361973;
}
