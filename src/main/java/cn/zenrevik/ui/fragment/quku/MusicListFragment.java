/*
 * Supplies the operations for the music list panel: a select-all toggle (type 1, with two label
 * and icon pairs), play (6), download (3), add to (2) and like (5). Download is shown only when
 * the showDownload setting is true, which is its default. handleOperation in BaseMusicInfoFragment
 * branches on these type codes, so the codes, not the positions, must match it.
 */
package cn.zenrevik.ui.fragment.quku;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.ui.adapter.OperationAdapter.Operation;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends BaseMusicInfoFragment {

    @Override
    protected List<Operation> createOperations() {
        List<Operation> operations = new ArrayList<>();
        operations.add(new Operation("取消", R.drawable.new_list_sel_down, "全选", R.drawable.new_list_sel,
                1));
        operations.add(new Operation("播放", R.drawable.btn_newlist_play, 6));
        if (KwSettingMgr.getInstance().getBoolean("showDownload", true)) { // 是否显示下载
            operations.add(new Operation("下载", R.drawable.music_list_download_selector, 3));
        }
        operations.add(new Operation("添加到", R.drawable.btn_newlist_add, 2));
        operations.add(new Operation("喜欢", R.drawable.music_list_like_selector, 5));
        return operations;
    }
}
