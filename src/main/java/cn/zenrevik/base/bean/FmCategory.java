/*
 * Adds an integer category id to a BaseQukuItem, read and written through plain accessors.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

public class FmCategory extends BaseQukuItem {
	
	private int categoryId;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
}
