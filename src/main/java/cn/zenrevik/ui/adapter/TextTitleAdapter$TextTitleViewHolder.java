/*
 * Holds the title text view of one TextTitleAdapter item; setTextViewMinimumWidth lets a caller
 * give that text a minimum width.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

public class TextTitleAdapter$TextTitleViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    TextView tvTitle;

    public TextTitleAdapter$TextTitleViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public void setTextViewMinimumWidth(int width) {
        tvTitle.setMinimumWidth(width);
    }
}
