/*
 * Base for home-page section models: holds a section's display attributes and a list of child
 * items. The items list is created with each instance and grows only through the two add methods.
 * Count, size and index are set independently and never recomputed from the list.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOnlineSection {
    private String name;
    private String type;
    private String title;
    private String subtitle;
    private String icon;
    private String cover;
    private String description;
    private String author;
    private int index;
    private String url;
    private String labelText;
    private String target;
    private String tag;
    private String style;
    private String color;
    private long updateTime;

    /**
     * Stored as given; neither count nor size is checked against items.size().
     */
    private int count;
    private int size;
    /**
     * Created eagerly, so getItems never returns null and add works on a fresh section.
     */
    private List items = new ArrayList();

    public String getTitle() {
        return title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    /**
     * Appends without a null check, so a null item is stored as is.
     */
    public void add(BaseQukuItem item) {
        items.add(item);
    }

    /**
     * Appends every element in order; a null list makes addAll throw NullPointerException.
     */
    public void add(List list) {
        items.addAll(list);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this section.
     */
    public List getItems() {
        return items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getSize() {
        return size;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

}
