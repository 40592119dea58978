/*
 * Catalog item of kind "tab", holding a caption and a type string that are both null until set and
 * stored unchanged.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 榜单中的一个分榜
 */
public class TabInfo extends BaseQukuItem {

    private String caption = null;
    private String type = null;

    public TabInfo() {
        super("tab");
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
