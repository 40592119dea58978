package cn.zenrevik.show.core.navigatemgr;

/**
 * The places a navigation path can name. Each INavigable tells which one it is, and navigateTo
 * receives the items of the path one by one.
 */
public enum NavigableItems {
    NAVI_BASE_ACTIVITY,
    NAVI_SHOW_ROOM, // 进入直播间
    NAVI_MAIN_CATEGORY_GATHER_FRAGMENT // 分类聚合页
}
