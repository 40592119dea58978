/*
 * Holds the text view of one search suggestion cell. It is styled from the current skin at
 * creation with the search background shape and text colour; later binds only change the text.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

public class SearchTextAdapter$TextViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {

    TextView textView;

    public SearchTextAdapter$TextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.tv_text);
        textView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.text_search_shape));
        textView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
    }
}
