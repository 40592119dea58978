/*
 * Supplies the select-toggle, add-to and delete operations (type codes 1, 2 and 4, with no
 * download entry) to the inherited MineSubListFragment. It turns the adapter's nav mode on once
 * the views exist.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.OperationAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalPathListFragment extends MineSubListFragment {

    @Override
    protected List getCurrentAdapter() {
        List navOpList = new ArrayList();
        navOpList.add(new OperationAdapter.Operation("取消", R.drawable.new_list_sel_down, "全选", R.drawable.new_list_sel, 1));
        navOpList.add(new OperationAdapter.Operation("添加到", R.drawable.btn_newlist_add, 2));
        navOpList.add(new OperationAdapter.Operation("删除", R.drawable.new_list_delete_selector, 4));
        return navOpList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated so the base class finishes its view setup before the
        // inherited adapter is used.
        adapter.setNavVisible(true);
    }


}
