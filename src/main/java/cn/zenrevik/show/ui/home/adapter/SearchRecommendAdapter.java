/*
 * Builds one row of a mixed search list for a single Singer. createView inflates a row or reuses
 * one, caches its child views in a ViewHolder stored as the view's tag, and fills them from the
 * singer. The shared click listener reads that tag back, so it depends on createView having set
 * it; it then enters the singer's live room and hides the search input's keyboard. Every position
 * gives the same singer and the same view type.
 */
package cn.zenrevik.show.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.show.ui.room.adapter.item.IMixtureAdapterItem;
import cn.zenrevik.show.ui.utils.LiveRoomJump;
import cn.zenrevik.show.ui.utils.UIUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class SearchRecommendAdapter implements IMixtureAdapterItem {
    private String className = getClass().getName();
    private Singer singer;
    private Context context;
    private int sourceType;
    /**
     * Defaults to 0 and is set only by the five-argument constructor; a value of 1 shows the
     * search tag on the row at position 0.
     */
    private int type = 0;
    private LayoutInflater inflater;
    /**
     * Kept so the click listener can hide the soft keyboard after opening a live room.
     */
    EditText searchInput;

    public SearchRecommendAdapter(Singer singer, Context context, int sourceType, EditText searchInput) {
        this.singer = singer;
        this.context = context;
        this.sourceType = sourceType;
        inflater = LayoutInflater.from(context);
        this.searchInput = searchInput;
    }

    public SearchRecommendAdapter(Singer singer, Context context, int type, int sourceType, EditText searchInput) {
        this.singer = singer;
        this.type = type;
        this.context = context;
        this.sourceType = sourceType;
        inflater = LayoutInflater.from(context);
        this.searchInput = searchInput;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup group) {
        SearchRecommendAdapter$ViewHolder holder = null;
        // A null convertView means there is no recycled row: inflate one, find each child once,
        // attach the click listener and store the holder as the tag. Otherwise the tag stored here
        // is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kwjx_search_anchor_item, null);
            holder = new SearchRecommendAdapter$ViewHolder(this);
            holder.roomName = (TextView) convertView.findViewById(R.id.item2_left_room_name);
            holder.audienceNum = (TextView) convertView.findViewById(R.id.item2_left_audience_num);
            holder.levelSign = (ImageView) convertView.findViewById(R.id.singer_user_level_sign);
            holder.listItemLeft = convertView.findViewById(R.id.ray_list_item2_left);
            holder.divider = convertView.findViewById(R.id.line);
            holder.roomNumber = (TextView) convertView.findViewById(R.id.tv_item_room_number_text);
            holder.fansCount = (TextView) convertView.findViewById(R.id.tv_item_fans);
            holder.followButton = convertView.findViewById(R.id.follow_right_btn_img);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.singer_list_item2_left);
            holder.searchTag =  convertView.findViewById(R.id.tv_search_tv);
            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (SearchRecommendAdapter$ViewHolder) convertView.getTag();
        }
        Singer data = singer;
        // With no singer, the row is returned as it was inflated or recycled, so a reused row
        // keeps what it showed before.
        if (data == null) {
            return convertView;
        }

        if (type == 1 && position == 0) {
            holder.searchTag.setVisibility(View.VISIBLE);
        } else {
            holder.searchTag.setVisibility(View.GONE);
        }
        // Stored on the holder because the click listener only receives the view and must find the
        // singer through its tag.
        holder.singer = data;
        holder.avatar.setVisibility(View.VISIBLE);
        holder.listItemLeft.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
        // A live status other than "1", compared ignoring case, shows the audience label, level
        // badge and follow button. A status of "1" hides all three.
        if (!StringUtils.equalsIgnoreCase("1", data.getLiveStatus())) {
            holder.audienceNum.setText(context.getResources().getString(R.string.foolow_online));
            holder.audienceNum.setVisibility(View.VISIBLE);
            holder.levelSign.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.VISIBLE);
        } else {
            holder.audienceNum.setVisibility(View.GONE);
            holder.levelSign.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
        }
        holder.roomName.setText(data.getName());
        // Only a non-null, positive id is shown. A null, zero or negative id clears the text, so a
        // recycled row drops its old number.
        if (data.getId() != null && data.getId() > 0) {
            holder.roomNumber.setText("房间号:" + data.getId());
        } else {
            holder.roomNumber.setText("");
        }
        // An empty fan count still shows the label followed by 0.
        if (StringUtils.isNotEmpty(data.getFansCnt())) {
            holder.fansCount.setText("粉丝数:" + data.getFansCnt());
        } else {
            holder.fansCount.setText("粉丝数:" + 0);
        }
        FrescoUtils.setImageUrl(holder.avatar, data.getLogo());
        return convertView;
    }

    /**
     * Ignores position and returns the one singer this item was built with.
     */
    public Singer getSinger(int position) {
        return singer;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SearchRecommendAdapter$ViewHolder holder = (SearchRecommendAdapter$ViewHolder) v.getTag();
            if (holder.singer != null) {
                // Sets the category id on the shared Singer object itself before handing it to
                // enterLiveRoom, so the change stays on that object afterwards.
                holder.singer.categoryId = -603;

                LiveRoomJump.enterLiveRoom(holder.singer);
                UIUtils.hideKeyboard(searchInput);
            }
        }
    };

    @Override
    public int getViewType(int position) {
        return 1;
    }

    @Override
    public Object getItemData(int position) {
        return getSinger(position);
    }

}
