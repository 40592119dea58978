/*
 * Base RecyclerView adapter that tracks one selected position and wires every row for clicks.
 * RecyclerView's untyped bind is forwarded to the typed onBindViewHolder. That method calls the
 * holder's selected or unselected hook, stores the position as the row view's tag and attaches one
 * shared click handler. The handler reads the tag back, moves the selection, which redraws every
 * row, and then tells the registered listener. Subclasses supply items, counts and holders; those
 * that register both a normal and a mirror layout get one picked per device by getLayoutRes.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.zenrevik.base.util.DeviceUtils;

public abstract class KwBaseAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 0, so the first row is drawn selected until another row is chosen.
     */
    int selectedPosition = 0;
    /**
     * -1 means no layout was registered; getLayoutRes tests for this value.
     */
    private int normalLayout = -1;
    private int mirrorLayout = -1;

    OnItemClickListener itemClickListener;

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        private KwBaseAdapter adapter = KwBaseAdapter.this;
        // Shared by every row and updated only for accepted clicks: after one at 1000 ms, clicks
        // at 1300 and 1450 on any row are dropped, and one at 1600 passes.
        private long lastClickTime=0;
        @Override
        public void onClick(View v) {
            // 双击
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // The tag is the Integer stored during binding; a view never bound here has a null
            // tag, and this line throws.
            int position = Integer.parseInt(v.getTag().toString());

            // Re-clicking the selected row skips the full redraw but still reaches the listener.
            if (selectedPosition != position){
                adapter.setSelectedPosition(position);
            }

            if (itemClickListener != null) {
                Log.e("adapter", "onItemClickListener: "+itemClickListener);
                itemClickListener.onItemClick(adapter, position);
            }
        }
    };

    public abstract Object getItem(int position);

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((KwBaseViewHolder) holder, position);
    }

    protected View inflateItem(Context context) {
        return View.inflate(context, getLayoutRes(), null);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 当前正常模式的layout
     */
    protected void setNormalLayout(int normalLayout) {
        this.normalLayout = normalLayout;
    }

    /**
     * 当前镜像模式的layout
     */
    protected void setMirrorLayout(int mirrorLayout) {
        this.mirrorLayout = mirrorLayout;
    }

    protected int getNormalLayout() {
        return normalLayout;
    }

    public void setSelectedPosition(int selectedPosition) {
        int lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        notifyDataSetChanged();
    }

    protected int getMirrorLayout() {
        return mirrorLayout;
    }

    /**
     * When a layout is missing, the mirror one wins if it is set, else the normal one, which is -1
     * if neither was set. With both set, useLayoutType 1 forces mirror, 2 forces normal, and any
     * other value follows isMirror.
     */
    protected int getLayoutRes() {
        if (getNormalLayout() == -1 || getMirrorLayout() == -1) {
            if (getMirrorLayout() != -1) {
                return getMirrorLayout();
            }
            return getNormalLayout();
        }
        switch (DeviceUtils.useLayoutType()) {
            case 1:
                return getMirrorLayout();
            case 2:
                return getNormalLayout();
            default:
                return DeviceUtils.isMirror() ? getMirrorLayout() : getNormalLayout();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Runs on every bind, so a recycled holder that last showed the selected row gets
     * onItemUnselected, and its tag is overwritten with the new position.
     */
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        if (selectedPosition == position){
            holder.onItemSelected(this, position);
        }else{
            holder.onItemUnselected(this, position);
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickHandler);
    }

    public interface OnItemClickListener {
        void onItemClick(KwBaseAdapter adapter, int position);
    }

    public static class KwBaseViewHolder extends RecyclerView.ViewHolder {
        public KwBaseViewHolder(View itemView) {
            super(itemView);

        }

        public void onItemSelected(KwBaseAdapter adapter, int position) {

        }

        public void onItemUnselected(KwBaseAdapter adapter, int position) {

        }
    }

}
