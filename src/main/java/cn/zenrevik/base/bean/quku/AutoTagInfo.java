/*
 * Item list of kind "autotag"; adds nothing to BaseQukuItemList.
 */
package cn.zenrevik.base.bean.quku;

public class AutoTagInfo extends BaseQukuItemList {

    public AutoTagInfo() {
        super("autotag");
    }

}
