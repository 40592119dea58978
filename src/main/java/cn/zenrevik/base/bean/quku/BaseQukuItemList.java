/*
 * Item that is also a container: keeps an ordered list of child items and links each added child
 * back to itself. It keeps its own id and name fields, which hide the base class's fields.
 */
package cn.zenrevik.base.bean.quku;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表和子项基类
 *
 *
 */
@SuppressWarnings("rawtypes")
public class BaseQukuItemList extends BaseQukuItem {

    public static String TYPE_SONGLIST = "songlist";
    public static String TYPE_MUSIC = "music";


    public BaseQukuItemList() {
        super("list");
        items = new ArrayList();
    }

    public BaseQukuItemList(String kind) {
        super(kind);
        items = new ArrayList();
    }

    private String caption = null;
    private String name = null;
    private long id2 = -1;
    private String coverUrl = null;
    /**
     * The null initializer runs before each constructor body, which then replaces it with a new
     * list.
     */
    private List items = null;

    /**
     * Skips null items; adding the same item twice stores it twice.
     */
    public void addItem(BaseQukuItem item) {
        if (item != null) {
            item.setParentList(this);
            items.add(item);
        }
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List getItems() {
        return items;
    }


    public String getCaption() {
        return caption;
    }

    /**
     * Unlike the base setter, bad or null text sets -1; for example, "7" gives 7 and "abc" gives
     * -1.
     */
    @Override
    public void setId(String id) {
        long value = -1L;
        try {
            value = Long.parseLong(id);
        } catch (Exception e) {

        }
        id2 = value;
    }

    @Override
    public long getId() {
        return id2;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
