/*
 * Binds a store list of gifts and handles its own clicks. The list is held by reference. A public
 * selectedGift records the last tapped gift, and a cell is highlighted when its order equals that
 * gift's order. Each cell shows getSort as its number. The name and the fallback image come from
 * the room manager's gift looked up by order. When no room gift is found, the name shows "未知". A
 * click stores the selection, broadcasts it through SendNotice, logs it and rebinds the whole list
 * so the highlight moves.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.show.mod.room.SendNotice;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.OnItemClickListener;

import java.util.ArrayList;

public class GiftStoreRecyclerViewAdapter extends BaseKuwoAdapter implements BaseKuwoAdapter.OnItemClickListener {
	private Context context;
	private LayoutInflater inflater = null;
    /**
     * Gifts are compared by order, not identity, so any instance with the same order is
     * highlighted.
     */
    public GifInfo selectedGift = null;
	/**
	 * Stored without copying, so changes the caller makes to this list are shown after the next
	 * notify.
	 */
	ArrayList gifts;
	public GiftStoreRecyclerViewAdapter(Context context, ArrayList gifts) {
		super();
		this.context = context;
		this.gifts = gifts;
		inflater = LayoutInflater.from(context);
	}
	public BaseKuwoAdapter.BaseKuwoViewHolder createGiftStoreViewHolder(ViewGroup parent, int pos) {
        View itemView = inflater.inflate(R.layout.kwjx_gift_page_item, parent, false);
        GiftStoreRecyclerViewAdapter$GiftStoreHolder itemViewHolder = new GiftStoreRecyclerViewAdapter$GiftStoreHolder(itemView);
        return itemViewHolder;
	}
	@Override
	public Object getItem(int position) {
        // Returns null only when the list is null or empty. Otherwise the position must be within
        // the list's bounds.
        return gifts != null && gifts.size() > 0?gifts.get(position):null;
	}
	@Override
	public int getItemCount() {
		return gifts == null ? 0 : gifts.size();
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
	}
	@Override
	public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		final GifInfo info = (GifInfo)getItem(position);
		final GiftStoreRecyclerViewAdapter$GiftStoreHolder giftHolder = (GiftStoreRecyclerViewAdapter$GiftStoreHolder)holder;
		// The bound gift is dereferenced here without a null check, so every entry in the list
		// must be a non-null GifInfo.
		if (selectedGift != null && selectedGift.getOrder() == info.getOrder()) {
	    	giftHolder.rootLayout.setBackgroundResource(R.drawable.kwjx_gift_item_select_bg);
		} else {
	    	giftHolder.rootLayout.setBackgroundResource(R.color.kw_common_cl_black_alpha_0);
		}
        // The number shown is the gift's sort value, not a coin field.
        int coinCount = info.getSort();
		giftHolder.coinText.setText(String.valueOf(coinCount));
        GifInfo storeGift = ModMgr.getRoomMgr().getGiftInfo(info.getOrder());
        giftHolder.nameText.setText(storeGift == null ? "未知" : storeGift.getName());
        // The item's own URL takes priority. The room gift's URL is used only when the item's own
        // URL is empty.
        if(StringUtils.isNotEmpty(info.getImageUrl())) {
            FrescoUtils.setImageUrl(giftHolder.iconView, info.getImageUrl());
        } else if (null != storeGift) {
            FrescoUtils.setImageUrl(giftHolder.iconView, storeGift.getImageUrl());
        }
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
		return createGiftStoreViewHolder(parent, pos);
	}
	@Override
	public void onItemClick(BaseKuwoAdapter adapter, int position) {
        // Broadcasts with true as the first argument; the pager's initial pick passes false.
        selectedGift = (GifInfo)getItem(position);
        SendNotice.notifyGifInfo(true, selectedGift);
        LogMgr.log("show", "select " + selectedGift.getOrder() + " name=" + selectedGift.getName());
        // Rebinds every cell so the previously highlighted cell clears as the new one lights up.
        notifyDataSetChanged();
	}
}
