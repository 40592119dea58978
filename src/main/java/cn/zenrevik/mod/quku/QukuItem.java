/*
 * Fixed list of library entries, each carrying an id, a display name, a caption and a request
 * title; the getters only return what the constructor stored.
 */
package cn.zenrevik.mod.quku;

/**
 * 曲库中预置的入口：分类页的各个分类，以及推荐和 MV 入口。
 * title 即请求时用的 digest；两个推荐入口的 digest 为空，FragmentJumpUtils 据此打开推荐页。
 */
public enum QukuItem {
    ARTIST(1, "歌手", "按歌手分类", "5"),
    HOT(2, "热门", "热门分类", "5"),
    MOOD(3, "心情", "按心情分类", "5"),
    LANGUAGE(4, "语种", "按语种分类", "5"),
    SENCE(5, "场景", "按场景分类", "5"),
    PEOPLE(6, "主题", "按主题分类", "5"),
    STYLE(7, "曲风", "按曲风分类", "5"),
    PERSONAL_RECOMMEND(8, "个性推荐", "个性推荐", ""),
    RECOMMEND(9, "推荐", "推荐", ""),
    MV(10, "MV", "MV", "5");

    /**
     * Ids run 1 to 10 in declaration order, so each equals ordinal() + 1; reordering the entries
     * breaks that.
     */
    private final long id;
    private final String name;
    private final String caption;
    private final String title;

    QukuItem(long id, String name, String caption, String title) {
        this.id = id;
        this.name = name;
        this.caption = caption;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public String getTitle() {
        return title;
    }
}
