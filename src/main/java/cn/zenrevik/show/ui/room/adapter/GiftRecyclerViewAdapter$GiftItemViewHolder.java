/*
 * Holds the child views of one gift cell, looked up once from the inflated item layout so the gift
 * grid adapter can set text, images and visibility on each bind without searching the view tree
 * again. The four badge icons and the lock and condition icons are shown or hidden by the binder.
 * The binder resets them on every bind, so a reused holder starts each bind in a known state.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

class GiftRecyclerViewAdapter$GiftItemViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView coinText;
    TextView numText;
    TextView nameText;
    SimpleDraweeView iconView;
    ImageView superIcon;
    ImageView weekIcon;
    ImageView trueLoveIcon;
    ImageView doubleHitIcon;
    RelativeLayout rootLayout;
    ImageView lockIcon;
    ImageView condIcon;

    /**
     * Every ID must exist in the inflated layout. A missing ID leaves its field null, and the
     * binder dereferences each field it uses without a null check.
     */
    public GiftRecyclerViewAdapter$GiftItemViewHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.gift_page_item_rl);
        coinText = (TextView) itemView.findViewById(R.id.gift_item_cion);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.gift_item_icon);
        superIcon = (ImageView)itemView.findViewById(R.id.gift_item_super);
        weekIcon = (ImageView)itemView.findViewById(R.id.gift_item_week);
        trueLoveIcon = (ImageView)itemView.findViewById(R.id.gift_item_true_love);
        doubleHitIcon = (ImageView)itemView.findViewById(R.id.gift_item_double_hit);
        numText = (TextView) itemView.findViewById(R.id.gift_item_num);
        nameText = (TextView) itemView.findViewById(R.id.gift_item_name);
        lockIcon = (ImageView) itemView.findViewById(R.id.gift_item_icon_lock);
        condIcon = (ImageView) itemView.findViewById(R.id.gift_item_icon_cond);
    }
}
