/*
 * Feeds a RecyclerView with the UserInfo list given to setItems; setItems does not notify, so
 * callers must refresh the adapter afterwards. Each bound row loads the user's picture only when
 * the user is online or is the room's current singer, and otherwise shows the default icon.
 * onCreateViewHolder delegates to createHolder, which inflates the row into a UserListHolder.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;

import java.util.ArrayList;

public class UserListRecyclerViewAdapter extends cn.zenrevik.ui.adapter.BaseKuwoAdapter {
    private ArrayList items = null;
    private LayoutInflater inflater = null;
    private Context context;

    public UserListRecyclerViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseKuwoAdapter.BaseKuwoViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView adds the row itself.
        return new UserListRecyclerViewAdapter$UserListHolder(inflater.inflate(R.layout.kwjx_list_view_room_user_list_item, viewGroup, false));
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }


    /**
     * True only when a current singer exists and uid equals that singer's owner id as a string;
     * for example, uid "42" matches owner id 42.
     */
    public boolean isCurrentSinger(String uid) {
        Singer singer = ModMgr.getRoomMgr().getCurrentSinger();
        return (singer == null || !StringUtils.isEqualSafe(uid, String.valueOf(singer.getOwnerId()))) ? false : true;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set, the list is empty, or position is at or past the end.
        if (items != null) {
            int count = items.size();
            if (count > 0 && position < count) {
                return items.get(position);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        UserListRecyclerViewAdapter$UserListHolder userListHolder = (UserListRecyclerViewAdapter$UserListHolder) holder;

        // items is non-null here because getItemCount reports zero rows while no list is set.
        UserInfo info = (UserInfo) items.get(position);

        if (info != null) {
            // Online status "1" or being the current singer loads the real picture, with the
            // default icon as placeholder.
            if ("1".equals(info.getOnlineStatus()) || isCurrentSinger(info.getId())) {
                FrescoUtils.setImageUrlWithPlaceholder(userListHolder.icon, info.getPic(), R.drawable.def_user_icon);
            } else {
                FrescoUtils.setImageResource(userListHolder.icon, R.drawable.def_user_icon);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
