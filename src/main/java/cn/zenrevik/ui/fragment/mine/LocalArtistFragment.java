/*
 * Shows local artist lists in a two-column grid with an empty-state placeholder, and opens a
 * tapped list through FragmentJumpUtils. The views are built in onViewCreated. The list observer
 * stays attached from onCreate to onDestroy. refreshLists reloads from the list manager on every
 * resume and whenever LocalArtistObserver reports a list change.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.LocalArtistAdapter;
import cn.zenrevik.ui.bese.LoadingStateHelper;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;

import java.util.List;

public class LocalArtistFragment extends Fragment implements KwBaseAdapter.OnItemClickListener {
    /**
     * Null until initViews runs; getAdapter returns it as is, so a parent can test it to tell
     * whether the views exist yet.
     */
    LocalArtistAdapter adapter;
    List artists;
    private LoadingStateHelper loadingHelper;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built with the other field initializers and attached in onCreate; its callback calls
     * refreshLists, which needs the adapter and loadingHelper that initViews creates.
     */
    private ListObserver observer = new LocalArtistObserver(this);

    private void initViews(View view) {
        loadingHelper = new LoadingStateHelper(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_content);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LocalArtistAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(ScreenUtility.dip2px(4.0f));
        recyclerView.addItemDecoration(spaceItemDecoration);
    }

    public LocalArtistAdapter getAdapter() {
        return this.adapter;
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the detach in onDestroy; the same observer instance goes to both calls so
        // the manager can remove what it added.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_LIST, this.observer);
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_grid_musicinfo, null);
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_LIST, this.observer);
    }

    @Override
    public void onItemClick(KwBaseAdapter kwBaseAdapter, int i) {
        // Position i indexes the adapter's items and each is cast to MusicList, so the adapter
        // must hold only MusicList objects.
        FragmentJumpUtils.openMusicList((MusicList) kwBaseAdapter.getItem(i));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes lists that changed while the page was hidden appear when
        // it returns; LocalMusicFragment also calls this method directly.
        refreshLists();
    }

    /**
     * Reloads the artist lists. When the list is empty, the empty state is shown; a non-empty
     * reload hides it.
     */
    void refreshLists() {
        // Fetched fresh on each call; the same list object is kept in artists and handed to the
        // adapter, and its size picks the state.
        this.artists = ModMgr.getListMgr().getLocalArtistLists();
        this.adapter.setMusicLists(this.artists);
        if (this.artists.size() == 0) {
            this.loadingHelper.showEmpty();
        } else {
            this.loadingHelper.hide();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
