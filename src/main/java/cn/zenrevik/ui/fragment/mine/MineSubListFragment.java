/*
 * Music list screen with a title bar on top and a bottom operation bar of five entries, or four
 * when the showDownload setting is false.
 */
package cn.zenrevik.ui.fragment.mine;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.ui.adapter.OperationAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineSubListFragment extends BaseMusicListFragment {

    public MineSubListFragment() {
        this.setTopLayoutId(R.layout.layout_title);
    }

    @Override
    protected List getCurrentAdapter() {
        List items = new ArrayList<>();
        // The first entry takes two label and icon pairs, and the others take one; each ends with
        // its operation id.
        items.add(new OperationAdapter.Operation("取消", R.drawable.new_list_sel_down, "全选", R.drawable.new_list_sel, 1));
        items.add(new OperationAdapter.Operation("添加到", R.drawable.btn_newlist_add, 2));
        // The setting defaults to true, so the download entry is left out only when it was
        // explicitly turned off.
        if (KwSettingMgr.getInstance().getBoolean("showDownload", true)) {
            items.add(new OperationAdapter.Operation("下载", R.drawable.btn_newlist_download, 3));
        }
        items.add(new OperationAdapter.Operation("喜欢", R.drawable.music_list_like_selector, 5));
        items.add(new OperationAdapter.Operation("删除", R.drawable.new_list_delete_selector, 4));
        return items;
    }
}
