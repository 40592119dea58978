/*
 * Holds the skin's drawable resource IDs as int constants. Every value shares the 0x7f02 prefix,
 * so each constant names a separate drawable entry.
 */
package cn.zenrevik.skin_defualt;

public final class R$drawable {
  public static final int btn_back = 0x7f0200ac;
  public static final int btn_next = 0x7f0200c5;
  public static final int btn_play = 0x7f0200c6;
  public static final int btn_pre = 0x7f0200c7;
  public static final int btnh_little_board = 0x7f0200cc;
  public static final int control_btn_next = 0x7f0200d1;
  public static final int control_btn_play = 0x7f0200d2;
  public static final int control_btn_puase = 0x7f0200d3;
  public static final int control_play_next = 0x7f0200d4;
  /**
   * Several controls come in pairs: a plain ID, then a _click ID one entry higher. For example,
   * control_play_next is 0x7f0200d4 and control_play_next_click is 0x7f0200d5.
   */
  public static final int control_play_next_click = 0x7f0200d5;
  public static final int little_board = 0x7f0201ff;
  public static final int play_btn_bg = 0x7f0202ba;
  public static final int play_buffer = 0x7f0202bb;
  public static final int play_next = 0x7f0202be;
  public static final int play_next_click = 0x7f0202bf;
  public static final int play_play = 0x7f0202c0;
  public static final int play_play_click = 0x7f0202c1;
  public static final int play_pre = 0x7f0202c2;
  public static final int play_pre_click = 0x7f0202c3;
  public static final int play_puase = 0x7f0202c4;
  public static final int play_puase_click = 0x7f0202c5;
  public static final int playing_layout_bottom_bg = 0x7f0202c9;
  public static final int playing_layout_btn_bg = 0x7f0202ca;
  public static final int playing_layout_list_bg = 0x7f0202cb;
  public static final int playing_layout_list_selected_item_bg = 0x7f0202cc;
  /**
   * skin_bg has the highest entry in this class, 0x7f0202e3.
   */
  public static final int skin_bg = 0x7f0202e3;
}
