/*
 * Binds one page of gifts into cells. For each cell it sets badges, the selection background, a
 * trimmed name, lock or condition icons, an icon and a price. The adapter keeps no selection of
 * its own. It asks the owning GiftViewPageAdapter through isGiftSelected, passing its page key
 * (selectedPosition), the cell position and the gift order. Gifts 60 and 91 are bound differently:
 * they show a local drawable and a count taken from the current user's page info instead of a coin
 * price. Clicks are handled by the listener the pager installs.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.jx.base.utils.KwResourceUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;

import java.util.ArrayList;

public class GiftRecyclerViewAdapter extends BaseKuwoAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private GiftViewPageAdapter viewPageAdapter;
	/**
	 * 当前页面礼物列表
	 */
	private ArrayList gifts = new ArrayList();
    /**
     * Holds the gift-map key of the page this adapter serves, not a selected cell. It is -1 until
     * the pager calls setSelectedPosition, and it is the tab argument passed to isGiftSelected.
     */
    private int selectedPosition = -1;  //该页所属的tab
	public GiftRecyclerViewAdapter(Context context,
			GiftViewPageAdapter viewPageAdapter, ArrayList gifts) {
		super();
		this.context = context;
		this.viewPageAdapter = viewPageAdapter;
		setGifts(gifts);
		inflater = LayoutInflater.from(context);
	}

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * All cells use the same layout, so pos is not used.
     */
    public BaseKuwoAdapter.BaseKuwoViewHolder createGiftItemViewHolder(ViewGroup parent, int pos) {
        View itemView = inflater.inflate(R.layout.kwjx_gift_page_item, parent, false);
        GiftRecyclerViewAdapter$GiftItemViewHolder itemViewHolder = new GiftRecyclerViewAdapter$GiftItemViewHolder(itemView);
        return itemViewHolder;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Clears first and then copies the caller's entries into the adapter's own list. A null or
     * empty argument therefore leaves the page empty, and later changes to the caller's list do
     * not show here.
     */
    public void setGifts(ArrayList gifts) {
		this.gifts.clear();
		if (gifts == null || gifts.size() <= 0) {
			return;
		}
		this.gifts.addAll(gifts);
	}

	/**
	 * Returns null when the list is empty or index is at or past its end. onBindViewHolder skips
	 * binding in that case.
	 */
	public GifInfo getGift(int index) {
		GifInfo gift = null;
		int size = gifts.size();
		if (size > 0 && index < size) {
			gift = (GifInfo) gifts.get(index);
		}
		return gift;
	}

	@Override
	public Object getItem(int position) {
		return getGift(position);
	}

	@Override
	public int getItemCount() {
		// The list field is initialised at declaration and never reassigned, so this returns its
		// size.
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// RecyclerView calls this overload. It forwards to the base-holder overload, which does
		// the binding.
		onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		GiftRecyclerViewAdapter$GiftItemViewHolder giftHolder = (GiftRecyclerViewAdapter$GiftItemViewHolder) holder;
		GifInfo info = getGift(position);
		if (null != info) {
			// Holders are reused, so all four badges are hidden before one is chosen. Without this
			// reset, a badge from a previously bound gift would stay visible.
			giftHolder.superIcon.setVisibility(View.GONE);
			giftHolder.weekIcon.setVisibility(View.GONE);
			giftHolder.trueLoveIcon.setVisibility(View.GONE);
			giftHolder.doubleHitIcon.setVisibility(View.GONE);
            // At most one badge is shown, chosen in this priority: locked, then selected, then
            // played. The double-hit badge appears only when none of those apply and the gift is
            // enabled. For example, a gift that is both locked and enabled shows only the
            // true-love badge.
            boolean topIcon = true;
			if(info.isLocked()) {
				giftHolder.trueLoveIcon.setVisibility(View.VISIBLE);
				topIcon = false;
            } else if(info.isSelected()) {
                giftHolder.superIcon.setVisibility(View.VISIBLE);
                giftHolder.superIcon.setImageResource(R.drawable.kwjx_audio_gift_xing);
                topIcon = false;
            } else if(info.isPlayed()) {
				giftHolder.weekIcon.setVisibility(View.VISIBLE);
				giftHolder.weekIcon.setImageResource(R.drawable.kwjx_audio_gift_xing);
                topIcon = false;
			}
			if(topIcon && info.isEnabled()) {
				giftHolder.doubleHitIcon.setVisibility(View.VISIBLE);
			}
			// The highlight comes from the pager's shared selection, so a tap on one page can
			// change which cell is highlighted on another.
			if (viewPageAdapter.isGiftSelected(this.selectedPosition, position, info.getOrder())) {
				giftHolder.rootLayout
						.setBackgroundResource(R.drawable.kwjx_gift_item_select_bg);
			} else {
				giftHolder.rootLayout
						.setBackgroundResource(R.color.kw_common_cl_black_alpha_0);
			}
			String giftName = info.getName();
			if (!TextUtils.isEmpty(giftName)) {
				// Cuts the name at the first underscore only when the underscore is not the first
				// character. For example, "Rose_2" becomes "Rose", while "_x" is kept whole.
				int pos = giftName.indexOf("_");
				if (pos > 0) {
					giftName = giftName.substring(0, pos);
				}
			}

			giftHolder.nameText.setText(giftName);
			String vipLevel = info.getVipLevel();
			String condType = info.getCondType();
			// A VIP level of "1", "2" or "3" takes precedence over condition type "3". Each branch
			// sets both icons explicitly so that reused holders are reset.
			if (!TextUtils.isEmpty(vipLevel) && (vipLevel.equals("1") || vipLevel.equals("2")
					|| vipLevel.equals("3"))) {
				giftHolder.lockIcon.setVisibility(View.VISIBLE);
				giftHolder.condIcon.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(condType) && condType.equals("3")) {
				giftHolder.condIcon.setVisibility(View.VISIBLE);
				giftHolder.lockIcon.setVisibility(View.GONE);
			} else {
				giftHolder.condIcon.setVisibility(View.GONE);
				giftHolder.lockIcon.setVisibility(View.GONE);
			}
			// For this gift, the count text is first set to 0. It is replaced only when the user
			// info exists and the flower count is a non-empty numeric string, so "abc" still shows
			// 0.
			if (60 == info.getId()) {// 豫茂
				FrescoUtils.setImageResource(giftHolder.iconView,
						R.drawable.kwjx_gift_yumao_z);
				UserPageInfo userInfo = ModMgr.getUserinfoXCMgr().getCurrentUserPageInfo();
				giftHolder.coinText.setText("数量: " + 0);
				if (null != userInfo) {
					String cnt = userInfo.getFlowerCnt();
					if (StringUtils.isNotEmpty(cnt) && StringUtils.isNumeric(cnt)) {
						giftHolder.coinText.setText("数量: " + cnt);
					} else {
						giftHolder.coinText.setText("数量: " + 0);
					}
				}
			} else if (91 == info.getId()) {// 金豫茂
				FrescoUtils.setImageResource(giftHolder.iconView,
						R.drawable.kwjx_gift_yumao_j);
				UserPageInfo userInfo = ModMgr.getUserinfoXCMgr().getCurrentUserPageInfo();
				giftHolder.coinText.setText("数量: " + 0);
				if (null != userInfo) {
					String cnt = userInfo.getGoldFlowerCnt();
					if (StringUtils.isNotEmpty(cnt) && StringUtils.isNumeric(cnt)) {
						giftHolder.coinText.setText("数量: " + cnt);
					} else {
						giftHolder.coinText.setText("数量: " + 0);
					}
				}
			} else {
                // Other gifts first look for a bundled drawable named "a" followed by the ID; for
                // example, ID 12 looks up "a12". If that lookup does not return a positive
                // resource ID, the image is loaded from the gift's URL. The count view is hidden
                // only in this branch.
                giftHolder.numText.setVisibility(View.GONE);
                int resId = KwResourceUtils.getInstance().getResourceId("a"
                        + info.getId(), context, R.drawable.class);
                if (resId > 0) {
                    FrescoUtils.setImageResource(giftHolder.iconView, resId);
                } else {
                    FrescoUtils.setImageUrl(
                            giftHolder.iconView, info.getImageUrl());
                }
                giftHolder.coinText.setText(info.getCoin() + "星币");
            }
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view type is passed through as the position argument, which is not used.
		return createGiftItemViewHolder(parent, viewType);
	}

}
