/*
 * Adapter that lists QualityCheckItem options by name and shows the checked one by text colour
 * rather than by an indicator image. Colours come from SkinMgr each time a row is bound, so rows
 * take the skin that is current at bind time. Rows are inflated from a text-only layout without a
 * parent.
 */
package cn.zenrevik.ui.mine.vipnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;

public class QualityChoiceAdapterV2 extends GenericKuwoAdapter {

    public QualityChoiceAdapterV2(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder baseKuwoViewHolder, int i) {
        super.onBindViewHolder(baseKuwoViewHolder, i);
        DownloadQualityViewHolder holder = (DownloadQualityViewHolder)baseKuwoViewHolder;
        QualityCheckItem item = (QualityCheckItem) getItem(i);
        holder.tvName.setText(item.mName);
        // The checked item gets the highlight colour and the others the dialog title colour, and
        // both cases are set so that recycled rows stay correct.
        if (item.isChecked){
            holder.tvName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight));
        } else {
            holder.tvName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_dialog_title));
        }
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = R.layout.text_item_lis;
        View itemView = View.inflate(context, layoutId, null);
        return new DownloadQualityViewHolder(itemView);
    }
}
