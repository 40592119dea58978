/*
 * Shows a popup listing preset gift counts, the user's coin balance, and buttons for recharge,
 * give, custom count and cancel. Tapping a preset sends its amount string to the
 * OnSelectGiftNumListener, copies it into the count label and closes the popup. Recharge and give
 * pass their view id to onClickCallView and close the popup. The window is built on the first
 * show, and the balance is read again on every show.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.UserPageInfo;

public class GLGiftPopupMenu {

	private Context context;
	TextView giftNumText;
	PopupWindow popupWindow;
	private Resources resources;
	private int popupHeight;
	private TextView balanceText;
	private LinearLayout giftContainer;

	/**
	 * The popup height is the type height + bottom height + gift height + twice the gift padding +
	 * y25, for example 40 + 50 + 80 + 2 × 10 + 25 = 215 px.
	 */
	public GLGiftPopupMenu(Context context) {
		this.context = context;
		resources = this.context.getResources();
		popupHeight = 0;
		popupHeight += resources
				.getDimensionPixelSize(R.dimen.kwjx_room_gift_page_type_height);
		popupHeight += resources
				.getDimensionPixelSize(R.dimen.kwjx_room_gift_page_bottom_height);
		popupHeight += resources
				.getDimensionPixelSize(R.dimen.kwjx_room_gift_page_gift_height);
		popupHeight += resources
				.getDimensionPixelSize(R.dimen.kwjx_room_gift_page_gift_padding) * 2;
		popupHeight += context.getResources().getDimensionPixelSize(R.dimen.y25);
	}

	/**
	 * This does nothing when no page info is available. balanceText exists only after createView,
	 * which show always runs first.
	 */
	private void refreshBalance() {
		UserPageInfo pageInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
		if (pageInfo != null) {
			balanceText.setText("星币余额：".concat(pageInfo.getCoin()));
		}
	}

	private void createView() {
		View view = View.inflate(context, R.layout.gl_gift_pop_layout_full,
				null);
		balanceText = (TextView) view.findViewById(R.id.gift_page_has);
		giftNumText = (TextView) view.findViewById(R.id.gift_more_num_tv);
		giftNumText.setOnClickListener(clickListener);
		View giftRacharge = (View) view
				.findViewById(R.id.call_gift_racharge_view);
		giftRacharge.setOnClickListener(clickListener);
		View giftGive = (View) view.findViewById(R.id.call_gift_give_view);
		giftGive.setOnClickListener(clickListener);
		// giftContainer must be found before populateGifts, which adds the item views to it.
		giftContainer = (LinearLayout) view.findViewById(R.id.ll_item_container);
		populateGifts();
		this.popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				popupHeight);
		view.findViewById(R.id.cancel_tv).setOnClickListener(clickListener);
	}

	/**
	 * Adds one item view per gifts entry; each item shows the amount string, not the label.
	 */
	private void populateGifts() {
		final int count = gifts.length;
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < count; i++) {
			View rootView = inflater.inflate(
					R.layout.gl_gift_pop_item_full, null);
			ImageView imgView = (ImageView) rootView
					.findViewById(R.id.gl_gift_img);
			TextView txtView = (TextView) rootView
					.findViewById(R.id.gl_gift_name_tv);
			giftContainer.addView(rootView);
			GLGiftItem model = gifts[i];
			txtView.setText(model.amount);
			// Index 10 is the "All in" entry, whose amount contains a space and so cannot match a
			// drawable name.
			if (i == 10) {
                //All in 礼物
                imgView.setImageResource(R.drawable.gl_gift_all_in);
            } else {
                // Other entries look up a drawable by name, for example "gl_gift_520";
                // getIdentifier returns 0 when no such drawable exists.
                int gId = resources.getIdentifier("gl_gift_" + model.amount, "drawable", context.getPackageName());
                imgView.setImageResource(gId);
            }
			final int index = i;
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectListener != null) {
						// The amount goes out as a string, including "All in" for the last entry.
						selectListener.onSelectNum(gifts[index].amount);
					}
					giftNumText.setText(gifts[index].amount);
					dismiss();
				}
			});
		}
	}

	/**
	 * One listener is shared by the four buttons. Cancel and the count label only close the popup,
	 * while recharge and give first report their view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_tv: {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
				break;
			case R.id.gift_more_num_tv:
				dismiss();
				break;
			case R.id.call_gift_racharge_view:
				if (selectListener != null)
					selectListener.onClickCallView(v.getId());
				dismiss();
				break;
			case R.id.call_gift_give_view:
				if (selectListener != null)
					selectListener.onClickCallView(v.getId());
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void show(View anchor) {
		if (popupWindow == null) {
			createView();
		}
		refreshBalance();
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setAnimationStyle(R.style.GLPopAnimation);
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	/**
	 * Every use checks for null, so setting a listener is optional.
	 */
	OnSelectGiftNumListener selectListener;

	public void setOnSelectGiftNumListener(OnSelectGiftNumListener listener) {
		selectListener = listener;
	}

	public interface OnSelectGiftNumListener {
		void onSelectNum(String num);

		void onClickFreeNum();

		void onClickCallView(int id);
	}

	/**
	 * There are eleven presets. populateGifts treats index 10 as the "All in" entry, so a reorder
	 * must keep that index in step.
	 */
	public GLGiftItem[] gifts = {
			new GLGiftItem(this, "礼物", "1"),
			new GLGiftItem(this, "礼物", "10"),
			new GLGiftItem(this, "笑脸", "50"),
			new GLGiftItem(this, "心", "99"),
			new GLGiftItem(this, "爱", "300"),
			new GLGiftItem(this, "I LOVE U", "520"),
			new GLGiftItem(this, "一见钟情", "999"),
			new GLGiftItem(this, "一生一世", "1314"),
			new GLGiftItem(this, "生生世世", "3344"),
			new GLGiftItem(this, "比翼双飞", "9999"),
			new GLGiftItem(this, "All in", "All in") };

	/**
	 * Pairs a display label with the amount string that is sent on selection.
	 */
	public class GLGiftItem {
		final GLGiftPopupMenu menu;
		public String label;
		public String amount;

		public GLGiftItem(GLGiftPopupMenu popupMenu, String label,
				String amount) {
			this.menu = popupMenu;
			this.label = label;
			this.amount = amount;
		}
	}
}
