/*
 * Chart list of kind "Billboard" with label, colour and image fields, plus a view of its children
 * as tab entries.
 */
package cn.zenrevik.base.bean.quku;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排行榜信息
 *
 *
 */
public class BillboardInfo extends BaseQukuItemList {

    private String label;
    private String subLabel;
    private String bannerUrl;
    private String iconUrl;
    private String color;
    private String bgColor;

    public BillboardInfo() {
        super("Billboard");
    }

    private int count = 0;

    /**
     * Unparsable text leaves count unchanged.
     */
    public void setCount(String value) {
        try {
            count = Integer.parseInt(value);
        } catch (Exception e) {
        }
    }

    /**
     * Casts children to TabInfo in order. The first child of another type ends the loop, so only
     * the tabs before it are returned. A null or empty child list yields an immutable empty list.
     */
    public List getTabs() {
        List<BaseQukuItem> list = getItems();
        if (list == null || list.size() == 0) {
            return Collections.emptyList();
        }
        // A fresh list, so callers may change it without touching the children.
        List<TabInfo> retList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                BaseQukuItem item = list.get(i);
                retList.add((TabInfo) item);
            }
        } catch (ClassCastException e) {

        }
        return retList;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
