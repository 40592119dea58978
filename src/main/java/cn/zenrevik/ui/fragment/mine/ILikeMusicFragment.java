/*
 * Supplies the operation list shown by the inherited MineSubListFragment: a cancel/select-all
 * toggle, add-to, an optional download and delete, with type codes 1 to 4.
 */
package cn.zenrevik.ui.fragment.mine;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.ui.adapter.OperationAdapter;

import java.util.ArrayList;
import java.util.List;

public class ILikeMusicFragment extends MineSubListFragment {

    @Override
    protected List getCurrentAdapter() {
        List navOpList = new ArrayList();
        navOpList.add(new OperationAdapter.Operation("取消", R.drawable.new_list_sel_down, "全选", R.drawable.new_list_sel, 1));
        navOpList.add(new OperationAdapter.Operation("添加到", R.drawable.btn_newlist_add, 2));
        // Download (type 3) is added unless the showDownload setting is false; an unset setting
        // counts as true, which gives four entries instead of three.
        if (KwSettingMgr.getInstance().getBoolean("showDownload", true)) {
            navOpList.add(new OperationAdapter.Operation("下载", R.drawable.music_list_download_selector, 3));
        }
        navOpList.add(new OperationAdapter.Operation("删除", R.drawable.new_list_delete_selector, 4));
        return navOpList;
    }
}
