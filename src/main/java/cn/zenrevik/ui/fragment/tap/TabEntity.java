package cn.zenrevik.ui.fragment.tap;

import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;

/**
 * One tab of a BaseTabFragment: its title, up to two online sources (id, digest, type) whose items
 * are shown one after the other, and the adapter that shows them.
 */
public class TabEntity {
    public String title;
    public long id;
    public String digest;
    public OnlineType type;
    /**
     * Second source; id2 is -1 when the tab has only one.
     */
    public long id2 = -1;
    public String digest2;
    public OnlineType type2;
    public CommonQuickAdapter adapter;

    public TabEntity(String title, long id, String digest, OnlineType type) {
        this.title = title;
        this.id = id;
        this.digest = digest;
        this.type = type;
    }

    public TabEntity(BaseTabFragment fragment, String title, long id, String digest, OnlineType type) {
        this(title, id, digest, type);
    }

    public TabEntity(BaseTabFragment fragment, String title, long id, String digest, OnlineType type,
                     long id2, String digest2, OnlineType type2) {
        this(title, id, digest, type);
        this.id2 = id2;
        this.digest2 = digest2;
        this.type2 = type2;
    }

    public boolean hasSecondSource() {
        return id2 >= 0 && type2 != null;
    }
}
