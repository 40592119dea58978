/*
 * Adapter with no rows: getItemCount always returns zero, so RecyclerView never asks it to create
 * or bind a row.
 */
package cn.zenrevik.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class LocalSingerAdapter extends KwBaseAdapter {
	public KwBaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
}
