/*
 * Base list adapter whose onCreateViewHolder delegates to the overridable createItemViewHolder. On
 * its own it reports zero items and a null item, so subclasses provide the data by overriding
 * getItemCount and getItem.
 */
package cn.zenrevik.ui.adapter;

import android.view.ViewGroup;

public class BaseMusicListAdapter extends KwBaseAdapter {
    private boolean loadingEnabled = false;
    private boolean moreEnabled = true;

    public BaseMusicListAdapter() {
    }

    @Override
    public KwBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
