/*
 * Adds a title bar with home, back and search controls above the base shell. The constructor fixes
 * the top slot to layout_title; onViewCreated then finds the nav buttons in that bar, decides
 * their visibility and wires clicks to goBack, goHome and openSearch, each of which subclasses can
 * override. Navigation goes through the shared KwFragmentManager stack.
 */
package cn.zenrevik.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.ui.fragment.manager.KwFragmentManager;
import cn.zenrevik.ui.fragment.search.SearchFragment;

public abstract class BaseNaviFragment extends BaseKuwoFragment {
    /**
     * Null until onViewCreated, or for good if the layout lacks layout_nav_buttons, in which case
     * setNavVisible does nothing.
     */
    private View navButtons = null;

    public BaseNaviFragment(int contentLayoutId) {
        super(contentLayoutId);
        setTopLayoutId(R.layout.layout_title);
    }

    protected void setNavVisible(boolean visible) {
        if (navButtons != null) {
            if (visible) {
                navButtons.setVisibility(View.VISIBLE);
            } else {
                navButtons.setVisibility(View.GONE);
            }
        }
    }


    public void openSearch() {
        // Pushes a search page under the tag SearchFragment with no arguments.
        KwFragmentManager.getInstance().pushFragment("SearchFragment", SearchFragment.class, null);
    }

    /**
     * （重写以便拦截返回事件）
     */
    public String goBack() {
        // Pops the top fragment off the shared stack; this default always returns null.
        KwFragmentManager.getInstance().popFragment();
        return null;
    }

    /**
     * (重写以自定义返回主页行为)
     */
    public void goHome() {
        KwFragmentManager.getInstance().popToRoot(null);
    }

    public boolean isNavOverridden() {
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navButtons = view.findViewById(R.id.layout_nav_buttons);
        boolean isShowNav = true;
        Bundle bundle = getSavedBundle();
        // Both the per-fragment bundle and the global showNav setting must allow the buttons: a
        // bundle value of true with the setting false hides them, and a bundle value of false
        // skips reading the setting.
        if (null != bundle) {
            isShowNav = bundle.getBoolean("key_is_show_nav_buttons", true);
        }
        if (isShowNav) {
            isShowNav = KwSettingMgr.getInstance().getBoolean("showNav", true);
        }
        setNavVisible(isShowNav);
        View homeView = view.findViewById(R.id.layout_home);
        View backView = view.findViewById(R.id.layout_back);
        if (null != homeView) {
            homeView.setOnClickListener(navClickListener);
        }
        if (null != backView) {
            backView.setOnClickListener(navClickListener);
        }
        View searchView = view.findViewById(R.id.iv_top_search);
        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch();
                }
            });
        }
    }

    /**
     * Shared by the home and back views, which it tells apart by view id; clicks from any other id
     * do nothing.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_back:
                    goBack();
                    break;
                case R.id.layout_home:
                    goHome();
                    break;
            }
        }
    };
}
