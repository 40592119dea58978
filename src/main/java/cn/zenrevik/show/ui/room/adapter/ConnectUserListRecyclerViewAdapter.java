/*
 * Binds a list of JoinUserInfo to avatar cells. setItems stores the list, getItemCount and getItem
 * read it with null and end-of-list checks, and each bound cell loads the user's pic into the
 * holder's icon through FrescoUtils, with the default user icon as placeholder. setItems does not
 * notify the adapter, so the caller refreshes the list afterwards.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.JoinUserInfo;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import java.util.List;

/**
 * Adapter for the row of users on a mic connection; each row shows the user's avatar, in the
 * same cell as the room user list.
 */
public class ConnectUserListRecyclerViewAdapter extends BaseKuwoAdapter {
    /**
     * Stored by reference; null counts as an empty list.
     */
    private List items = null;
    private LayoutInflater inflater;

    public ConnectUserListRecyclerViewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (items != null && position < items.size()) {
            return items.get(position);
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
        // The cast holds because onCreateViewHolder always creates this holder type.
        UserListRecyclerViewAdapter$UserListHolder userHolder = (UserListRecyclerViewAdapter$UserListHolder) holder;
        // Elements have to be JoinUserInfo; any other type throws ClassCastException.
        JoinUserInfo info = (JoinUserInfo) getItem(position);
        // A null item leaves a recycled cell showing its previous avatar.
        if (info != null) {
            FrescoUtils.setImageUrlWithPlaceholder(userHolder.icon, info.pic, R.drawable.def_user_icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reuses the room user list cell; passing false leaves attaching the view to the
        // RecyclerView.
        return new UserListRecyclerViewAdapter$UserListHolder(
                inflater.inflate(R.layout.kwjx_list_view_room_user_list_item, viewGroup, false));
    }
}
