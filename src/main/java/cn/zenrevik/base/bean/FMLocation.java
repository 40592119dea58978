/*
 * Adds a stored list position and a selected flag to a BaseQukuItem; getPosition and setPosition
 * read and write the field position2.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

public class FMLocation extends BaseQukuItem {
	private int position2;
	private boolean selected;

	public void setPosition(int position) {
		this.position2 = position;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
	public int getPosition() {
		return position2;
	}

}
