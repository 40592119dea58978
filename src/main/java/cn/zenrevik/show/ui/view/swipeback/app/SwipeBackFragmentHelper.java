/*
 * Builds the swipe-back container for one SwipeBackFragment by inflating a layout, then links that
 * container to the fragment. onFragmentCreateView must run before getSwipeBackLayout returns
 * anything other than null.
 */
package cn.zenrevik.show.ui.view.swipeback.app;

import android.view.LayoutInflater;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.ui.fragments.base.SwipeBackFragment;
import cn.zenrevik.show.ui.view.swipeback.SwipeBackLayout;

public class SwipeBackFragmentHelper {
    /**
     * Stays null until onFragmentCreateView inflates it.
     */
    private SwipeBackLayout swipeBackLayout;
    private SwipeBackFragment fragment;

    public SwipeBackFragmentHelper(SwipeBackFragment fragment) {
        this.fragment = fragment;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void onFragmentCreateView() {
        // The fragment must already be attached, because inflation uses its activity. Passing a
        // null parent means the inflated view is not added to any parent yet.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(fragment.getActivity()).inflate(
                R.layout.swipeback_layout, null);
        swipeBackLayout.attachToFragment(fragment);
    }
}
