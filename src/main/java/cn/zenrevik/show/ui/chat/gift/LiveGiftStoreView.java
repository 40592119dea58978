package cn.zenrevik.show.ui.chat.gift;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.ui.room.adapter.GiftStoreRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * The gift store page of the gift window: the current user's stored gifts in a grid inside
 * root. Showing it asks the room manager for the store list, which arrives through showGifts; a
 * click selects the gift (GiftStoreRecyclerViewAdapter reports it).
 */
public class LiveGiftStoreView {

    private static final int COLUMNS = 4;

    private final LinearLayout root;
    private final int startIndex;
    private final ArrayList gifts = new ArrayList();
    private final GiftStoreRecyclerViewAdapter adapter;

    /** startIndex is the first entry of the store list to ask for. */
    public LiveGiftStoreView(Activity activity, LinearLayout root, int startIndex) {
        this.root = root;
        this.startIndex = startIndex;
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        adapter = new GiftStoreRecyclerViewAdapter(activity, gifts);
        adapter.setOnItemClickListener(adapter);
        grid.setAdapter(adapter);
        root.removeAllViews();
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
        UserPageInfo user = ModMgr.getUserinfoXCMgr().getCurrentUser();
        if (user != null) {
            ModMgr.getRoomMgr().addRoomEntry(user.getId(), user.getSid(), startIndex);
        }
    }

    /** True when the store was showing. */
    public boolean hide() {
        boolean showing = isShowing();
        root.setVisibility(View.GONE);
        return showing;
    }

    public boolean isShowing() {
        return root.getVisibility() == View.VISIBLE;
    }

    /** Replaces the shown gifts with items (GifInfo), keeping the selection. */
    public void showGifts(ArrayList items) {
        gifts.clear();
        if (items != null) {
            gifts.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }
}
