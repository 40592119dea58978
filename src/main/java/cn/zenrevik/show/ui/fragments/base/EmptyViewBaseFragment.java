/*
 * Root fragment type for everything FragmentControl manages. It records the FragType that decides
 * main or sub frame placement, reports validity through IMessageHost, and consumes no key events
 * by default. When its view is destroyed, or when FragmentControl removes it, it asks the one
 * registered detach callback to drop the messages tied to this host.
 */
package cn.zenrevik.show.ui.fragments.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import cn.zenrevik.core.messagemgr.IMessageHost;
import cn.zenrevik.core.messagemgr.IMessageHost.OnHostDetachMessageCallback;

public class EmptyViewBaseFragment extends Fragment implements IMessageHost {
	private OnHostDetachMessageCallback detachCallback;
	private boolean attached;
	/**
	 * Defaults to main; showFragment overwrites it before adding the fragment.
	 */
	private FragmentControl.FragType fragType = FragmentControl.FragType.Type_Main_Flag;

	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void registerDetachCallback(OnHostDetachMessageCallback callback) {
		this.detachCallback = callback;
	}

	public void setFragType(FragmentControl.FragType type) {
		fragType = type;
	}

	@Override
	public boolean isValid() {
		// True only between onAttach and onDetach, and only while the fragment is not detached or
		// being removed.
		return attached && !isDetached() && !isRemoving();
	}

	public FragmentControl.FragType getFragType() {
		return fragType;
	}

	@Override
	public void unregisterDetachCallback(OnHostDetachMessageCallback callback) {
		// Clears the stored callback whatever argument is passed, since only one is held.
		this.detachCallback = null;
	}

	/**
	 * Reached both from onDestroyView and from FragmentControl before removals, so the callback
	 * can see this host more than once.
	 */
	public void detachAllMessages() {
		if (detachCallback != null) {
			detachCallback.onHostDetachAllMessages(this);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		attached = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		detachAllMessages();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		attached = false;
	}
}
