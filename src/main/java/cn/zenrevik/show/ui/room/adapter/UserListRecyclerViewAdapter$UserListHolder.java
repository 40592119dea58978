/*
 * Holds the views of one user-list row, looking up the avatar image once so each bind can reuse
 * it.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.view.View;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

class UserListRecyclerViewAdapter$UserListHolder extends cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder {
	SimpleDraweeView icon;

	public UserListRecyclerViewAdapter$UserListHolder(View view) {
		super(view);
		icon = (SimpleDraweeView) view.findViewById(R.id.user_icon_img);
	}
}
