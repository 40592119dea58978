/*
 * Holds the skin's color resource IDs as int constants. Every value here shares the 0x7f0a prefix,
 * so the IDs differ only in their low entry bits.
 */
package cn.zenrevik.skin_defualt;

/**
 * These fields are static final ints, so javac copies their values into any code that reads them.
 * Changing a value here therefore has no effect on callers until those callers are recompiled too.
 */
public final class R$color {
  public static final int bar_home_artist_color = 0x7f0a0004;
  public static final int bar_home_name_color = 0x7f0a0005;
  public static final int bar_logo_color = 0x7f0a0006;
  public static final int icon_top_color = 0x7f0a001a;
  public static final int nowplaying_background_color = 0x7f0a005c;
  public static final int nowplaying_indicator_color = 0x7f0a005d;
  public static final int nowplaying_indicator_text_color = 0x7f0a005e;
  public static final int nowplaying_progress_color = 0x7f0a005f;
  public static final int nowplaying_secondary_progress_color = 0x7f0a0060;
  public static final int play_control_car_effect = 0x7f0a0063;
  public static final int player_buffer_amin_color = 0x7f0a0065;
  public static final int playing_btn_color = 0x7f0a0066;
  public static final int playing_item_artist_color = 0x7f0a0067;
  public static final int playing_quality_effect = 0x7f0a0068;
  public static final int search_item_text_color = 0x7f0a0093;
  public static final int search_top_text_color = 0x7f0a0098;
  public static final int search_top_text_line = 0x7f0a0099;
  public static final int tab_item_text_color = 0x7f0a00a1;
  public static final int tab_item_title_text_color = 0x7f0a00a2;
  public static final int text_color = 0x7f0a00a3;
  /**
   * The entries are not contiguous: text_color is 0x7f0a00a3, but text_color_down jumps to
   * 0x7f0a00a9. A neighbouring ID cannot be worked out by adding one.
   */
  public static final int text_color_down = 0x7f0a00a9;
  public static final int text_color_highlight = 0x7f0a00aa;
  public static final int text_color_nocoperight = 0x7f0a00ac;
  public static final int top_back_icon_color = 0x7f0a00af;
  public static final int vip_tab = 0x7f0a00b4;
}
