/*
 * Shows the rows of the select-list dialog, one per SelectListDialog$SelectModle. Each row shows
 * the model's title, and both the name and the icon are marked selected when the model says so.
 * update swaps in a new model list and redraws every row.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.dialog.SelectListDialog$SelectModle;

import java.util.ArrayList;
import java.util.List;

public class SelectListDialogAdapter extends BaseKuwoAdapter {

    /**
     * Starts empty so the adapter can be attached and report zero rows before update supplies the
     * models.
     */
    private List mList = new ArrayList();
    private Context mContext;

    public SelectListDialogAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return  mList.get(position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SelectListDialogAdapter$SelectListViewHolder viewHolder = (SelectListDialogAdapter$SelectListViewHolder) holder;
        SelectListDialog$SelectModle modle = (SelectListDialog$SelectModle) mList.get(position);
        viewHolder.tvName.setText(modle.getTitleStr());
        // Both views are set in each branch so that a recycled row never keeps the selection of
        // the model it showed before.
        if (modle.isSelected()) {
            viewHolder.tvName.setSelected(true);
            viewHolder.iconSelect.setSelected(true);
        }else {
            viewHolder.tvName.setSelected(false);
            viewHolder.iconSelect.setSelected(false);
        }
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its root has no layout params from the
        // RecyclerView at this point.
        return new SelectListDialogAdapter$SelectListViewHolder(View.inflate(mContext, R.layout.item_add_music_list_dialog, null));
    }

    public void update(List list) {
        mList = list;
        notifyDataSetChanged();
    }
}
