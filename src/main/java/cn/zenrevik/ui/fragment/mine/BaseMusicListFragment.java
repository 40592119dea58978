/*
 * Shows a music list handed in through the saved bundle as a vertical list with row selection, a
 * highlight on the playing track and a panel of bulk operations. onViewCreated runs initViews to
 * build the views and the adapter, then refreshData to select every row and mark the current
 * track. Three observers, attached in onCreate and detached in onDestroy, keep the adapter in step
 * with list, playback and download events, and they use fields that only exist once initViews has
 * run. Subclasses supply the operation items through getCurrentAdapter. Clicks on the panel go
 * through onOperation to TabViewOperationUtils.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.TabViewOperationUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDownloadMgrObserver;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.adapter.BaseSelectionAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.LocalMusicAdapter;
import cn.zenrevik.ui.adapter.OperationAdapter;
import cn.zenrevik.ui.bese.LoadingStateHelper;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.fragment.base.OperationPanel;
import cn.zenrevik.ui.fragment.base.RecyclerViewFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMusicListFragment extends RecyclerViewFragment {

    /**
     * Created in initViews and shared by the observers, the selection listener and operationUtils;
     * all of them expect it to be non-null.
     */
    protected LocalMusicAdapter adapter;

    protected LocalMusicAdapter getMusicAdapter() {
        return adapter;
    }
    protected TextView countText;
    /**
     * Read from the saved bundle under "key_music_list" and passed to the adapter; the count text,
     * empty checks and item clicks all index into it.
     */
    MusicList musicList;
    OperationPanel operationPanel;
    LoadingStateHelper loadingState;
    private ViewGroup contentLayout;
    private TabViewOperationUtils operationUtils;
    private LinearLayoutManager layoutManager;

    /**
     * Acts only when the updated list's name matches this fragment's list. An empty list switches
     * to the empty state. Otherwise it refreshes the count label, reselects every row and redraws.
     */
    private ListObserver listObserver = new ListObserver() {
        @Override
        public void IListObserver_updateMusic(String listName, List result, List filterDownloadChange) {
            super.IListObserver_updateMusic(listName, result, filterDownloadChange);
            if (listName.equals(musicList.getName())) {
                if (musicList.size() == 0)
                    loadingState.showEmpty();
                else {
                    loadingState.hide();
                    countText.setText("" + musicList.size());
                    // Reselecting after each update means bulk operations cover the whole list
                    // again by default, even if the user had deselected rows.
                    adapter.selectAll();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public BaseMusicListFragment() {
        super(R.layout.fragment_music_list);
        setTopLayoutId(-1);
    }

    /**
     * Ties the row animation to playback state; only a Play event also changes which track the
     * adapter marks as playing.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Continue() {
            super.IPlayControlObserver_Continue();
            adapter.setAnimating(true);
        }

        @Override
        public void IPlayControlObserver_Pause() {
            super.IPlayControlObserver_Pause();
            adapter.setAnimating(false);
        }

        @Override
        public void IPlayControlObserver_Play(Music music) {
            super.IPlayControlObserver_Play(music);
            adapter.setPlayingMusic(music);
            adapter.setAnimating(true);
        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode errorCode, boolean canRetry) {
            super.IPlayControlObserver_PlayFailed(errorCode, canRetry);
            adapter.setAnimating(false);
        }
    };

    /**
     * Only state changes are handled: a finished task triggers a full redraw, and the loading
     * state is hidden whenever the adapter has rows, whatever the task's state.
     */
    private IDownloadMgrObserver downloadObserver = new IDownloadMgrObserver() {
        @Override
        public void IDownloadObserver_DownloadAdd(int step) {
        }

        @Override
        public void IDownloadObserver_OnListChanged(int currentDownloadCount) {

        }

        @Override
        public void IDownloadObserver_OnStateChanged(DownloadTask task) {
            if (task.state == DownloadState.Finished) {
                adapter.notifyDataSetChanged();
            }
            if (adapter.getItemCount() > 0) {
                loadingState.hide();
            }
        }

        @Override
        public void IDownloadObserver_OnProgressChanged(DownloadTask task) {

        }
    };


    /**
     * The operation panel is created before the adapter because the adapter's selection listener
     * reads operationPanel.getAdapter() whenever the selection changes.
     */
    private void initViews(View view) {
        operationPanel = new OperationPanel();
        operationPanel.setup(getActivity(), view, getCurrentAdapter(), 1);
        operationPanel.setClickListener(new OperationPanel.OnOperationClickListener() {
            @Override
            public void onOperationClick(OperationAdapter adapter, int position) {
                onOperation(adapter, position);
            }
        });
        loadingState = new LoadingStateHelper(view);

        musicList = (MusicList) getSavedBundle().getSerializable("key_music_list");
        contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
        countText = (TextView) view.findViewById(R.id.text_num);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LocalMusicAdapter(getActivity(), musicList);
        adapter.setOnItemDeleteClickListener(new LocalMusicAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(LocalMusicAdapter adapter, int position) {
                deleteMusic(adapter, position);
            }
        });

        adapter.setOnSelectionStateListener(new BaseSelectionAdapter.OnSelectionSateChangeListener() {
            @Override
            public void onSelectionSateChanged(int position, boolean selected) {
                refreshSelectionState();
            }

            @Override
            public void onAllSelectionStateChanged(boolean allSelected) {
                refreshSelectionState();
            }

            @Override
            public void onDataChanged() {
                refreshSelectionState();
            }

            // Keeps the checked mark of each type-1 operation (the select-all toggle handled in
            // onOperation) equal to adapter.isAllSelected(). For example, deselecting one of five
            // rows makes isAllSelected false, so the toggle is unchecked.
            private void refreshSelectionState() {
                OperationAdapter operationAdapter = operationPanel.getAdapter();
                for (int position = 0; position < operationAdapter.getItemCount(); position++) {
                    if (operationAdapter.getOperation(position).getType() == 1) {
                        operationAdapter.setItemChecked(position, adapter.isAllSelected());
                    }
                }
            }
        });

        bindAdapter(adapter);
        // Built over the music adapter, so the bulk actions below can only run after initViews.
        operationUtils = new TabViewOperationUtils(adapter);
    }

    /**
     * Subclasses return the items that OperationPanel.setup shows as the operation buttons.
     */
    protected abstract List getCurrentAdapter();

    /**
     * Selects every row and marks the now-playing track. Only while the player is PLAYING does it
     * start the row animation and scroll to that track's index in musicList.
     */
    private void refreshData() {
        adapter.selectAll();
        adapter.setPlayingMusic(ModMgr.getPlayControl().getNowPlayingMusic());
        if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
            adapter.setAnimating(true);
            recyclerView.scrollToPosition(musicList.indexOf(ModMgr.getPlayControl().getNowPlayingMusic()));
        } else {
            adapter.setAnimating(false);
        }

        // Only the empty case is handled here; a non-empty list keeps whatever loading state the
        // helper was created with until an observer hides it.
        if (musicList.size() == 0) {
            showEmpty();
        }
    }


    /**
     * Dispatches on the operation's type code: 2 add, 4 remove, 3 download, 5 like, 1 toggle
     * select-all. Other codes do nothing, and the method returns false in every case. The adapter
     * parameter hides the field, so this.adapter is the music adapter.
     */
    protected boolean onOperation(OperationAdapter adapter, int position) {
        int op = adapter.getOperation(position).getType();

        switch (op) {
            case 2:
                add();
                break;

            case 4:
                removeAll();
                break;

            case 3:
                downloadAll();
                break;

            case 5:
                likeAll();
                break;

            case 1:
                if (this.adapter.isAllSelected())
                    this.adapter.clearSelection();
                else
                    this.adapter.selectAll();

                // Sets the toggle's checked mark from the selection state after the toggle, not
                // from the state before the click.
                adapter.setItemChecked(position, this.adapter.isAllSelected());
                break;
        }
        return false;
    }

    /**
     * Wraps the one row in a single-element list so that the dialog shared with bulk deletes can
     * handle it; the dialog works on the adapter's own list.
     */
    public void deleteMusic(LocalMusicAdapter adapter, int position) { // 删除单首音乐
        final MusicList musicList = adapter.getMusicList();
        Music music = adapter.getMusic(position);
        List<Music> musics = new ArrayList<>();
        musics.add(music);
        MusicListUtils.showDeleteMusicDialog(musicList, musics, null);
    }

    protected void showEmpty() {
        loadingState.showEmpty();
    }

    protected void showContent() {
        loadingState.hide();
    }

    /**
     * Removal, add, download and like act through operationUtils on the adapter; play-all passes
     * musicList explicitly.
     */
    protected void removeAll() {
        operationUtils.remove();
    }

    protected void add() {
        operationUtils.add();
    }

    protected void playAll() {
        operationUtils.play(musicList);
    }

    protected void downloadAll() {
        operationUtils.download();
    }

    protected void likeAll() {
        operationUtils.like();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime rather than the view's, and removed in
        // onDestroy.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Hides the navigation again on every resume.
        setNavVisible(false);
    }

    /**
     * Calling this has a side effect: it plays the selected songs and always returns true.
     */
    @Override
    public boolean isNavOverridden() {
        playAll();
        return true;
    }

    @Override
    public void onItemClick(KwBaseAdapter adapter, int position) {
        super.onItemClick(adapter, position);
        // Plays by list index, so the clicked adapter position must match the musicList index. The
        // row is marked as playing at once, before the Play callback arrives.
        PlayMusicHelper.playItemMusic(musicList, position);
        this.adapter.setPlayingMusic(musicList.get(position));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because refreshData reads adapter, musicList and recyclerView.
        initViews(view);
        refreshData();
    }

    /**
     * Returns the adapter without refreshing anything.
     */
    public LocalMusicAdapter updateProgress() {
        return adapter;
    }
}
