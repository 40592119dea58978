/*
 * Adapter that lists QualityCheckItem options by name and marks the checked one through the
 * selected state of an indicator view. It shares its holder type with the download and favorite
 * adapters but uses its own row layout, and every bound item must be a QualityCheckItem.
 */
package cn.zenrevik.ui.mine.vipnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;

public class QualityChoiceAdapter extends GenericKuwoAdapter {

    public QualityChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        DownloadQualityViewHolder holder = (DownloadQualityViewHolder) viewHolder;
        QualityCheckItem item = (QualityCheckItem) getItem(i);
        holder.tvName.setText(item.mName);
        // Setting the state in both branches keeps a recycled holder from showing another row's
        // selection.
        if (item.isChecked) {
            holder.ivSelectState.setSelected(true);
        } else {
            holder.ivSelectState.setSelected(false);
        }
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater factory = LayoutInflater.from(context);
        int layoutId = R.layout.item_listening_quality_select_dialog;
        // Inflating against the parent with attachToRoot false applies the row's layout parameters
        // and leaves attaching the view to the list.
        View itemView = factory.inflate(layoutId, viewGroup, false);
        return new DownloadQualityViewHolder(itemView);
    }
}
