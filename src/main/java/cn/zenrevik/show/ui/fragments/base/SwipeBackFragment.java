/*
 * Adds a swipe-back layout to the fragment base. onViewCreated creates a SwipeBackFragmentHelper,
 * and getSwipeBackLayout and setGestureEnabled stay null and no-op until that has run.
 */
package cn.zenrevik.show.ui.fragments.base;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.show.ui.view.swipeback.SwipeBackLayout;
import cn.zenrevik.show.ui.view.swipeback.app.SwipeBackFragmentBase;
import cn.zenrevik.show.ui.view.swipeback.app.SwipeBackFragmentHelper;

public class SwipeBackFragment extends EmptyViewBaseFragment implements SwipeBackFragmentBase {
	private SwipeBackFragmentHelper swipeHelper;
	/**
	 * @return the SwipeBackLayout associated with this fragment.
	 */
	
	public SwipeBackLayout getSwipeBackLayout() {
		// Null before onViewCreated has run, or when a subclass skips the super call.
		return swipeHelper==null?null: swipeHelper.getSwipeBackLayout();
	}

	public void setGestureEnabled(boolean gestureEnabled) {
		if(getSwipeBackLayout()!=null) {
			getSwipeBackLayout().setEnableGesture(gestureEnabled);
		}
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		swipeHelper = new SwipeBackFragmentHelper(this);
		swipeHelper.onFragmentCreateView();
	}

	public void closeFragment() {
		// Pops the activity's fragment back stack, which FragmentControl never pushes to;
		// BaseFragment replaces this with FragmentControl's stack.
		getActivity().getSupportFragmentManager().popBackStack();
	}


}
