/*
 * Add-to-list listener used by TabViewOperationUtils.add. It shows a toast naming the list the
 * selected songs were added to.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.ui.bese.MusicListUtils;

class TabViewOperationUtils$3 implements MusicListUtils.AddToListListener {
	final TabViewOperationUtils utils;

	TabViewOperationUtils$3(TabViewOperationUtils utils) {
		this.utils = utils;
	}

	@Override
	public void onAddToList(String listName) {
		ToastUtil.show("已添加到" + listName);
	}
}
