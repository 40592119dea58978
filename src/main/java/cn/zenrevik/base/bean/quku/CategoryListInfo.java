/*
 * Item list of kind "category_songlist"; adds no members of its own.
 */
package cn.zenrevik.base.bean.quku;

public class CategoryListInfo extends BaseQukuItemList {

    public CategoryListInfo() {
        super("category_songlist");
    }

}
