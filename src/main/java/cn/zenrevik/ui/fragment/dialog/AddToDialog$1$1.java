/*
 * Receives the name of a newly created list, adds the owning dialog's songs to it and reports the
 * outcome by toast.
 */
package cn.zenrevik.ui.fragment.dialog;

import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.ui.bese.MusicListUtils;

class AddToDialog$1$1 implements MusicListUtils.CreateListListener {
    final AddToDialog$1 owner;

    AddToDialog$1$1(AddToDialog$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onCreateList(String name) {
        // A result of -2 is read as the list being full. Any other value counts as success, which
        // notifies the dialog's listeners and closes it.
        int result = ModMgr.getListMgr().addMusics(name, owner.dialog.playlists);
        if (-2 != result) {
            ToastUtil.show("歌曲成功添加到" + name);
            owner.dialog.onAdded(name);
            owner.dialog.dismissAllowingStateLoss();
        } else {
            ToastUtil.show("添加失败，列表已达到上限");
        }
    }
}
