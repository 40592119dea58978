/*
 * Completion listener that TabViewOperationUtils.add pairs with the add-to-list listener. Its
 * completion and cancel callbacks both take no action.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.ui.bese.MusicListUtils;

class TabViewOperationUtils$4 implements MusicListUtils.OnOperationCompeleteListener {
	final TabViewOperationUtils utils;

	TabViewOperationUtils$4(TabViewOperationUtils utils) {
		this.utils = utils;
	}

	@Override
	public void onOperationCompelete() {
	}

	@Override
	public void onOperationCancel() {
	}
}
