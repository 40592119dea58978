/*
 * Lists search text strings, and each row shows the text and a delete icon. Tapping the icon
 * reports the adapter and the row position to an OnItemDeleteListener registered with
 * setOnItemDeleteListener. The adapter itself removes nothing. The list is replaced with setItems,
 * which refreshes every row, and its elements must be Strings.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class SearchFragmentAdapter extends KwBaseAdapter {

    private Context context;
    private List items;
    /**
     * Optional; while it is null, delete taps do nothing.
     */
    OnItemDeleteListener deleteListener;

    public static class SearchViewHolder extends KwBaseViewHolder {
        public TextView titleView;
        
        ImageView deleteView;

        final SearchFragmentAdapter adapter;

        public SearchViewHolder(SearchFragmentAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            titleView = (TextView) view.findViewById(R.id.text_name);
            deleteView = (ImageView) view.findViewById(R.id.iv_delete);
        }
        
    }

    /**
     * Receives the adapter and the position the tapped row was bound at.
     */
    public static interface OnItemDeleteListener{
        public void onItemDelete(SearchFragmentAdapter adapter,int position);
    }
    
    public SearchFragmentAdapter(Context context) {
        this.context = context;
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewtype) {
        SearchViewHolder holder;
        // Inflating with the parent and attachToRoot false keeps the RecyclerView's layout params
        // on the row without attaching it.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_search_fragment_adapter, parent, false);
        holder = new SearchViewHolder(this, view);
        return holder;
    }

    /**
     * Elements must be Strings, or this cast fails.
     */
    public String getText(int position) {
        return (String) items.get(position);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener){
        this.deleteListener = listener;
    }
    
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getText(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((KwBaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final SearchViewHolder viewHolder = (SearchViewHolder) holder;
        String text = getText(position);
        viewHolder.titleView.setText(text);
        // A new click listener is set on each bind, replacing the one from the holder's previous
        // binding, so the captured position is the one from this bind.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
               // The listener field is read at click time, so a listener registered after binding
               // still receives taps.
               if(deleteListener != null){
                   deleteListener.onItemDelete(SearchFragmentAdapter.this, position);
               }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
