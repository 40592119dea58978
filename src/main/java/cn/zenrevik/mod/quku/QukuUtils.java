/*
 * Turns QukuItem constants into BaseQukuItemList entries. get builds a new entry for any item on
 * each call. A static block builds one entry per preset item once, at class load, and
 * getMusicClasses hands out that single list.
 */
package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;

import java.util.ArrayList;
import java.util.List;

public class QukuUtils {
    private static final QukuItem[] presetItems = new QukuItem[]{QukuItem.ARTIST,
            QukuItem.HOT,
            QukuItem.MOOD,
            QukuItem.LANGUAGE,
            QukuItem.SENCE,
            QukuItem.PEOPLE,
            QukuItem.STYLE};

    /**
     * Must stay declared before the static block, because static initializers run in textual order
     * and the block would otherwise see a null list.
     */
    private static final List presetLists = new ArrayList<BaseQukuItemList>();

    public static BaseQukuItemList get(QukuItem  qukuItem) {
        BaseQukuItemList baseQukuItemList = new BaseQukuItemList();
        // The numeric id becomes a string, and vip is set to true for every entry, here and in the
        // static block.
        baseQukuItemList.setId(qukuItem.getId() + "");
        baseQukuItemList.setCaption(qukuItem.getCaption());
        baseQukuItemList.setTitle(qukuItem.getTitle());
        baseQukuItemList.setVip(true);
        baseQukuItemList.setName(qukuItem.getName());
        return baseQukuItemList;
    }

    /**
     * The preset music classes, in presetItems order; the same list on every call.
     */
    public static List getMusicClasses() {
        return presetLists;
    }

    static {
        for (int i=0; i<presetItems.length; ++i) {
            BaseQukuItemList baseQukuItemList = new BaseQukuItemList();
            baseQukuItemList.setId(presetItems[i].getId() + "");
            baseQukuItemList.setCaption(presetItems[i].getCaption());
            baseQukuItemList.setTitle(presetItems[i].getTitle());
            baseQukuItemList.setVip(true);
            baseQukuItemList.setName(presetItems[i].getName());
            presetLists.add(baseQukuItemList);
        }
    }
}
