/*
 * Supplies ViewPager pages from a private fragment list, one page per entry. getItem returns the
 * entry at that position, cast to BaseKuwoFragment. The list starts empty, and the page count is
 * its size.
 */
package cn.zenrevik.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.zenrevik.ui.fragment.base.BaseKuwoFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private List fragments = new ArrayList();

    protected BaseViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return this.getFragment(position);
    }

    public BaseKuwoFragment getFragment(int position) {
        return (BaseKuwoFragment)this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
