/*
 * Backs a list with a sequence of IMixtureAdapterItem rows. Each row supplies its own data, view
 * type and view for its position, so a single list can mix different row kinds. Subclasses fill
 * the rows with clearItems and addItem. The standard adapter methods are final. Neither mutator
 * notifies the list, so callers must call notifyDataSetChanged afterwards.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.zenrevik.show.ui.room.adapter.item.IMixtureAdapterItem;

import java.util.ArrayList;
import java.util.List;

public abstract class MixtureBaseAdapter extends BaseAdapter {
    private String tag = this.getClass().getName();

    private List<IMixtureAdapterItem> items = new ArrayList();

    public final void clearItems() {
        this.items.clear();
    }

    public final void addItem(IMixtureAdapterItem iMixtureAdapterItem) {
        this.items.add(iMixtureAdapterItem);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Has no range check, unlike the methods below.
        return ((IMixtureAdapterItem) this.items.get(position)).getItemData(position);
    }

    @Override
    public final long getItemId(int position) {
        // A position at or past the end yields -1 for the ID and the view type, and null for the
        // view.
        return (long) (position >= this.items.size() ? -1 : position);
    }

    @Override
    public final int getItemViewType(int position) {
        return position >= this.items.size() ? -1 : ((IMixtureAdapterItem) this.items.get(position)).getViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return position >= this.items.size() ? null : ((IMixtureAdapterItem) this.items.get(position)).createView(position, convertView, parent);
    }
}
