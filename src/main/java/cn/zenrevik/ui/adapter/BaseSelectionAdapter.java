/*
 * Tracks which list positions are selected, in a SparseBooleanArray keyed by position, and reports
 * changes to an optional listener. The select and clear methods update that set, tell the
 * listener, and then refresh every row. onBindViewHolder passes each row's flag to
 * onBindItemSelection, the hook that subclasses override to draw it. Subclasses supply the items
 * and call dispatchDataChanged to tell the listener that their data changed.
 */
package cn.zenrevik.ui.adapter;

import android.util.SparseBooleanArray;

public abstract class BaseSelectionAdapter extends KwBaseAdapter {
    /**
     * Only true values are ever stored, because deselecting deletes the key, so size() equals the
     * number of selected rows; isAllSelected and isNoneSelected rely on this.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private BaseSelectionAdapter.OnSelectionSateChangeListener selectionListener;

    public BaseSelectionAdapter() {
        // Runs before any listener can be set, so here only the clearing and the refresh take
        // effect.
        this.clearSelection();
    }

    public void setOnSelectionStateListener(BaseSelectionAdapter.OnSelectionSateChangeListener listener) {
        this.selectionListener = listener;
    }

    public void selectAll() {
        this.selectedItems.clear();

        for(int i = 0; i < this.getItemCount(); ++i) {
            this.selectedItems.put(i, true);
        }

        if(this.selectionListener != null) {
            this.selectionListener.onAllSelectionStateChanged(true);
        }

        this.notifyDataSetChanged();
    }

    public void setItemSelected(int position, boolean selected) {
        if(!selected) {
            this.selectedItems.delete(position);
        } else {
            this.selectedItems.put(position, selected);
        }

        if(this.selectionListener != null) {
            this.selectionListener.onSelectionSateChanged(position, selected);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(KwBaseAdapter.KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // SparseBooleanArray.get returns false for positions that are absent, so unselected rows
        // get false.
        this.onBindItemSelection(holder, position, this.selectedItems.get(position));
    }

    protected void onBindItemSelection(KwBaseAdapter.KwBaseViewHolder holder, int position, boolean isSelected) {
    }

    /**
     * Compares counts only: 5 items with 5 stored positions gives true, and an empty list with no
     * selection also gives true.
     */
    public boolean isAllSelected() {
        return this.selectedItems.size() == this.getItemCount();
    }

    public boolean isNoneSelected() {
        return this.selectedItems.size() == 0;
    }

    public boolean isSelected(int position) {
        return this.selectedItems.get(position, false);
    }

    /**
     * Adds the last count positions to the existing selection without clearing it. With 10 items
     * and count 3 it selects 7, 8 and 9; a count above 10 starts at 0. The listener gets
     * onAllSelectionStateChanged(true) even when only part of the list is selected.
     */
    public void selectLast(int count) {
        for(int i = Math.max(0, this.getItemCount() - count); i < this.getItemCount(); ++i) {
            this.selectedItems.put(i, true);
        }

        if(this.selectionListener != null) {
            this.selectionListener.onAllSelectionStateChanged(true);
        }

        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectedItems.clear();
        if(this.selectionListener != null) {
            this.selectionListener.onAllSelectionStateChanged(false);
        }

        this.notifyDataSetChanged();
    }

    protected void dispatchDataChanged() {
        if(this.selectionListener != null) {
            this.selectionListener.onDataChanged();
        }

    }

    public interface OnSelectionSateChangeListener {
        void onDataChanged();

        void onSelectionSateChanged(int position, boolean selected);

        void onAllSelectionStateChanged(boolean selected);
    }
}
