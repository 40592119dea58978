/*
 * Keeps an app-wide stack of (tag, fragment) pairs that mirrors the fragments added to the
 * activity's containers and drives page navigation. showFragment pushes into main_frame or
 * sub_frame, keeping the previous top visible and hiding the one below it; closeFragment pops the
 * top and re-shows up to two beneath it; popToFragment and removeFragmentsAbove unwind to a tag.
 * attach must supply a FragmentManager before any closing works, while showFragment uses
 * MainActivity's manager instead. Revealed fragments get onResume called directly, which
 * BaseFragment turns into onShow.
 */
package cn.zenrevik.show.ui.fragments.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwDebug;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.live.activities.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class FragmentControl {
	private static FragmentControl instance = new FragmentControl();
	public static Class[] fragmentClasses = {};
	/**
	 * Bottom is index 0 and the top is the last element; each Pair holds a String tag first and a
	 * Fragment second.
	 */
	private LinkedList stack;
	private FragmentManager fragmentManager;

	private FragmentControl() {
		stack = new LinkedList();
	}
	/**
	 *  获取实例
	 * @return
     */
	public static FragmentControl getInstance() {
		// Every access goes through this check before returning the shared instance; the stack
		// itself has no locking.
		KwDebug.mustMainThread();
		return instance;
	}

	private void makeVisible(Fragment fragment) {
		View view = fragment.getView();
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes every fragment collected above the matching one in a single transaction. With
	 * inCluding the match is closed too and the fragment beneath it is shown and resumed; without
	 * it the match stays and is shown and resumed as the new top.
	 */
	private void closeFragmentUp(String tag, boolean inCluding) {
		if (getFragmentManager() == null || getFragmentManager().isDestroyed() ||
					(TextUtils.isEmpty(tag) || stack.isEmpty())) {
			return;
		}
		List closeItems = collectFragmentsAbove(tag);
		if (closeItems == null || closeItems.isEmpty()) {
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// collectFragmentsAbove puts the matched entry last, so every earlier item lies above it.
		Pair lastItem = (Pair) closeItems.get(closeItems.size() - 1);
		for (Iterator itemIterator = closeItems.iterator(); itemIterator.hasNext(); ) {
			Pair item = (Pair) itemIterator.next();
			if (item != lastItem) {
				LogMgr.d("FragmentControl", "closeFragmentUp remove" + (String) item.first);
				if (item.second instanceof EmptyViewBaseFragment) {
					((EmptyViewBaseFragment) item.second).detachAllMessages();
				}

				transaction.remove((Fragment) item.second);
				stack.remove(item);
			}
		}
		if (inCluding) {
			if (lastItem.second instanceof EmptyViewBaseFragment) {
				((EmptyViewBaseFragment) lastItem.second).detachAllMessages();
			}

			int index = stack.indexOf(lastItem);
			// When the match is the bottom entry nothing lies below it to show, so it is only
			// removed and nothing gets onResume.
			if (index - 1 < 0) {
				transaction.remove((Fragment) lastItem.second).commitAllowingStateLoss();
				stack.remove(lastItem);
			} else {
				LogMgr.d("FragmentControl", "closeFragmentUp show " + ((Pair) stack.get(index - 1)).first);
				LogMgr.d("FragmentControl", "closeFragmentUp remove " + (String) lastItem.first);
				Fragment nextFragment = (Fragment) ((Pair) stack.get(index - 1)).second;
				transaction.show(nextFragment).remove((Fragment) lastItem.second).commitAllowingStateLoss();
				// Pending transactions run before the stack changes and onResume is called, so the
				// revealed fragment's view is already shown.
				executePending();
				stack.remove(lastItem);
				makeVisible(nextFragment);
				nextFragment.onResume();
			}
		} else {
			Fragment currentFragment = (Fragment) lastItem.second;
			transaction.show(currentFragment).commitAllowingStateLoss();
			executePending();
			makeVisible(currentFragment);
			currentFragment.onResume();
		}

	}

	/**
	 * Walks down from the top collecting entries until one's tag equals the given tag, then
	 * retries with a prefix match if no tag is equal. With tags main, list, list_detail and play
	 * from bottom to top, "list" gives [play, list_detail, list], while "lis" finds no exact match
	 * and gives [play, list_detail]. Returns null when neither pass matches.
	 */
	private List<Pair> collectFragmentsAbove(String tag) {
		ListIterator desIter = stack.listIterator(stack.size());

		List closeItems = new ArrayList();
		Pair lastItem = null;

		Pair item;
		while (desIter.hasPrevious()) {
			item = (Pair) desIter.previous();
			if (tag.equals(item.first)) {
				lastItem = item;
				break;
			}
			closeItems.add(item);
		}
		if (lastItem == null) {
			// The exact pass has collected the whole stack by now, so it is discarded before the
			// prefix pass.
			closeItems.clear();
			desIter = stack.listIterator(stack.size());
			while (desIter.hasPrevious()) {
				item = (Pair) desIter.previous();
				if (((String) item.first).startsWith(tag)) {
					lastItem = item;
					break;
				}
				closeItems.add(item);
			}
		}
		if (lastItem != null) {
			closeItems.add(lastItem);
		} else {
			closeItems = null;
		}
		return closeItems;
	}

	private void executePending() {
		if (getFragmentManager() != null) {
			try {
				getFragmentManager().executePendingTransactions();
			} catch (Exception e) {
				e.printStackTrace();
				KwDebug.classicAssert(false, e);
			}
		}
	}

	/**
	 * Scans from the bottom and returns the first exact tag match, or null; showFragment relies on
	 * this to reject duplicate tags.
	 */
	public Fragment findFragment(String fragmentTag) {
		Fragment fragment = null;
		int size = this.stack.size();

		for (int i = 0; i < size; ++i) {
			Pair sf = (Pair) this.stack.get(i);
			if (((String) sf.first).equals(fragmentTag)) {
				fragment = (Fragment) sf.second;
				break;
			}
		}

		return fragment;
	}

	/**
	 * 初始化fragment管理器
	 * @param activity
     */
	public void attach(FragmentActivity activity) {
		this.fragmentManager = activity.getSupportFragmentManager();

	}

	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = getTopFragment();
		if (fragment != null && fragment instanceof EmptyViewBaseFragment) {
			return ((EmptyViewBaseFragment) fragment).onKeyEvent(keyCode, event);
		}
		return false;
	}

	/**
	 * 显示fragment
	 * @param fragment
	 * @param fragmentTag
     * @return
     */
	public boolean showFragment(Fragment fragment, String fragmentTag) {
		return showFragment(fragment, fragmentTag, FragType.Type_Main_Flag, 0, 0);
	}

	/**
	 * 显示fragment
	 * @param fragment
	 * @param fragmentTag
	 * @param enterAnim
	 * @param exitAnim
	 * @return
     */
	public boolean showFragment(Fragment fragment, String fragmentTag, int enterAnim, int exitAnim) {
		return showFragment(fragment, fragmentTag, FragType.Type_Main_Flag, enterAnim, exitAnim);
	}

	public boolean showFragment(Fragment fragment, String fragmentTag, FragType fragType, int enterAnim, int closeAnim) {
		// The asserted type is also required by the later casts, which throw for any other
		// fragment type.
		KwDebug.classicAssert(fragment instanceof EmptyViewBaseFragment, "FragmentControl 没有继承EmptyViewBaseFragment");
		FragmentActivity activity = MainActivity.getInstance();

		if (activity != null && !activity.isFinishing()) {
			FragmentManager manager = activity.getSupportFragmentManager();

			Fragment tmp = this.findFragment(fragmentTag);
			if (tmp != null) {
				LogMgr.d("FragmentControl", "Fragment:" + fragment.getClass().getName() + " Tag:" + fragmentTag + " has exist!");
				return false;
			} else {
				((EmptyViewBaseFragment) fragment).setFragType(fragType);

				Fragment old_fragment = this.getTopFragment();
				// A sub page may not be pushed directly over a main page; it fails with an
				// assertion and is not added. An empty stack or a sub page on top allows it.
				if (fragType == FragType.Type_Sub_Flag && stack.size() > 0 && old_fragment != null && ((EmptyViewBaseFragment) old_fragment).getFragType() == FragType.Type_Main_Flag) {
					LogMgr.d("FragmentControl", "禁止从Type_Main_Flag页面调用showSubFrag from:" + getTopTag() + " to:" + fragment.getClass().getName());
					KwDebug.classicAssert(false, "禁止从Type_Main_Flag页面调用showSubFrag,建议用naviFragment(MAIN_FRAGMENT)导航到首页");
					return false;
				}

				FragmentTransaction transaction = manager.beginTransaction();
				// Only the enter animation and the pop-exit animation are set; exit and pop-enter
				// get 0.
				transaction.setCustomAnimations(enterAnim, 0, 0, closeAnim);
				if (fragType == FragType.Type_Sub_Flag) {
					LogMgr.d("FragmentControl", "add to sub_frame");
					transaction.add(R.id.sub_frame, fragment, fragmentTag);
				} else {
					LogMgr.d("FragmentControl", "add to main_frame");
					transaction.add(R.id.main_frame, fragment, fragmentTag);
				}
				// Hides the entry just below the current top. For a stack [A, B] adding C hides A
				// and leaves B visible under C, which matches closeFragment showing two fragments
				// again.
				if (stack.size() > 1) {
					Pair old_pair = (Pair) stack.get(stack.size() - 2);
					LogMgr.d("FragmentControl", "showFragment hide " + (String) old_pair.first);
					transaction.hide((Fragment) old_pair.second);
				}
				transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
				transaction.commitAllowingStateLoss();

				stack.add(new Pair(fragmentTag, fragment));
				// The previous top gets onPause called directly, which BaseFragment uses for
				// onHide.
				if (stack.size() > 1) {
					((Fragment) ((Pair) stack.get(stack.size() - 2)).second).onPause();
				}
				LogMgr.d("FragmentControl", "showFragment add " + fragmentTag);

				return true;

			}

		} else {
			return false;
		}
	}

	public void release() {
		this.fragmentManager = null;
		clearFragments();
	}

	public void popToFragment(String destTag) {

		closeFragmentUp(destTag, true);
	}

	public FragmentManager getFragmentManager() {
		return this.fragmentManager;
	}

	public void removeFragmentsAbove(String destTag) {
		closeFragmentUp(destTag, false);
	}

	public void clearFragments() {
		if (stack != null) {
			stack.clear();
		}

	}

	/** Closes the top fragment, as the back key does; false when there is none to close. */
	public boolean navigateBack() {
		return closeFragment();
	}

	public boolean closeFragment() {

		// The bottom fragment is never closed here, so a stack of one returns false and the caller
		// can handle back itself.
		if (getFragmentManager() == null || getFragmentManager().isDestroyed() || stack.size() <= 1) {
			return false;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(0, R.anim.fade_out);
		Fragment bf = getTopFragment();

		// With two entries only the bottom one is left to show.
		if (stack.size() == 2) {
			Fragment initFrag = (Fragment) ((Pair) stack.get(stack.size() - 2)).second;
			LogMgr.d("FragmentControl", "closeFragment mStack.size() ==2 show " + (String) ((Pair) stack.get(stack.size() - 2)).first);
			LogMgr.d("FragmentControl", "closeFragment mStack.size() ==2 remove " + getTopTag());
			if (bf instanceof EmptyViewBaseFragment) {
				((EmptyViewBaseFragment) bf).detachAllMessages();
			}
			transaction.show(initFrag).remove(bf).commitAllowingStateLoss();
			executePending();
			stack.removeLast();
			makeVisible(initFrag);
			initFrag.onResume();
			return true;
		}

		// With three or more entries the two below the top are shown again, matching showFragment,
		// which leaves the previous top visible; only the new top gets onResume.
		Fragment lastFrag = (Fragment) ((Pair) stack.get(stack.size() - 2)).second;
		Fragment initFrag = (Fragment) ((Pair) stack.get(stack.size() - 3)).second;
		LogMgr.d("FragmentControl", "closeFragment mStack.size() > 2 show " + (String) ((Pair) stack.get(stack.size() - 2)).first);
		LogMgr.d("FragmentControl", "closeFragment mStack.size() > 2 show " + (String) ((Pair) stack.get(stack.size() - 3)).first);
		LogMgr.d("FragmentControl", "closeFragment mStack.size() > 2 remove " + getTopTag());
		if (bf instanceof EmptyViewBaseFragment) {
			((EmptyViewBaseFragment) bf).detachAllMessages();
		}
		transaction.show(lastFrag).show(initFrag).remove(bf).commitAllowingStateLoss();
		executePending();
		stack.removeLast();
		makeVisible(lastFrag);
		makeVisible(initFrag);
		lastFrag.onResume();
		return true;

	}

	public Fragment getTopFragment() {
		// Returns null for an empty stack; getTopTag returns an empty string instead.
		return this.stack != null && this.stack.size() > 0 ? (Fragment) ((Pair) this.stack.get(this.stack.size() - 1)).second : null;
	}

	public String getTopTag() {
		return this.stack.size() > 0 ? (String) ((Pair) this.stack.get(this.stack.size() - 1)).first : "";
	}

	public enum FragType {
		Type_Sub_Flag,
		Type_Main_Flag
	}
}
