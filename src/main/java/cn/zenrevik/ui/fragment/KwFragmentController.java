/*
 * Manages the fragments of one activity as a set of root fragments plus a stack of fragments
 * opened above the current root. Fragments that implement RootFragmentInterface are recorded in
 * rootTags, and rootTopTag names the one shown. Every other fragment's tag is pushed on
 * backStacks, whose top is what the user currently sees. init must run first, because every other
 * method uses the FragmentManager it stores. Each showFragment or back call builds a single
 * transaction that adds, hides, shows or removes fragments by tag, and commits it with
 * commitAllowingStateLoss. Fragment identity is the tag string, so names must be unique per
 * screen.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.zenrevik.base.log.LogMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 顶层的fragment控制器,区分rootFragment和一般Fragment rootFragment  back后返回 rootFragment,不过back到下一个rootFragment
 */
public class KwFragmentController {
    static final String TAG = KwFragmentController.class.getSimpleName();
    /**
     * True only while getInstance is constructing, so the private constructor throws for any other
     * caller, including reflection.
     */
    private static boolean _isInteralCall = false;
    private static KwFragmentController _INSTANCE = null;

    public static KwFragmentController getInstance() {
        // The null check is repeated inside the class lock before the instance is constructed.
        if (_INSTANCE == null) {
            synchronized (KwFragmentController.class) {
                if (_INSTANCE == null) {
                    _isInteralCall = true;
                    _INSTANCE = new KwFragmentController();
                    _isInteralCall = false;
                }
            }
        }
        return _INSTANCE;
    }

    FragmentManager fm = null;
    /**
     * Both container ids stay -1 until init supplies them.
     */
    private int containerId = -1;
    private int fullscreenContainerId = -1;
    /**
     * Raw stack of tag strings above the current root. An empty stack means the root itself is on
     * top.
     */
    private Stack backStacks = new Stack();
    private List<String> rootTags = new ArrayList<String>();
    /**
     * Null until the first root fragment is shown.
     */
    private String rootTopTag = null;

    private KwFragmentController() {
        if (!_isInteralCall)
            throw new IllegalAccessError("不允许直接调用这个方法,请调用getInstance获得实例对象");
    }

    /**
     * Returns false only when nothing is stacked, which lets the caller handle back itself.
     * Otherwise it pops the top tag and shows the next stacked fragment, or the root when the
     * stack becomes empty. For example, with root R and stack [A, B], back removes B and shows A;
     * with stack [A], it removes A and shows R. If the popped tag has no fragment, the tag is
     * pushed back, nothing is committed, and true is still returned.
     */
    public boolean back() {
        if (backStacks.empty()) {
            return false;
        }
        String backTag = (String) backStacks.pop();
        String showTag = rootTopTag;
        if (backStacks.size() >= 1) {
            showTag = (String) backStacks.peek();
        }
        BaseKuwoFragment toFragment = (BaseKuwoFragment) fm.findFragmentByTag(backTag);
        BaseKuwoFragment showFragment = (BaseKuwoFragment) fm.findFragmentByTag
                (showTag);
        LogMgr.debug(TAG, "back fragment:" + backTag);
        if (toFragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(toFragment);
            ft.show(showFragment);
            ft.commitAllowingStateLoss();
            return true;
        } else {
            backStacks.push(backTag);
            LogMgr.debug(TAG, "back fragment is null:" + backTag);
        }
        return true;
    }

    /**
     * Forgets the root tags and the back stack, then removes every fragment the manager holds in
     * one transaction. rootTopTag is not changed here.
     */
    public void clearAllFragment() {
        rootTags.clear();
        backStacks.clear();
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && fragments.size() != 0) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 获取当前backStack顶层的fragment
     */
    public BaseKuwoFragment getBackstackTopFragment() {
        String topTag = getBackstackTopTag();
        if (topTag != null) {
            BaseKuwoFragment frag = (BaseKuwoFragment) fm.findFragmentByTag(topTag);
            return frag;
        }
        return null;
    }

    public String getBackstackTopTag() {
        if (backStacks.isEmpty())
            return null;
        return (String) backStacks.peek();
    }

    /**
     * 获取根Fragment,以根Fragment为基准
     */
    public BaseKuwoFragment getRootTopFragment() {
        String topTag = getRootTopTag();
        if (topTag != null) {
            BaseKuwoFragment frag = (BaseKuwoFragment) fm.findFragmentByTag(topTag);
            return frag;
        }
        return null;
    }

    public String getRootTopTag() {
        return rootTopTag;
    }

    /**
     * 获取当前最顶层的基类对象
     */
    public BaseKuwoFragment getTopFragment() {
        String topTag = getTopTag();
        if (topTag != null) {
            BaseKuwoFragment frag = (BaseKuwoFragment) fm.findFragmentByTag(topTag);
            return frag;
        }
        return null;
    }

    /**
     * The top of the back stack, or the current root when the stack is empty.
     */
    public String getTopTag() {
        String tag = getBackstackTopTag();
        if (TextUtils.isEmpty(tag)) {
            return getRootTopTag();
        }
        return tag;
    }

    /**
     * Stores the activity's FragmentManager and both container ids, then clears earlier state, so
     * fragments left from a previous activity are removed. The back-stack listener registered here
     * does nothing.
     */
    public void init(FragmentActivity act, int container, int fullscreenContainer) {
        fullscreenContainerId = fullscreenContainer;
        containerId = container;
        fm = act.getSupportFragmentManager();
        fm.addOnBackStackChangedListener(_onBackStackChangedListener);
        clearAllFragment();
    }

