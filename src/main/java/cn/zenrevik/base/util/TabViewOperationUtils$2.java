/*
 * Completion listener that TabViewOperationUtils.download hands to the download dialog. Its
 * completion and cancel callbacks both take no action.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.ui.bese.MusicListUtils;

class TabViewOperationUtils$2 implements MusicListUtils.OnOperationCompeleteListener {
	final TabViewOperationUtils utils;

	TabViewOperationUtils$2(TabViewOperationUtils utils) {
		this.utils = utils;
	}

	@Override
	public void onOperationCompelete() {
	}

	@Override
	public void onOperationCancel() {
	}
}
