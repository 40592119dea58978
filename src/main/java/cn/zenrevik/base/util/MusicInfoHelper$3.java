/*
 * Completion listener that MusicInfoHelper.addSelect pairs with the add-to-list listener. Its
 * completion and cancel callbacks both take no action.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.ui.bese.MusicListUtils;

class MusicInfoHelper$3 implements MusicListUtils.OnOperationCompeleteListener {
	final MusicInfoHelper helper;

	MusicInfoHelper$3(MusicInfoHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onOperationCompelete() {
	}

	@Override
	public void onOperationCancel() {
	}
}
