/*
 * Adapter that shows QualityCheckItem entries as rows with name and size, plus a selection
 * indicator that follows each item's checked flag. Rows are inflated from a fixed layout and
 * wrapped in DownloadQualityViewHolder. Binding casts both the holder and the item, so the list
 * must hold only QualityCheckItem objects.
 */
package cn.zenrevik.ui.mine.vipnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;

public class DownLoadChoiceAdapter extends GenericKuwoAdapter {

    public DownLoadChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder baseKuwoViewHolder, int i) {
        super.onBindViewHolder(baseKuwoViewHolder, i);
        DownloadQualityViewHolder holder = (DownloadQualityViewHolder) baseKuwoViewHolder;
        QualityCheckItem item = (QualityCheckItem) getItem(i);
        // Name and size share one text view, joined by two spaces.
        holder.tvName.setText(item.mName + "  " + item.mSize);
        // Both branches set the state because a reused holder would otherwise keep the previous
        // row's selection.
        if (item.isChecked) {
            holder.ivSelectState.setSelected(true);
        } else {
            holder.ivSelectState.setSelected(false);
        }
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = R.layout.download_quality_sel_item;
        View itemView = View.inflate(context, layoutId, null);
        return new DownloadQualityViewHolder(itemView);
    }
}
