/*
 * Completion listener that MusicInfoHelper.downloadSelect hands to the download dialog. Its
 * completion and cancel callbacks both take no action.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.ui.bese.MusicListUtils;

class MusicInfoHelper$1 implements MusicListUtils.OnOperationCompeleteListener {
	final MusicInfoHelper helper;

	MusicInfoHelper$1(MusicInfoHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onOperationCompelete() {
	}

	@Override
	public void onOperationCancel() {
	}

}
