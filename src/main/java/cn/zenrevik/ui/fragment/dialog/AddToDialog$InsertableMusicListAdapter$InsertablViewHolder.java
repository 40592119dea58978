/*
 * Holds one row of the add-to list, a name label and a radio button, and mirrors the adapter's
 * selection onto them. A selected row is checked and given the checked text color, and an
 * unselected row is cleared and given the unchecked one.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter.KwBaseViewHolder;

public class AddToDialog$InsertableMusicListAdapter$InsertablViewHolder extends KwBaseAdapter.KwBaseViewHolder {
    /**
     * Left package-visible because the adapter writes the row text into it when binding.
     */
    TextView nameView;
    private RadioButton checkBox;
    private Context context;

    public AddToDialog$InsertableMusicListAdapter$InsertablViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        nameView = (TextView) itemView.findViewById(R.id.tvItemName);
        // Both views are disabled so they take no touch input of their own, and their checked
        // state and color change only through the selection callbacks below.
        nameView.setEnabled(false);
        checkBox = (RadioButton) itemView.findViewById(R.id.rbSelect);
        checkBox.setEnabled(false);
    }

    @Override
    public void onItemSelected(KwBaseAdapter from, int whichItem) {
        super.onItemSelected(from, whichItem);
        checkBox.setChecked(true);
        nameView.setTextColor(ResourceUtils.getColor(context, R.color.setting_checkbox_textcolor_check));
    }

    @Override
    public void onItemUnselected(KwBaseAdapter from, int whichItem) {
        super.onItemUnselected(from, whichItem);
        nameView.setTextColor(ResourceUtils.getColor(context, R.color.setting_checkbox_textcolor_uncheck));
        checkBox.setChecked(false);
    }
}
