/*
 * Builds the gift pager when it is constructed. There is one page for each non-zero key of the
 * room manager's gift map, in ascending key order. Each page is a horizontal RecyclerView backed
 * by a GiftRecyclerViewAdapter. A gift is kept only if the current time falls strictly inside its
 * start and end window. Page 1 also gets gift 91 or gift 60 at its front, with its coin set to 0.
 * Selection is shared across pages through selectedGift and selectedGiftMap, and page adapters
 * read it through isGiftSelected. Taps go through innerClickListener, which updates the selection
 * before calling the outer listener.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.mod.room.SendNotice;
import cn.zenrevik.show.ui.chat.gift.LiveGiftPopupWindow;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftViewPageAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener {

    /**
     * 当前用户选中的礼物 
     */
	public GifInfo selectedGift;
	/**
	 * Viewpage的每一个页
	 */
	private ArrayList pageViews;
    /**
     * Points to the page with key 1, together with currentAdapter. It stays null if that page is
     * not built.
     */
    private RecyclerView currentRecyclerView;
	LayoutInflater inflater;
	public GiftRecyclerViewAdapter currentAdapter;
    private Context context;
	
    /**
     * 礼物选中的tab
     */
	private int selectedTab = -1;
    /**
     * Maps a page key to a map from cell index to gift. It holds at most one entry, because
     * putSelectedGift clears it before each put.
     */
    public Map selectedGiftMap = new HashMap(1);

    BaseKuwoAdapter.OnItemClickListener onGiftClickListener;

    /**
     * Order matters here. The listener stores the gift, records it under the clicked adapter's
     * page key and calls the outer listener, which must be non-null. Only then does it rebind the
     * clicked page. Other pages are rebound when they are shown.
     */
    private BaseKuwoAdapter.OnItemClickListener innerClickListener = new BaseKuwoAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
            GiftRecyclerViewAdapter adapter = (GiftRecyclerViewAdapter) baseAdapter;
            selectedGift = adapter.getGift(position);
            putSelectedGift(position, adapter.getSelectedPosition());
            onGiftClickListener.onItemClick(baseAdapter, position);
            baseAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Pages and the initial selection are built inside the constructor. The initial SendNotice
     * broadcast therefore fires before the caller receives this adapter.
     */
    public GiftViewPageAdapter(Context context,
			BaseKuwoAdapter.OnItemClickListener listener, int initTabIndex) {
        super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.selectedTab = initTabIndex;
		onGiftClickListener = listener;
		loadPages();
	}

    /**
     * Uses the current selectedGift, so that field must be set first. For example,
     * putSelectedGift(2, 1) leaves the map as {1: {2: selectedGift}}.
     */
    private void putSelectedGift(int giftIndex, int tabIndex) {
        Map subMap = new HashMap(1);
        subMap.put(giftIndex, selectedGift);
        selectedGiftMap.clear();
        selectedGiftMap.put(tabIndex, subMap);
    }

    /**
     * type is the gift-map key. It becomes the adapter's page key and the RecyclerView's tag.
     */
    private void addPage(int type, ArrayList list) {
        View view = inflater.inflate(R.layout.kwjx_liveroom_gift_recyclerview, null);
        final RecyclerView mGridView = (RecyclerView) view.findViewById(R.id.gift_shop_grid);
        ((SimpleItemAnimator) mGridView.getItemAnimator()).setSupportsChangeAnimations(false);
        mGridView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        GiftRecyclerViewAdapter adapter = new GiftRecyclerViewAdapter(
                context, this, list);
        adapter.setOnItemClickListener(innerClickListener);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Only the page with key 1 is remembered for refreshCurrentPage.
            if (1 == type) {
                currentAdapter = adapter;
                currentRecyclerView = mGridView;
            }
        }
        adapter.setSelectedPosition(type);
        mGridView.setAdapter(adapter);
        mGridView.setTag(type);
        pageViews.add(view);
    }

	private void loadPages() {
		HashMap gifts = ModMgr.getRoomMgr().getGiftMap();
		UserPageInfo userInfo = ModMgr.getUserinfoXCMgr().getCurrentUserPageInfo();
		// The status extra is parsed as a count of seconds, to match the device clock divided by
		// 1000. It is used unless it is null, empty or "0".
		long currentTime = 0;
		if(null != userInfo && null != userInfo.getStatusExtra()
                && !userInfo.getStatusExtra().equals("")
                && !userInfo.getStatusExtra().equals("0")) {
			currentTime = Long.parseLong(userInfo.getStatusExtra());
		} else {
			currentTime = System.currentTimeMillis() / 1000;
		}
		// When the gift map is null, pageViews stays null and getCount returns 0.
		if (null != gifts) {
			pageViews = new ArrayList();
			Object[] keys = gifts.keySet().toArray();
			// Sorting the keys fixes the page order to ascending key order. Key 0 and keys with
			// null lists get no page.
			java.util.Arrays.sort(keys);
			for (int i = 0; i < keys.length; i++) {
				Integer key = (Integer) keys[i];
				if (key != 0  && null != gifts.get(keys[i])) {
				    ArrayList arrayList = new ArrayList();
					List gList = (List) gifts.get(keys[i]);
					// On page 1, gift 91 is used for privileged users and gift 60 otherwise. It is
					// placed first with its coin set to 0, and it skips the time-window check.
					if (1 == key) {
                        GifInfo giftInfo;
                        if (LiveGiftPopupWindow.isPrivilegedUser()) {
                            giftInfo = ModMgr.getRoomMgr().getGiftInfo(91);
                        } else {
                            giftInfo = ModMgr.getRoomMgr().getGiftInfo(60);
                        }
                        if (null != giftInfo) {
                            giftInfo.setCoin(0);
                            arrayList.add(giftInfo);
                        }
                    }
					for (int index = 0; index < gList.size(); index++) {
						GifInfo info = (GifInfo) gList.get(index);
						long start = info.getStartTime();
						long end = info.getEndTime();
						// Both bounds are exclusive. With start 100 and end 200, a time of 150
						// keeps the gift, while 100 and 200 drop it.
						if (!(currentTime > start && currentTime < end)) {
							continue;
						} else {
							arrayList.add((GifInfo) gList.get(index));
						}
					}
                    //设置初始选中礼物
                    if(selectedGift == null && arrayList.size() > 0) {
                        selectedGift = (GifInfo)arrayList.get(0);
                        putSelectedGift(0, key);
                        SendNotice.notifyGifInfo(false, selectedGift);
                    }
                    addPage(key, arrayList);
				}
			}
		}
	}

	public void refreshCurrentPage() {
        if (null != currentAdapter) {
            currentAdapter.notifyDataSetChanged();
        }
	}

    /**
     * Returns true when this page's map entry holds a gift at giftIndex with the same order. On
     * page 1 it also returns true when selectedGift has that order, but only if the map has an
     * entry for page 1. For example, with map {1: {0: order 5}} and selectedGift changed to order
     * 7, page 1 highlights both cell 0 and any cell with order 7.
     */
    public boolean isGiftSelected(int tabIndex, int giftIndex, int order) {
        if (selectedGiftMap.get(tabIndex) != null &&
                ((selectedGiftMap.get(tabIndex) != null && ((Map) selectedGiftMap.get(tabIndex)).get(giftIndex) != null &&
                        ((GifInfo) ((Map) selectedGiftMap.get(tabIndex)).get(giftIndex)).getOrder() == order) ||
                        (tabIndex == 1 &&
                                selectedGift != null && selectedGift.getOrder() == order))) {
            return true;
        }
        return false;
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in pageViews, so instantiateItem can add the same instance back later.
		container.removeView((View) pageViews.get(position));
	}

	@Override
	public int getCount() {
		return pageViews == null ? 0 : pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) pageViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity is enough here.
		return view == object;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 页显示 适配数据
		ViewGroup view = (ViewGroup) pageViews.get(position);
		if (view != null) {
			RecyclerView gv = (RecyclerView) view.getChildAt(0);
            RecyclerView.Adapter adapter = gv.getAdapter();
			adapter.notifyDataSetChanged();
		}
	}

    /**
     * Updates selectedGift without touching selectedGiftMap. Page 1 cells can then match it
     * through the second condition in isGiftSelected.
     */
    public void onGiftSelectChanged(GifInfo giftInfo) {
        selectedGift = giftInfo;
        notifyDataSetChanged();
    }
}
