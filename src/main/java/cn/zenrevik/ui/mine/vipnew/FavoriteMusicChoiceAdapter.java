/*
 * Adapter that lists MyMusicItem entries by their list name, one text row per item, and reuses
 * DownloadQualityViewHolder for the row views. Unlike the quality adapters, it shows no selection
 * state, and items that are not MyMusicItem fail the cast when bound.
 */
package cn.zenrevik.ui.mine.vipnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;
import cn.zenrevik.ui.adapter.DownloadQualityViewHolder;
import cn.zenrevik.ui.adapter.GenericKuwoAdapter;
import cn.zenrevik.ui.adapter.MyMusicAdapter.MyMusicItem;

public class FavoriteMusicChoiceAdapter extends GenericKuwoAdapter {


    public FavoriteMusicChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder baseKuwoViewHolder, int i) {
        super.onBindViewHolder(baseKuwoViewHolder, i);
        DownloadQualityViewHolder holder = (DownloadQualityViewHolder) baseKuwoViewHolder;
        MyMusicItem item = (MyMusicItem) getItem(i);
        holder.tvName.setText(item.listName);
    }

    @Override
    public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = R.layout.item_lis_dialog;
        // With a null parent, the layout parameters declared on the row's root element are not
        // applied.
        View itemView = View.inflate(context, layoutId, null);
        return new DownloadQualityViewHolder(itemView);
    }
}
