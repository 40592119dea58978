/*
 * Holds the name text and the selection-state icon for a download-quality row, looked up once per
 * inflated view so binding code can set them directly.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

public class DownloadQualityViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    public TextView tvName;
    public ImageView ivSelectState;
    public DownloadQualityViewHolder(View v) {
        super(v);
        tvName = (TextView) v.findViewById(R.id.list_name);
        ivSelectState = (ImageView) v.findViewById(R.id.iv_select_state);
    }
}
