/*
 * Backs a RecyclerView list of operation entries, each with a primary title and icon plus an
 * alternate title and icon that are shown while the entry is unchecked. The style given at
 * construction picks one of two row layouts for every holder. On each bind, onBindViewHolder reads
 * the entry's checked flag to choose which title and icon pair to show. setItemChecked and
 * setItems change adapter state and call notifyDataSetChanged so visible rows are rebound. Items
 * are held in a raw List and cast to Operation on access, so the list must contain only Operation
 * objects.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class OperationAdapter extends KwBaseAdapter {

    private Context context;
    private List items;
    /**
     * Layout selector read in createItemViewHolder: 2 picks the left-side operation layout, and
     * any other value picks the title-select layout.
     */
    private int style;

    public static class Operation {
        private String title;
        private int icon;
        private String alternateTitle;
        private int alternateIcon;
        /**
         * Caller-defined kind code that the adapter itself never reads; it is exposed only through
         * getType.
         */
        protected int type;
        /**
         * Entries start checked, so the primary title and icon show until setChecked(false) is
         * called.
         */
        private boolean checked = true;

        /**
         * Leaves the alternate title null and the alternate icon 0, so unchecking an entry built
         * this way binds a null title and icon resource 0.
         */
        public Operation(String title, int icon, int type) {
            this.title = title;
            this.icon = icon;
            this.type = type;
        }

        public Operation(String title, int icon, String alternateTitle,
                int alternateIcon, int type) {
            this.icon = icon;
            this.title = title;
            this.alternateIcon = alternateIcon;
            this.alternateTitle = alternateTitle;
            this.type = type;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public int getType() {
            return type;
        }

        public int getAlternateIcon() {
            return alternateIcon;
        }

        public String getAlternateTitle() {
            return alternateTitle;
        }

        public int getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

    }

    public static class OperationViewHolder extends KwBaseViewHolder {
        public OperationViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.text_name);
            iconView = (ImageView) view.findViewById(R.id.img_icon);
        }

        protected TextView titleView;
        protected ImageView iconView;
    }

    public OperationAdapter(int style, Context context, List items) {
        this.items = items;
        this.style = style;
        this.context = context;
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewtype) {
        OperationViewHolder holder = null;
        // Example: style 2 inflates item_left_operation, while styles 1, 0 or 5 all reach the
        // default case and inflate item_music_title_select. View.inflate with a null root gives
        // the row no layout params from the RecyclerView parent.
        switch (style) {
        case 2:
			holder = new OperationViewHolder(View.inflate(context,
					R.layout.item_left_operation, null));
            break;
        case 1:
        default:
			holder = new OperationViewHolder(View.inflate(context,
					R.layout.item_music_title_select, null));
        }
        return holder;
    }

    /**
     * Mutates the stored Operation in place, then rebinds every row rather than only the changed
     * position; a position outside the list throws from List.get.
     */
    public void setItemChecked(int position, boolean isChecked) {
        Operation operation = getOperation(position);
        operation.setChecked(isChecked);
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public boolean isItemChecked(int position) {
        Operation operation = getOperation(position);
        return operation.isChecked();
    }

    @Override
    public Object getItem(int position) {
        return getOperation(position);
    }

    /**
     * Unchecked cast: a non-Operation element in items fails here with ClassCastException.
     */
    public Operation getOperation(int position) {
        Operation operation = (Operation) items.get(position);
        return operation;
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so items must be set by the constructor or by setItems before
        // the RecyclerView asks for a count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards the RecyclerView callback to the KwBaseViewHolder overload below, so base-class
        // binding runs before this adapter's own binding.
        onBindViewHolder((KwBaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        OperationViewHolder viewHolder = (OperationViewHolder) holder;
        Operation operation = getOperation(position);
        String title = operation.getTitle();
        int icon = operation.getIcon();
        // Checked entries keep the primary pair, and unchecked ones swap in the alternate title
        // and icon.
        if (!isItemChecked(position)) {
            title = operation.getAlternateTitle();
            icon = operation.getAlternateIcon();
        }
        // findViewById returns null when the inflated layout has no img_icon, so the icon is
        // applied only for layouts that contain one.
        if (viewHolder.iconView != null) {
            viewHolder.iconView.setImageResource(icon);
        }
        viewHolder.titleView.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
