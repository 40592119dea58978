package cn.zenrevik.ui.adapter;

import android.content.Context;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

import java.util.List;

/**
 * An operation list where exactly one entry is selected at a time, like a row of tabs; the
 * selected entry is drawn in the highlight colour.
 */
public class ToggleOperationAdapter extends OperationAdapter {

    private int selectedIndex = -1;

    public ToggleOperationAdapter(int style, Context context, List items) {
        super(style, context, items);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OperationViewHolder viewHolder = (OperationViewHolder) holder;
        boolean selected = position == selectedIndex;
        viewHolder.itemView.setSelected(selected);
        viewHolder.titleView.setSelected(selected);
        viewHolder.titleView.setTextColor(SkinMgr.getInstance().getSkinColor(
                selected ? R.color.text_color_highlight : R.color.text_color));
    }
}
