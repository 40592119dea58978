/*
 * Item list of kind "pancontent", adding no members to BaseQukuItemList.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;

public class PanContentInfo extends BaseQukuItemList {

    public PanContentInfo() {
        super("pancontent");
    }
}
