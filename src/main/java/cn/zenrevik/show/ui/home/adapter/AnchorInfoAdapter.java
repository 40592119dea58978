/*
 * Shows a list of title/value rows. Titles come from a string array and values from a list matched
 * to them by index. Every row but the last shows a separator view. The row count follows the
 * titles alone, so a non-empty values list must be at least as long as the titles. Both
 * onBindViewHolder overloads end in the BaseKuwoViewHolder one, and onCreateViewHolder hands off
 * to createItemViewHolder.
 */
package cn.zenrevik.show.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;

import java.util.ArrayList;

public class AnchorInfoAdapter extends BaseKuwoAdapter {

    private String[] items;
    private Context context;

    /**
     * Raw list matched to items by index; its entries are cast to CharSequence when bound.
     */
    private ArrayList values;

    public AnchorInfoAdapter(Context context, String[] items, ArrayList values) {
        this.context = context;
        this.items = items;
        this.values = values;
    }

    public BaseKuwoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TextTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.kwjx_item_anchor_info, parent, false));
    }

    public String getTitle(int position) {
        return items[position];
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public int getItemCount() {
        // A null title array gives zero rows, so getTitle is never called on it.
        return items==null?0:items.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The plain RecyclerView callback only casts and forwards, so all binding logic sits in
        // the typed overload.
        onBindViewHolder((BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder rawHolder, int position) {
        super.onBindViewHolder(rawHolder, position);

        final TextTitleViewHolder holder = (TextTitleViewHolder) rawHolder;

        String title = getTitle(position);
        holder.titleView.setText(title);

        // An empty values list skips value binding entirely; a non-empty one is read at the same
        // index as the title.
        if(values.size()>0){
            // Each entry must be a CharSequence such as a String, or the cast throws
            // ClassCastException.
            holder.valueView.setText((CharSequence) values.get(position));
        }
        // With three titles, rows 0 and 1 show the indicator and row 2 hides it with GONE, so it
        // takes no space.
        holder.indicatorView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class TextTitleViewHolder extends BaseKuwoViewHolder {

        TextView titleView;
        TextView valueView;
        TextView indicatorView;

        public TextTitleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            indicatorView = (TextView) itemView.findViewById(R.id.iv_indicator);
        }
    }
}
