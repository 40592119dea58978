/*
 * Handles taps in the add-to dialog's list. Row 0 opens a create-list prompt whose callback
 * finishes the add, and any other row adds the dialog's songs straight to the named list.
 */
package cn.zenrevik.ui.fragment.dialog;

import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter.OnItemClickListener;
import cn.zenrevik.ui.bese.MusicListUtils;

class AddToDialog$1 implements KwBaseAdapter.OnItemClickListener {
    final AddToDialog dialog;

    AddToDialog$1(AddToDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(KwBaseAdapter from, int whichItem) {
        if (whichItem == 0) {
            // 点的新建
            MusicListUtils.showCreateListDialog(new AddToDialog$1$1(this));
        } else {
            // Rows after the first hold existing list names, so the adapter item is the target
            // name. dialog.playlists must be set beforehand because it is passed to addMusics as
            // it is.
            String name = (String) from.getItem(whichItem);
            int result = ModMgr.getListMgr().addMusics(name, dialog.playlists);
            // Same rule as the create path: only -2 means failure, with the list at its limit.
            if (-2 != result) {
                ToastUtil.show("歌曲成功添加到" + name);
                dialog.onAdded(name);
                dialog.dismissAllowingStateLoss();
            } else {
                ToastUtil.show("添加失败，列表已达到上限");
            }
        }
    }
}
