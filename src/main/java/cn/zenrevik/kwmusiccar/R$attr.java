/*
 * Holds int IDs of XML attributes, so code can refer to an attribute by a number instead of by its
 * name. Each field is a static final int set from a literal, which makes it a compile-time
 * constant that Java copies into every class that reads it. A changed value therefore reaches
 * those readers only when they are recompiled. Fields are listed roughly by name, but many
 * attributes with a shared prefix take runs of consecutive IDs, as the comments below trace. Match
 * fields by name, not by position or by a nearby value.
 */
package cn.zenrevik.kwmusiccar;

public final class R$attr {
    /**
     * Lowest ID in the class at 2130771968; the IDs climb from here to labelBackground's
     * 2130772164, which is the highest.
     */
    public static final int SwipeBackLayoutStyle = 2130771968;
    /**
     * Declaration order does not follow the IDs. actualImageScaleType is 2130772027, while the
     * next field, actualImageUri, is 2130772126, which is 99 higher.
     */
    public static final int actualImageScaleType = 2130772027;
    public static final int actualImageUri = 2130772126;
    /**
     * The twenty apsv_ fields take the consecutive IDs 2130771974 to 2130771993, although they are
     * declared by name. apsv_animated is the lowest and apsv_preview_bg, declared nearly last, is
     * the highest. apsv_typeface (2130771978) sits between apsv_dragged (2130771977) and
     * apsv_text_color (2130771979) in ID order, not in the order shown here.
     */
    public static final int apsv_animated = 2130771974;
    public static final int apsv_animation_duration = 2130771984;
    public static final int apsv_dragged = 2130771977;
    public static final int apsv_draw_width = 2130771986;
    public static final int apsv_indicator_orientation = 2130771991;
    public static final int apsv_interpolator = 2130771985;
    public static final int apsv_model_bg_enabled = 2130771988;
    public static final int apsv_model_offset = 2130771987;
    public static final int apsv_preview_bg = 2130771993;
    public static final int apsv_preview_colors = 2130771992;
    public static final int apsv_rounded = 2130771976;
    public static final int apsv_shadow_angle = 2130771981;
    public static final int apsv_shadow_color = 2130771983;
    public static final int apsv_shadow_distance = 2130771980;
    public static final int apsv_shadow_radius = 2130771982;
    public static final int apsv_shadowed = 2130771975;
    public static final int apsv_start_angle = 2130771989;
    public static final int apsv_sweep_angle = 2130771990;
    public static final int apsv_text_color = 2130771979;
    public static final int apsv_typeface = 2130771978;
    public static final int backgroundImage = 2130772028;
    /**
     * The border_ fields and out_border_thickness occupy 2130772112 to 2130772117.
     * out_border_thickness comes first at 2130772112 and border_thickness follows at 2130772113,
     * so name order and ID order differ.
     */
    public static final int border_inside_color = 2130772114;
    public static final int border_outside_color = 2130772115;
    public static final int border_outside_color_default = 2130772116;
    public static final int border_outside_color_touch_down = 2130772117;
    public static final int border_thickness = 2130772113;
    public static final int canLoadAnim = 2130772085;
    /**
     * centered (2130771969), selectedColor, strokeWidth and unselectedColor (up to 2130771973) are
     * split off by the apsv_ block from the fillColor, pageColor, radius, snap and strokeColor run
     * at 2130771994 to 2130771998.
     */
    public static final int centered = 2130771969;
    public static final int clipPadding = 2130772134;
    public static final int coordinatorLayoutStyle = 2130771970;
    public static final int edge_flag = 2130772130;
    public static final int edge_size = 2130772129;
    public static final int end_Y_offset = 2130772092;
    /**
     * failureImage and failureImageScaleType take the adjacent IDs 2130772022 and 2130772023. The
     * same pairing holds for placeholderImage (2130772018 and 2130772019), retryImage (2130772020
     * and 2130772021) and progressBarImage (2130772024 and 2130772025).
     */
    public static final int failureImage = 2130772022;
    public static final int failureImageScaleType = 2130772023;
    /**
     * fadeDuration (2130772016) opens the run that continues through viewAspectRatio and the
     * placeholder, retry, failure and progress bar fields. fadeLength, fades and fadeDelay, though
     * declared right beside it, sit at 2130772145 to 2130772147.
     */
    public static final int fadeDuration = 2130772016;
    public static final int fadeLength = 2130772147;
    public static final int fades = 2130772145;
    public static final int fadeDelay = 2130772146;
    public static final int fillColor = 2130771994;
    /**
     * The fontProvider fields, fontStyle, font and fontWeight run from 2130772007 to 2130772015.
     * fontFile lies apart at 2130772042, just above value at 2130772041.
     */
    public static final int font = 2130772014;
    public static final int fontFile = 2130772042;
    public static final int fontProviderAuthority = 2130772007;
    public static final int fontProviderCerts = 2130772010;
    public static final int fontProviderFetchStrategy = 2130772011;
    public static final int fontProviderFetchTimeout = 2130772012;
    public static final int fontProviderPackage = 2130772008;
    public static final int fontProviderQuery = 2130772009;
    public static final int fontStyle = 2130772013;
    public static final int fontWeight = 2130772015;
    /**
     * footerColor is 2130772135, one above clipPadding. The footer fields, linePosition,
     * selectedBold, titlePadding, topPadding and the three fade fields continue up to 2130772147,
     * and the six vpi styles follow at 2130772148 to 2130772153.
     */
    public static final int footerColor = 2130772135;
    public static final int footerIndicatorHeight = 2130772138;
    public static final int footerIndicatorStyle = 2130772137;
    public static final int footerIndicatorUnderlinePadding = 2130772139;
    public static final int footerLineHeight = 2130772136;
    public static final int footerPadding = 2130772140;
    public static final int gapWidth = 2130772084;
    /**
     * The 39 isb_ fields fill 2130772043 through 2130772081 with no gaps, but not in declaration
     * order. isb_show_thumb_text is 2130772067, while isb_seek_smoothly, declared two lines above
     * it, is 2130772047.
     */
    public static final int isb_indicator_color = 2130772054;
    public static final int isb_indicator_content_layout = 2130772057;
    public static final int isb_indicator_text_color = 2130772055;
    public static final int isb_indicator_text_size = 2130772056;
    public static final int isb_indicator_top_content_layout = 2130772058;
    public static final int isb_max = 2130772043;
    public static final int isb_min = 2130772044;
    public static final int isb_only_thumb_draggable = 2130772052;
    public static final int isb_progress = 2130772045;
    public static final int isb_progress_value_float = 2130772046;
    public static final int isb_r2l = 2130772048;
    public static final int isb_seek_smoothly = 2130772047;
    public static final int isb_show_thumb_text = 2130772067;
    public static final int isb_show_indicator = 2130772053;
    public static final int isb_clear_default_padding = 2130772051;
    public static final int isb_show_tick_texts = 2130772077;
    public static final int isb_show_tick_marks_type = 2130772076;
    public static final int isb_thumb_drawable = 2130772070;
    public static final int isb_thumb_color = 2130772069;
    public static final int isb_thumb_size = 2130772068;
    public static final int isb_thumb_text_color = 2130772066;
    public static final int isb_tick_marks_ends_hide = 2130772074;
    public static final int isb_tick_marks_swept_hide = 2130772075;
    public static final int isb_tick_marks_drawable = 2130772073;
    public static final int isb_tick_marks_color = 2130772071;
    public static final int isb_tick_marks_size = 2130772072;
    public static final int isb_tick_texts_typeface = 2130772081;
    public static final int isb_tick_texts_array = 2130772080;
    public static final int isb_tick_texts_size = 2130772079;
    public static final int isb_tick_texts_color = 2130772078;
    public static final int isb_ticks_count = 2130772049;
    public static final int isb_user_seekable = 2130772050;
    public static final int isb_track_background_color = 2130772060;
    public static final int isb_track_background_size = 2130772059;
    public static final int isb_track_progress_color = 2130772062;
    public static final int isb_track_progress_size = 2130772061;
    public static final int isb_track_rounded_corners = 2130772063;
    public static final int isb_track_secondary_progress_color = 2130772064;
    public static final int isb_track_secondary_progress_size = 2130772065;
    public static final int keylines = 2130771999;
    /**
     * labelBackground holds the highest attribute ID here, 2130772164. The other label fields,
     * lineMargin and wordMargin take 2130772156 to 2130772163, directly after selectType
     * (2130772154) and maxSelect (2130772155).
     */
    public static final int labelBackground = 2130772164;
    public static final int labelTextColor = 2130772156;
    public static final int labelTextPaddingBottom = 2130772161;
    public static final int labelTextPaddingLeft = 2130772158;
    public static final int labelTextPaddingRight = 2130772160;
    public static final int labelTextPaddingTop = 2130772159;
    public static final int labelTextSize = 2130772157;
    /**
     * keylines, statusBarBackground and the six layout_ fields fill 2130771999 to 2130772006.
     * layout_behavior has the lowest layout_ ID, 2130772001, even though layout_anchor is declared
     * first.
     */
    public static final int layout_anchor = 2130772002;
    public static final int layout_anchorGravity = 2130772004;
    public static final int layout_behavior = 2130772001;
    public static final int layout_dodgeInsetEdges = 2130772006;
    public static final int layout_insetEdge = 2130772005;
    public static final int layout_keyline = 2130772003;
    public static final int lineMargin = 2130772162;
    public static final int lineWidth = 2130772083;
    public static final int linePosition = 2130772141;
    public static final int selectedBold = 2130772142;
    public static final int loadingViewColor = 2130772086;
    public static final int max = 2130772123;
    public static final int textIsDisplayable = 2130772124;
    public static final int style = 2130772125;
    /**
     * maxHeight, lineWidth, gapWidth, canLoadAnim and loadingViewColor take 2130772082 to
     * 2130772086 in that order, unlike their positions in this list.
     */
    public static final int maxHeight = 2130772082;
    public static final int maxSelect = 2130772155;
    public static final int selectType = 2130772154;
    /**
     * max_row, pick_interval and max_running_per_row take 2130772087 to 2130772089. show_debug,
     * start_Y_offset and end_Y_offset follow at 2130772090 to 2130772092.
     */
    public static final int max_row = 2130772087;
    public static final int pick_interval = 2130772088;
    public static final int max_running_per_row = 2130772089;
    /**
     * The twelve mrl_ fields occupy 2130772093 to 2130772104. mrl_rippleColor is the lowest and
     * mrl_rippleRoundedCorners the highest.
     */
    public static final int mrl_rippleAlpha = 2130772096;
    public static final int mrl_rippleBackground = 2130772100;
    public static final int mrl_rippleColor = 2130772093;
    public static final int mrl_rippleDelayClick = 2130772101;
    public static final int mrl_rippleDimension = 2130772094;
    public static final int mrl_rippleDuration = 2130772097;
    public static final int mrl_rippleFadeDuration = 2130772098;
    public static final int mrl_rippleHover = 2130772099;
    public static final int mrl_rippleInAdapter = 2130772103;
    public static final int mrl_ripplePersistent = 2130772102;
    public static final int mrl_rippleOverlay = 2130772095;
    public static final int mrl_rippleRoundedCorners = 2130772104;
    public static final int out_border_thickness = 2130772112;
    public static final int overlayImage = 2130772029;
    public static final int pageColor = 2130771995;
    public static final int placeholderImage = 2130772018;
    public static final int placeholderImageScaleType = 2130772019;
    public static final int pressedStateOverlayImage = 2130772030;
    public static final int progressBarAutoRotateInterval = 2130772026;
    public static final int progressBarImage = 2130772024;
    public static final int progressBarImageScaleType = 2130772025;
    public static final int radius = 2130771996;
    /**
     * rb_color through rb_type span 2130772105 to 2130772111, directly above the mrl_ run and
     * directly below out_border_thickness.
     */
    public static final int rb_color = 2130772105;
    public static final int rb_duration = 2130772108;
    public static final int rb_radius = 2130772107;
    public static final int rb_rippleAmount = 2130772109;
    public static final int rb_scale = 2130772110;
    public static final int rb_strokeWidth = 2130772106;
    public static final int rb_type = 2130772111;
    public static final int retryImage = 2130772020;
    public static final int retryImageScaleType = 2130772021;
    /**
     * roundAsCircle through roundingBorderPadding take ten consecutive IDs, 2130772031 to
     * 2130772040, which closes the run that begins at fadeDuration (2130772016).
     */
    public static final int roundAsCircle = 2130772031;
    public static final int roundedCornerRadius = 2130772032;
    public static final int roundTopLeft = 2130772033;
    public static final int roundTopRight = 2130772034;
    public static final int roundBottomRight = 2130772035;
    public static final int roundBottomLeft = 2130772036;
    public static final int roundWithOverlayColor = 2130772037;
    public static final int roundingBorderWidth = 2130772038;
    public static final int roundingBorderColor = 2130772039;
    public static final int roundingBorderPadding = 2130772040;
    /**
     * roundColor begins a separate run at 2130772118. roundProgressColor, roundWidth, textColor,
     * textSize, max, textIsDisplayable and style continue it up to 2130772125, and actualImageUri
     * takes 2130772126.
     */
    public static final int roundColor = 2130772118;
    public static final int roundProgressColor = 2130772119;
    public static final int roundWidth = 2130772120;
    public static final int textColor = 2130772121;
    public static final int textSize = 2130772122;
    public static final int selectedColor = 2130771971;
    public static final int shadow_bottom = 2130772133;
    public static final int shadow_left = 2130772131;
    public static final int shadow_right = 2130772132;
    public static final int show_debug = 2130772090;
    public static final int snap = 2130771997;
    public static final int start_Y_offset = 2130772091;
    /**
     * stoke_width is the name other code uses, so renaming it would break those references. It
     * shares the 2130772127 to 2130772133 run with stroke_color, edge_size, edge_flag and the
     * three shadow_ fields.
     */
    public static final int stoke_width = 2130772128;
    public static final int statusBarBackground = 2130772000;
    public static final int strokeColor = 2130771998;
    /**
     * strokeWidth (2130771972), strokeColor (2130771998) and stroke_color (2130772127) are three
     * separate attributes with three different IDs, so their similar names cannot stand in for one
     * another.
     */
    public static final int strokeWidth = 2130771972;
    public static final int stroke_color = 2130772127;
    public static final int titlePadding = 2130772143;
    public static final int topPadding = 2130772144;
    public static final int unselectedColor = 2130771973;
    /**
     * value (2130772041) and fontFile (2130772042) sit between the run that ends at 2130772040 and
     * the isb_ run that starts at 2130772043.
     */
    public static final int value = 2130772041;
    public static final int viewAspectRatio = 2130772017;
    public static final int vpiCirclePageIndicatorStyle = 2130772148;
    public static final int vpiIconPageIndicatorStyle = 2130772149;
    public static final int vpiLinePageIndicatorStyle = 2130772150;
    public static final int vpiTitlePageIndicatorStyle = 2130772151;
    public static final int vpiTabPageIndicatorStyle = 2130772152;
    public static final int vpiUnderlinePageIndicatorStyle = 2130772153;
    public static final int wordMargin = 2130772163;
}
