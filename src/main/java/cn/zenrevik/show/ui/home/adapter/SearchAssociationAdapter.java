/*
 * Supplies one row type for a mixed list: a row showing a single Spanned text. Tapping the row
 * background passes that text as a string to SendNotice.notifyOnlineUser. createView reuses a row
 * through the holder stored in its tag and copies the text into that holder. The shared click
 * listener reads the text back from the tag. Every position maps to the same text, and getViewType
 * is always 0.
 */
package cn.zenrevik.show.ui.home.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.mod.room.SendNotice;
import cn.zenrevik.show.ui.room.adapter.item.IMixtureAdapterItem;

public class SearchAssociationAdapter implements IMixtureAdapterItem {

    private String className = this.getClass().getName();

    private Spanned text;

    private Context context;

    private LayoutInflater inflater;

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // toString drops any span styling, and an empty result sends nothing.
            String text = holder.text.toString();
            if (StringUtils.isNotEmpty(text)) {
                SendNotice.notifyOnlineUser(text);
            }
        }
    };

    public SearchAssociationAdapter(Spanned text, Context context) {
        this.text = text;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The position is ignored; every row shows the same text.
     */
    public Spanned getText(int position) {
        return this.text;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and wired with the listener; a reused row keeps both its
        // holder and its listener.
        if (null == convertView) {
            // Inflating with a null parent means the layout's root layout params are not applied.
            convertView = this.inflater.inflate(R.layout.kwjx_search_anchor_association, null);
            holder = new ViewHolder(this);
            holder.nameView = ((TextView) convertView.findViewById(R.id.item2_left_room_name));
            convertView.findViewById(R.id.singer_bg).setOnClickListener(this.itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null text leaves the holder and label as they were.
        if (null != this.text) {
            holder.text = this.text;
            holder.nameView.setText(holder.text);
        }

        return convertView;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public Object getItemData(int position) {
        return getText(position);
    }

    static class ViewHolder {
        final SearchAssociationAdapter owner;
        Spanned text;
        TextView nameView;

        ViewHolder(SearchAssociationAdapter myadapter) {
            this.owner = myadapter;
        }
    }
}
