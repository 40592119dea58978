/*
 * Holds one row of the list selection dialog: the list name and a state icon. The adapter sets the
 * selected state of both from the row's model on every bind.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

public class SelectListDialogAdapter$SelectListViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {

    TextView tvName;
    ImageView iconSelect;

    public SelectListDialogAdapter$SelectListViewHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.list_name);
        iconSelect = (ImageView) itemView.findViewById(R.id.iv_select_state);
    }
}
