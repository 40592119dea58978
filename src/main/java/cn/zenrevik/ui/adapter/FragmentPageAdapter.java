/*
 * Supplies a list of BaseKuwoFragment pages to a ViewPager. When a page is destroyed, its own
 * state bundle is saved under a position key, and it is handed back before the page is
 * instantiated again. Item ids are recorded per fragment in update, so fragments that survive a
 * list swap keep their ids. New fragments get fresh ids, and FragmentPagerAdapter creates them
 * instead of reusing cached ones.
 */
package cn.zenrevik.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.zenrevik.ui.fragment.BaseKuwoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPageAdapter extends FragmentPagerAdapter {

  private List kuwoFragments = new ArrayList();
  /**
   * Keys are "pos" plus the page position and values are the bundles from onKuwoStateSaved, kept
   * in memory for this adapter's lifetime.
   */
  protected Map bundleMap = new HashMap();
  /**
   * Maps each fragment to the id it had at the last update; a fragment missing here gets idBase
   * plus its position.
   */
  private Map itemIds = new HashMap();
  private long idBase;
  public FragmentPageAdapter(FragmentManager fm, List kuwoFragments) {
    super(fm);
    this.kuwoFragments = kuwoFragments;

  }

  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
    BaseKuwoFragment kuwoFragment = (BaseKuwoFragment) object;
    // Only non-null bundles are stored, so an earlier bundle for the same position stays when the
    // fragment returns null.
    String key = "pos" + position;
    Bundle bundle = kuwoFragment.onKuwoStateSaved();
    if (bundle != null) {
      bundleMap.put(key, bundle);
    }
  }

  public int getCount() {
    return kuwoFragments.size();
  }

  public Fragment getItem(int i) {
    return (BaseKuwoFragment) kuwoFragments.get(i);
  }

  public long getItemId(int position) {
    Long id = (Long) itemIds.get(kuwoFragments.get(position));
    return id != null ? id.longValue() : idBase + position;
  }

  public int getItemPosition(Object object) {
    int index = kuwoFragments.indexOf(object);
    // Fragments no longer in the list report POSITION_NONE so the pager removes their pages on
    // notifyDataSetChanged.
    return index >= 0 ? index : POSITION_NONE;
  }

  public Object instantiateItem(ViewGroup container, int position) {
    BaseKuwoFragment kuwoFragment = (BaseKuwoFragment) kuwoFragments.get(position);
    String key = "pos" + position;
    Bundle bundle = (Bundle) bundleMap.get(key);
    // Receives null when nothing has been saved for this position.
    kuwoFragment.onKuwoSateRestore(bundle);
    return super.instantiateItem(container, position);
  }

  public void update(List list) {
    // Example: an old list of 3 with idBase 0 records ids 0, 1 and 2, then idBase becomes 3, so a
    // new fragment at position 0 gets id 3 while a carried-over fragment keeps its recorded id.
    for (int i = 0; i < kuwoFragments.size(); i++) {
      itemIds.put(kuwoFragments.get(i), Long.valueOf(getItemId(i)));
    }
    idBase += kuwoFragments.size();
    kuwoFragments = list;
    notifyDataSetChanged();
  }

}
