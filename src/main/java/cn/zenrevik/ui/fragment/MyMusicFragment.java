package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zenrevik.kwmusiccas.R;

/**
 * "My song lists": holds the lists page of ui.fragment.mine.MineFragment, one tile per list with
 * the new-list tile; the user's lists can be renamed and deleted there, and a tap opens a list.
 */
public class MyMusicFragment extends BaseKuwoFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.layout_content) == null) {
            cn.zenrevik.ui.fragment.mine.MineFragment lists = new cn.zenrevik.ui.fragment.mine.MineFragment();
            Bundle bundle = new Bundle();
            // the page's own title bar buttons are hidden: this page goes back
            bundle.putBoolean("key_is_show_nav_buttons", false);
            lists.setSavedBundle(bundle);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_content, lists)
                    .commitNowAllowingStateLoss();
        }
    }
}
