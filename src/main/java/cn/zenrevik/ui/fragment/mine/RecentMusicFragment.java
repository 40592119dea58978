/*
 * List screen that inherits MineSubListFragment's title layout but replaces its operation bar: the
 * like entry is dropped, and download uses a different icon selector.
 */
package cn.zenrevik.ui.fragment.mine;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.ui.adapter.OperationAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecentMusicFragment extends MineSubListFragment {

    @Override
    protected List getCurrentAdapter() {

        List items = new ArrayList<>();
        items.add(new OperationAdapter.Operation("取消", R.drawable.new_list_sel_down, "全选", R.drawable.new_list_sel, 1));
        items.add(new OperationAdapter.Operation("添加到", R.drawable.btn_newlist_add, 2));
        // The setting defaults to true, so the download entry shows unless the setting was turned
        // off.
        if (KwSettingMgr.getInstance().getBoolean("showDownload", true)) {
            items.add(new OperationAdapter.Operation("下载", R.drawable.music_list_download_selector, 3));
        }
        items.add(new OperationAdapter.Operation("删除", R.drawable.new_list_delete_selector, 4));
        return items;
    }

}