    private final FragmentManager.OnBackStackChangedListener _onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
        }
    };

    public void onActivityPuase() {
        // Only the topmost fragment receives the activity's pause and resume.
        BaseKuwoFragment topFragment = getTopFragment();
        if (topFragment != null) {
            topFragment.onFragmentPause();
        }
    }

    public void onActivityResumse() {
        BaseKuwoFragment topFragment = getTopFragment();
        if (topFragment != null) {
            topFragment.onFragmentResume();
        }
    }

    public void release() {
        // After this call fm is null, so init must run again before showFragment or back are used.
        if (fm != null) {
            fm = null;
        }
    }

    /**
     * Takes one of three paths, decided by whether name is already a registered root, is already
     * on the back stack, or is new. For a new name, cwp is created through its no-argument
     * constructor. If that fails, the fragment stays null, nothing is committed and null is
     * returned. On the two reuse paths, args are not applied, and the existing fragment is looked
     * up by tag and returned.
     */
    public BaseKuwoFragment showFragment(
            String name, Class cwp, Bundle args) {

        String backstackTopTag = null;
        BaseKuwoFragment fragment = null;
        FragmentTransaction ft = fm.beginTransaction();
        if (!backStacks.isEmpty())
            backstackTopTag = getBackstackTopTag();
        boolean isRootFragment = rootTags.contains(name);
        boolean isInBackStacks = backStacks.contains(name);
        boolean isTopFragment = name.equals(backstackTopTag);

        if (!isRootFragment && !isInBackStacks) {
            try {
                fragment = (BaseKuwoFragment) cwp.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
            if (fragment != null) {
                // 每个Fragment一定要一个tag来维持
                fragment.setKuwoBundle(args);
                fragment.setFragmentTag(name);

                // Full-screen marker fragments go into the separate full-screen container, and all
                // others into the normal one.
                if (fragment instanceof FullScreenFragmentInterface) {
                    ft.add(fullscreenContainerId, fragment, name);
                } else {
                    ft.add(containerId, fragment, name);
                }

                // Hides whatever is currently visible: the back-stack top, or the current root
                // when the stack is empty.
                BaseKuwoFragment topFragment = getBackstackTopFragment();

                if (topFragment != null) {
                    // 将上一级fragment隐藏
                    ft.hide(topFragment);
                } else {
                    if (!TextUtils.isEmpty(rootTopTag)) {
                        topFragment = (BaseKuwoFragment) fm.findFragmentByTag(rootTopTag);
                    }
                }
                if (topFragment != null) {
                    ft.hide(topFragment);
                }

                // A new root becomes the current root, and every stacked fragment is removed. Back
                // from anything opened later therefore returns to this root.
                if (fragment instanceof RootFragmentInterface) {
                    rootTopTag = name;
                    rootTags.add(name);

                    if (!backStacks.isEmpty()) {
                        while (!backStacks.isEmpty()) {
                            String tagName = (String) backStacks.pop();
                            Fragment rmfragment = fm.findFragmentByTag(tagName);
                            if (rmfragment != null) {
                                ft.remove(rmfragment);
                            }
                        }
                    }

                } else {
                    backStacks.push(name);
                }
                ft.commitAllowingStateLoss();
            }
        } else {
            if (isInBackStacks) {
                // 当前目标fragment不是当前的backfragment
                if (!isTopFragment) {
                    // Pops and removes each tag above the target until the target is on top.
                    // backstackTopTag is refreshed after every pop. For example, with stack [A, B,
                    // C], showing A removes C and then B, leaving [A]. If the target is already on
                    // top, nothing is committed.
                    while (!backStacks.isEmpty()
                            && !name.equals(backstackTopTag)) {
                        String tagName = (String) backStacks.pop();
                        if (!backStacks.isEmpty())
                            backstackTopTag = getBackstackTopTag();
                        Fragment rmfragment = fm.findFragmentByTag(tagName);
                        if (rmfragment != null) {
                            ft.remove(rmfragment);
                        }
                    }
                    // 将需要显示Fragment重新显示出来
                    Fragment showfragment = fm.findFragmentByTag(name);
                    if (showfragment != null)
                        ft.show(showfragment);
                    ft.commitAllowingStateLoss();
                }
            } else if (isRootFragment) {
                // Going to a registered root empties the back stack and shows it. The old root is
                // hidden only when it differs from the current root.
                while (!backStacks.isEmpty()) {
                    String tagName = (String) backStacks.pop();
                    Fragment rmfragment = fm.findFragmentByTag(tagName);
                    if (rmfragment != null) {
                        ft.remove(rmfragment);
                    }
                }
                // Hiding and reassigning happen only when switching to a different root. Reopening
                // the current root just clears the stack and shows it again.
                if (!name.equals(rootTopTag)) {
                    Fragment rootTopFragmenet = fm.findFragmentByTag(rootTopTag);
                    if (rootTopFragmenet != null)
                        ft.hide(rootTopFragmenet);
                    rootTopTag = name;
                }
                Fragment showFragment = fm.findFragmentByTag(name);
                if (showFragment != null)
                    ft.show(showFragment);
                ft.commitAllowingStateLoss();
            }

            fragment = (BaseKuwoFragment) fm.findFragmentByTag(name);
        }
        return fragment;
    }
}
