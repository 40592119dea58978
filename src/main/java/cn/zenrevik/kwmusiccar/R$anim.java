/*
 * Holds int IDs for eight animation resources, declared in ascending order from fade_in
 * (2131034112) to show_from_bottom_glgift (2131034119), each one above the last.
 */
package cn.zenrevik.kwmusiccar;

public final class R$anim {
    public static final int fade_in = 2131034112;
    public static final int fade_out = 2131034113;
    public static final int gift_pop_hide = 2131034114;
    public static final int gift_pop_show = 2131034115;
    public static final int hide_to_bottom_glgift = 2131034116;
    public static final int popup_enter = 2131034117;
    public static final int popup_exit = 2131034118;
    public static final int show_from_bottom_glgift = 2131034119;
}
