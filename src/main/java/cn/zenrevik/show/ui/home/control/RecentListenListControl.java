/*
 * Shows the recently heard singers in a horizontal list, with back and search buttons in the title
 * bar. The list starts empty, and setSingers copies a given list into this class's own singers
 * list. That list backs both the adapter and item clicks, and a click hands the chosen singer to
 * MainActivity. refresh puts the adapter in its no-network state.
 */
package cn.zenrevik.show.ui.home.control;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.home.adapter.AudioLiveListAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import java.util.ArrayList;

public class RecentListenListControl {
    RecyclerView recyclerView;
    AudioLiveListAdapter adapter;
    /**
     * This class's own copy of the shown singers; item click positions index it.
     */
    ArrayList singers;
    public RecentListenListControl(Context context, View root) {
        initRecentListenViews(context, root);
    }
    private void initRecentListenViews(final Context context, View contentView) {
        singers = new ArrayList();
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentControl.getInstance().closeFragment();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_title_name)).setText("最近收听");
        View searchView = contentView.findViewById(R.id.tv_icon_search);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openShowSearch();
            }
        });
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        // The override sets the offsets: an x10 top offset for every card, plus a y10 left gap for
        // every card but the first.
        recyclerView.addItemDecoration(new SpaceItemDecoration(40,10){
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.top = (int) context.getResources().getDimension(R.dimen.x10);
                if (itemPosition != 0) {
                    outRect.left = (int) context.getResources().getDimension(R.dimen.y10);
                } else {
                    outRect.left = 0;
                }
            }
        });
        adapter = new AudioLiveListAdapter(context, recyclerView);
        // False turns off the flag that AudioLiveMainControl sets only for its hot list.
        adapter.setType(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Unlike the main screen, there is no network check and no playback reset before
                // the singer is handed over.
                Singer singer = (Singer) singers.get(position);
                MainActivity.getInstance().updateSinger(singer);

            }
        });
    }

    public void refresh() {
        adapter.showNoNetwork();
    }

    /**
     * A null list shows the no-content state and keeps the current list. Otherwise the list is
     * replaced by a copy, so later changes to the caller's list do not change this.singers until
     * setSingers is called again.
     */
    public void setSingers(ArrayList singers) {
        if (singers == null) {
            adapter.showNoContent();
        } else {
            // The list is made visible only when data arrives; the null case leaves visibility as
            // it is.
            recyclerView.setVisibility(View.VISIBLE);
            this.singers.clear();
            this.singers.addAll(singers);
            adapter.setSingers(this.singers);
        }
    }
}
