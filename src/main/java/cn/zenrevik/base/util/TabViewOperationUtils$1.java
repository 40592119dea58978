/*
 * Completion listener for TabViewOperationUtils.remove. After the delete dialog completes, it
 * refreshes the adapter and then clears the selection. Cancelling takes no action.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.ui.bese.MusicListUtils;

class TabViewOperationUtils$1 implements MusicListUtils.OnOperationCompeleteListener {
	final TabViewOperationUtils utils;

	TabViewOperationUtils$1(TabViewOperationUtils utils) {
		this.utils = utils;
	}

	@Override
	public void onOperationCompelete() {
		// Reads the owner's package-private adapter field, which is why that field is not private.
		utils.mAdapter.notifyDataSetChanged();
		utils.mAdapter.clearSelection();
	}

	@Override
	public void onOperationCancel() {
	}
}
