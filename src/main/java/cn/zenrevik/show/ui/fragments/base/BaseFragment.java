/*
 * Base for stack-managed pages. onCreateView inflates a shell with title, content, above and
 * state-view containers, asks the subclass for a title view and calls initData, and
 * showContentView later puts the content in while clearing the overlay containers. onPause and
 * onResume are final and turn lifecycle calls into onHide and onShow, with onShow only when
 * FragmentControl reports this fragment on top. wrapInLayout decides whether the view gets an
 * extra FrameLayout, whether the swipe-back setup in onViewCreated runs, and whether gestures are
 * enabled on resume.
 */
package cn.zenrevik.show.ui.fragments.base;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public abstract class BaseFragment extends SwipeBackFragment {
	private FrameLayout aboveContainer;
	private FrameLayout stateViewContainer;
	private LayoutInflater layoutInflater;
	private FrameLayout contentContainer;
	private View rootView;
	protected boolean wrapInLayout = false;
	/**
	 * Set when onShow fires and cleared when onHide fires, so the two stay paired.
	 */
	protected boolean resumed = false;
	private boolean resumeEnabled;

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	protected boolean getResumeEnabled() {
		return resumeEnabled;
	}

	public void onShow() {
	}

	public void onHide() {
	}

	@Override
	public void closeFragment() {
		// Unlike SwipeBackFragment's back-stack pop, this closes whatever is on top of
		// FragmentControl's stack, which may not be this fragment.
		FragmentControl.getInstance().closeFragment();
	}

	protected View createTitleView(LayoutInflater inflater, ViewGroup parent) {
		return null;
	}

	// 是否显示标题栏
	protected boolean hasTitleView() {
		return true;
	}

	/**
	* fragment 创建时 调用 for your self config （设置你自己的参数）
	* 
	* @param savedIntanceState
	*/
	protected abstract void initData(Bundle savedIntanceState);

	protected abstract View createContentView(LayoutInflater inflater,
			Object data, List items);

	/**
	* 显示内容
	* 
	* @param contentView
	*/
	protected void showContentView(View contentView) {
		if (contentView != null) {
			ViewGroup contentContainer = getContentContainer();
			contentContainer.setVisibility(View.VISIBLE);
			// Only an empty container receives the view, so a later call with a different view
			// keeps the first one while still clearing the overlays.
			if (contentContainer.getChildCount() == 0) {
				contentContainer.addView(contentView);
			}
			getAboveContainer().removeAllViews();
			getStateViewContainer().removeAllViews();
		}
	}

	protected FrameLayout getAboveContainer() {
		return aboveContainer;
	}

	protected FrameLayout getStateViewContainer() {
		return stateViewContainer;
	}

	protected FrameLayout getContentContainer() {
		return contentContainer;
	}

	protected android.view.LayoutInflater getLayoutInflater2() {
		return layoutInflater;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layoutInflater = inflater;
		// Inflated with attachToRoot false; the container supplies only layout params and the
		// caller attaches the returned view.
		rootView = inflater.inflate(R.layout.online_base_fragment, container, false);
		aboveContainer = (FrameLayout) rootView.findViewById(R.id.v3_above_container);
		contentContainer = (FrameLayout) rootView.findViewById(R.id.v3_content_container);
		stateViewContainer = (FrameLayout) rootView.findViewById(R.id.v3_sateview_container);
		FrameLayout titleContainer = (FrameLayout)rootView.findViewById(R.id.v3_title_container);
		if (hasTitleView()) {
			View titleView = createTitleView(inflater, titleContainer);
			// A subclass that keeps the default null title view gets a hidden title area even
			// though hasTitleView returns true.
			if (titleView == null) {
				titleContainer.setVisibility(View.GONE);
			} else {
				titleContainer.setVisibility(View.VISIBLE);
				titleContainer.addView(titleView);
			}
		} else {
			titleContainer.setVisibility(View.GONE);
		}
		// Runs after the containers and title exist, so subclasses can fill them, but before any
		// wrapper is added.
		initData(savedInstanceState);
		// consumes clicks so they do not reach views below this fragment
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Below Honeycomb, wrapInLayout still enables the swipe setup and gesture enabling, but
		// rootView is returned without the wrapper.
		if (wrapInLayout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			FrameLayout wrapLayout = new FrameLayout(getContext());
			wrapLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			wrapLayout.addView(rootView);
			return wrapLayout;
		} else {
			return rootView;
		}
	}

	@Override
	public void onDestroyView() {
		if (rootView != null) {
			rootView.setOnClickListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Covers the direct onPause call FragmentControl makes on the previous top when a new
		// fragment is shown.
		if (resumed) {
			resumed = false;
			onHide();
		} else {
			if (getResumeEnabled()) {
				onHide();
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// FragmentControl calls onResume directly on the fragment it reveals after a close; the
		// top check stops a fragment that is still covered from reporting onShow, and resumed
		// blocks a second onShow until onPause clears it.
		if (!resumed && FragmentControl.getInstance().getTopFragment() == this) {
			resumed = true;
			onShow();
		} else {
			if (getResumeEnabled()) {
				onShow();
			}
		}

		if (wrapInLayout) {
			setGestureEnabled(true);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Skipping super means no swipe helper is created, so getSwipeBackLayout stays null and
		// setGestureEnabled does nothing for unwrapped fragments.
		if (wrapInLayout) {
			super.onViewCreated(view, savedInstanceState);
		}
	}

}
