/*
 * Supplies a three-entry operation list (select toggle, add-to and delete, with type codes 1, 2
 * and 4) to the inherited BaseMusicListFragment. Once the views exist, it hides the nav-button row
 * and switches the adapter's nav mode on.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.OperationAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalAllMusicFragment extends BaseMusicListFragment {


    @Override
    protected List getCurrentAdapter() {
        List navOperations = new ArrayList();
        navOperations.add(new OperationAdapter.Operation("取消", R.drawable.new_list_sel_down, "全选", R.drawable.new_list_sel, 1));
        navOperations.add(new OperationAdapter.Operation("添加到", R.drawable.btn_newlist_add, 2));
        navOperations.add(new OperationAdapter.Operation("删除", R.drawable.new_list_delete_selector, 4));
        return navOperations;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated so the base class finishes its view setup before
        // this lookup and before the inherited adapter is used.
        View topView = view.findViewById(R.id.layout_nav_buttons);
        topView.setVisibility(View.GONE);
        adapter.setNavVisible(true);
    }

}
