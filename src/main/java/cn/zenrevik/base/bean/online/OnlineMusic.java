/*
 * Music section type; adds nothing to BaseOnlineSection's fields or methods.
 */
package cn.zenrevik.base.bean.online;

public class OnlineMusic extends BaseOnlineSection {
}
