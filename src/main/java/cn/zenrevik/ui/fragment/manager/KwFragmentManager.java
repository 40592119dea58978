/*
 * Keeps a stack of fragments shown in one activity container, each identified by a tag. init must
 * run first to supply the FragmentManager and the default container. pushFragmentFull creates the
 * fragment class reflectively and records it in the tag stack, the tag-to-fragment map and the
 * instance list. It then prunes stale fragments, adds the new one and hides the previous top.
 * popFragment, popToRoot and clearAll undo these records together with the transactions. The
 * static addFragment, showFragment and hideFragment work on a parent fragment's child manager and
 * never touch the singleton's state. Every transaction is committed with commitAllowingStateLoss.
 */
package cn.zenrevik.ui.fragment.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.ui.fragment.base.BaseKuwoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class KwFragmentManager {
    private static KwFragmentManager instance = new KwFragmentManager();
    private FragmentManager fragmentManager;
    /**
     * Stays -1 until init runs; pushFragmentFull uses it whenever the caller passes a containerId
     * of -1.
     */
    private int defaultContainerId = -1;
    /**
     * Holds fragment tags, with the top tag being the fragment currently shown.
     */
    private Stack fragmentStack = new Stack<>();
    private Map fragmentMap = new HashMap<>();
    /**
     * Instances created by pushFragmentFull. removeInvalidFragments compares this list against the
     * stack to find fragments the stack no longer references.
     */
    private List baseFragments = new LinkedList<>();

    public static BaseKuwoFragment addFragment(BaseKuwoFragment parentFragment, Class fragCls,
                                               String fragTag, int containerId, String topTag, Bundle bundle) {
        BaseKuwoFragment kuwoFragment = null;
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        // When a fragment with fragTag already exists, it is shown and topTag is hidden instead of
        // creating a duplicate. If newInstance fails, null is returned and nothing changes.
        if (fragmentManager.findFragmentByTag(fragTag) != null) {
            kuwoFragment = showFragment(parentFragment, fragTag, topTag);
        } else {
            try {
                kuwoFragment = (BaseKuwoFragment) fragCls.newInstance();
            } catch (Exception e) {
            }
            if (kuwoFragment != null) {
                kuwoFragment.setSavedBundle(bundle);
                // The hide is committed in its own transaction before the add transaction is
                // built.
                hideFragment(parentFragment, topTag);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(containerId, kuwoFragment, fragTag);
                ft.commitAllowingStateLoss();
            }
        }
        return kuwoFragment;
    }

    public static BaseKuwoFragment showFragment(BaseKuwoFragment parentFragment, String fragTagShow, String fragTagHide) {
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        Fragment showFragment = fragmentManager.findFragmentByTag(fragTagShow);
        Fragment hideFragment = fragmentManager.findFragmentByTag(fragTagHide);
        if (showFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.show(showFragment);
            if (hideFragment != null)
                ft.hide(hideFragment);
            ft.commitAllowingStateLoss();
        }
        // Returns null when no fragment has fragTagShow; the hide is applied only when the shown
        // fragment exists.
        return (BaseKuwoFragment) showFragment;
    }

    public static KwFragmentManager getInstance() {
        return instance;
    }

    private void removeInvalidFragments(FragmentTransaction fragmentTransaction) {
        LogMgr.e("KwFragDebug", "base fragments: " + baseFragments);
        LogMgr.e("KwFragDebug", "base fragments map: " + fragmentMap);
        List av = new ArrayList<>();
        av.addAll(baseFragments);
        List<Fragment> fl = fragmentManager.getFragments();
        // Runs after the new tag has been pushed but before the new fragment is added. A stack
        // size of 1 therefore means a fresh root, and every fragment the manager currently holds
        // is removed. This first branch does not prune baseFragments.
        if (fragmentStack.size() == 1 && fl != null && fl.size() > 0) {
            for (int i = 0; i < fl.size(); ++i) {
                Fragment invalidFragment = fl.get(i);
                if (invalidFragment != null) {
                    fragmentTransaction.remove(invalidFragment);
                }
                LogMgr.e("KwFragDebug", "remove invalid fragment1: " + invalidFragment);
            }
        } else if (av != null && av.size() > fragmentStack.size()) {
            int removeCount = 0;
            Stack ar = new Stack<>();
            // The loop iterates over a copy, so removing tags from fragmentStack during the loop
            // does not shift the indexes.
            ar.addAll(fragmentStack);
            for (int i = 0; i < ar.size(); ++i) {
                String s = (String) ar.get(i);
                Fragment nv = (Fragment) fragmentMap.get(s);
                if (nv == null) {
                    fragmentStack.remove(s);
                } else if (av.indexOf(nv) != -1) {
                    av.remove(nv);
                }
            }
            for (int i = 0; i < av.size(); ++i) {
                Fragment invalidFragment = (Fragment) av.get(i);
                if (invalidFragment != null) {
                    fragmentTransaction.remove(invalidFragment);
                    ++removeCount;
                    baseFragments.remove(invalidFragment);
                }
                LogMgr.e("KwFragDebug", "remove invalid fragment: " + invalidFragment);
            }
        }
    }

    public static void hideFragment(BaseKuwoFragment parentFragment, String fragTagHide) {
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        Fragment hideFragment = fragmentManager.findFragmentByTag(fragTagHide);
        if (hideFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(hideFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void forgetFragment(String fragTag, Fragment rmFragment) {
        fragmentMap.remove(fragTag);
        baseFragments.remove(rmFragment);
    }

    /**
     * Expects at least one tag on the stack, since Stack.peek throws EmptyStackException when it
     * is empty. Every tag above the bottom is removed, and the root is shown, all in a single
     * transaction.
     */
    public synchronized void popToRoot(Bundle passValues) {
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        while (fragmentStack.size() > 1) {
            String topTag = (String) fragmentStack.pop();
            if (topTag != null) {
                Fragment oldFragment = fragmentManager.findFragmentByTag(topTag);
                forgetFragment(topTag, oldFragment);
                if (oldFragment != null) {
                    fragTransaction.remove(oldFragment);
                }
            }
        }
        String topTag = (String) fragmentStack.peek();
        Fragment curFragment;
        if (topTag != null) {
            curFragment = fragmentManager.findFragmentByTag(topTag);
            if (curFragment != null) {
                fragTransaction.show(curFragment);
            }
        }
        fragTransaction.commitAllowingStateLoss();
    }

    public void init(FragmentActivity activity, int containerId) {
        fragmentManager = activity.getSupportFragmentManager();
        defaultContainerId = containerId;
    }

    public synchronized void pushFragment(String fragTag, Class fragCls, Bundle passValues) {
        pushFragmentFull(fragTag, fragCls, passValues, -1, -1, true, -1);
    }

    public synchronized void pushFragmentFull(String fragTag, Class fragCls, Bundle passValues,
                                              int enterAnimId, int exitAnimId, boolean hidePreFragment, int containerId) {
        // A containerId of -1 selects the container given to init.
        containerId = containerId == -1 ? defaultContainerId : containerId;
        String preTag = null;
        BaseKuwoFragment curFragment = null;
        if (fragmentStack.size() > 0) {
            // The previous top is read before pushing, so the new fragment can hide it afterward.
            preTag = (String) fragmentStack.peek();
        }
        try {
            // If instantiation throws, nothing is recorded and the method returns below.
            curFragment = (BaseKuwoFragment) fragCls.newInstance();
            fragmentMap.put(fragTag, curFragment);
            baseFragments.add(curFragment);
            fragmentStack.push(fragTag);
        } catch (Exception e) {
        }
        if (curFragment == null) {
            return;
        }
        // The exit animation id is stored on the fragment so that popFragment can use it when
        // removing it.
        curFragment.setFragmentType(exitAnimId);
        curFragment.setSavedBundle(passValues);
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        // Pruning happens before the add, so the fragment being pushed is not yet among the
        // manager's fragments.
        removeInvalidFragments(fragTransaction);
        if (enterAnimId != -1) {
            fragTransaction.setCustomAnimations(enterAnimId, 0);
        }
        fragTransaction.add(containerId, curFragment, fragTag);
        if (hidePreFragment && preTag != null) {
            Fragment prvFragment = fragmentManager.findFragmentByTag(preTag);
            if (prvFragment != null) {
                fragTransaction.hide(prvFragment);
            }
        }
        fragTransaction.commitAllowingStateLoss();
    }

    public synchronized String popFragment() {
        String topTag, curTag;
        BaseKuwoFragment btmFragment;
        Fragment topFragment;
        FragmentTransaction fragTransaction;
        // The root is never popped, and null signals that. The stack must not be empty, because
        // pop would then throw EmptyStackException. On success the new top tag is returned.
        if (fragmentStack.size() == 1) {
            return null;
        } else {
            topTag = (String) fragmentStack.pop();
            fragTransaction = fragmentManager.beginTransaction();
            btmFragment = (BaseKuwoFragment) fragmentManager.findFragmentByTag(topTag);
            curTag = (String) fragmentStack.peek();
            // The popped fragment is dropped from the map and the list before its removal is
            // committed.
            forgetFragment(topTag, btmFragment);
            topFragment = fragmentManager.findFragmentByTag(curTag);
            if (btmFragment != null) {
                if (btmFragment.getFragmentType() != -1) {
                    fragTransaction.setCustomAnimations(0, btmFragment.getFragmentType());
                }
                fragTransaction.remove(btmFragment);
            }
            if (topFragment != null) {
                fragTransaction.show(topFragment);
            }
            fragTransaction.commitAllowingStateLoss();
        }

        return (String) fragmentStack.peek();
    }

    public BaseKuwoFragment getTopFragment() {
        String topTag = (String) fragmentStack.peek();
        // A null result means init has not run or the top tag has no fragment. An empty stack
        // makes peek throw.
        return topTag == null || fragmentManager == null ? null : (BaseKuwoFragment) fragmentManager.findFragmentByTag(topTag);
    }

    public void clearAll() {
        // Does nothing before init.
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        List<Fragment> activeFragments = fragmentManager.getFragments();
        if (activeFragments != null) {
            // Removes every fragment the manager reports, including fragments this class did not
            // push.
            for (Fragment fragment : activeFragments) {
                LogMgr.e("KwFragDebug","fragment：" + fragment);
                fragTransaction.remove(fragment);
            }
        }
        try {
            fragTransaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
        // The stack, map and list are cleared even if the commit threw, because the exception is
        // swallowed above.
        fragmentStack.clear();
        baseFragments.clear();
        fragmentMap.clear();
    }
}
