/*
 * Holds IDs of three boolean resources, numbered 2131296256 to 2131296258; each field is an ID,
 * not a boolean value.
 */
package cn.zenrevik.kwmusiccar;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131296256;
    public static final int default_circle_indicator_centered = 2131296257;
    public static final int default_circle_indicator_snap = 2131296258;
}
