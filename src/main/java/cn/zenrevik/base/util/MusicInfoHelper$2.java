/*
 * Add-to-list listener used by MusicInfoHelper.addSelect. It shows a toast naming the list the
 * selected songs went into.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.ui.bese.MusicListUtils;

class MusicInfoHelper$2 implements MusicListUtils.AddToListListener {
	final MusicInfoHelper helper;

	MusicInfoHelper$2(MusicInfoHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAddToList(String listName) {
		ToastUtil.show("已添加到" + listName);
	}

}
