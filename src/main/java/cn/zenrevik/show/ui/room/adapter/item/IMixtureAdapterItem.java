/*
 * A per-position contract for mixed lists: item data, view type, and the created or recycled view.
 */
package cn.zenrevik.show.ui.room.adapter.item;

import android.view.View;
import android.view.ViewGroup;

public interface IMixtureAdapterItem {

    public Object getItemData(int position);

    public int getViewType(int position);

    public View createView(int position, View convertView, ViewGroup parent);
}
