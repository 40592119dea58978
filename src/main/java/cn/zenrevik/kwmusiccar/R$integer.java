/*
 * Holds IDs of four integer resources, one apart in declaration order from 2131623936 to
 * 2131623939; each field is an ID, not the integer value itself.
 */
package cn.zenrevik.kwmusiccar;

public final class R$integer {
    public static final int cancel_button_image_alpha = 2131623936;
    public static final int default_circle_indicator_orientation = 2131623937;
    public static final int device_size = 2131623938;
    public static final int status_bar_notification_info_maxnum = 2131623939;
}
