/*
 * Binds a list of MyPhotoBean entries to grid cells, each showing an image loaded through
 * FrescoUtils and a view-count label. setPhotos swaps in a new list and triggers a full rebind.
 * getItemCount reads the list size directly, so the list must be non-null whenever the
 * RecyclerView asks for a count.
 */
package cn.zenrevik.show.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.MyPhotoBean;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AnchorPhotoAdapter extends BaseKuwoAdapter {

    private ArrayList photos;
    private Context context;

    public AnchorPhotoAdapter(Context context, ArrayList photos) {
        this.photos = photos;
        this.context = context;

    }

    /**
     * Entries must be MyPhotoBean instances, or the cast throws.
     */
    public MyPhotoBean getPhoto(int position) {
        return (MyPhotoBean) photos.get(position);
    }

    public BaseKuwoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TextTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.kwjx_item_anchor_photo, parent, false));
    }

    /**
     * Keeps the given list object itself, so later changes to it appear on the next rebind.
     * notifyDataSetChanged redraws every cell because no finer change information is kept.
     */
    public void setPhotos(ArrayList photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here; neither the constructor nor setPhotos guards against null.
        return photos.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder rawHolder, int position) {
        super.onBindViewHolder(rawHolder, position);

        final TextTitleViewHolder holder = (TextTitleViewHolder) rawHolder;

        MyPhotoBean photo = getPhoto(position);

          // The image address is taken from the bean's getTitle value and the count from
          // getHeight; a value of 12 gives the label "浏览 (12)".
          FrescoUtils.setImageUrl(holder.photoView,photo.getTitle());
          holder.countView.setText("浏览 (" + photo.getHeight() + ")");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class TextTitleViewHolder extends BaseKuwoViewHolder {

        SimpleDraweeView photoView;
        TextView countView;

        public TextTitleViewHolder(View itemView) {
            super(itemView);

            photoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            countView = (TextView) itemView.findViewById(R.id.tv_vcnt);
        }
    }
}
