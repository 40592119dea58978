package cn.zenrevik.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for adapters whose rows all report clicks to one listener. Binding casts holders to
 * BaseKuwoViewHolder, so subclasses must create only that type or its subclasses.
 */
public abstract class BaseKuwoAdapter extends RecyclerView.Adapter {

    OnItemClickListener itemClickListener;

    /**
     * One listener serves every row. It reads the row position from the view tag set in
     * onBindViewHolder.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            // Clicks less than 500 ms after the last accepted click are dropped.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            Object tag = v.getTag();
            if (!(tag instanceof Integer)) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(BaseKuwoAdapter.this, (Integer) tag);
            }
        }
    };

    public abstract Object getItem(int position);

    /**
     * Routes RecyclerView's untyped bind to the typed overload.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoViewHolder) holder, position);
    }

    /**
     * Tags the row with its position and attaches the shared click handler. Subclasses call super
     * before binding their content; a row may set its own click listener afterwards.
     */
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickHandler);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseKuwoAdapter adapter, int position);
    }

    public static class BaseKuwoViewHolder extends RecyclerView.ViewHolder {
        public BaseKuwoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
