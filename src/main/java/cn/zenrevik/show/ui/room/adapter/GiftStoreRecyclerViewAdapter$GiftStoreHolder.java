/*
 * Holds the child views of one cell in the gift store list, looked up once from the same item
 * layout the gift grid uses. The store binder sets only the background, coin text, name and icon.
 * selectIcon is found here but is not used by the binder in this package.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

class GiftStoreRecyclerViewAdapter$GiftStoreHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView coinText;
    TextView nameText;
    SimpleDraweeView iconView;
    ImageView selectIcon;
    RelativeLayout rootLayout;

    /**
     * The layout must contain each of these IDs, because the binder uses the fields without null
     * checks.
     */
    public GiftStoreRecyclerViewAdapter$GiftStoreHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.gift_page_item_rl);
        coinText = (TextView) itemView.findViewById(R.id.gift_item_cion);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.gift_item_icon);
        nameText = (TextView) itemView.findViewById(R.id.gift_item_name);
        selectIcon = (ImageView) itemView.findViewById(R.id.gift_item_icon_select);
    }
}
