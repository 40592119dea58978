package cn.zenrevik.show.core.navigatemgr;

/**
 * A screen that NaviMgr can deliver navigation paths to while it is registered (resumed).
 */
public interface INavigable {
    NavigableItems getNavigableItems();

    /**
     * Handles one item of the path. Returning true means this screen has taken over the rest of
     * the path, so the items after it are not delivered.
     */
    boolean navigateTo(NaviBuilder naviBuilder, NavigableItems navigableItems, NaviPathParam naviPathParam);
}
