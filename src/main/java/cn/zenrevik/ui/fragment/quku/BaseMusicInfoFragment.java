/*
 * Shows online songs as a vertical list the user can select from, with an operation panel of bulk
 * actions that subclasses supply through createOperations. Each successful load appends its songs
 * to musicList, which is then set on the adapter and given to a newly built MusicInfoHelper, and
 * the rows are selected. The first non-empty load can also auto-play its songs, but only when the
 * fragment was opened from an all-search with auto-play set. Panel clicks are routed to
 * handleOperation by operation type, and the adapter's selection callbacks keep the select-all
 * toggle in step. A list observer is attached in onCreate and detached in onDestroy; it redraws
 * the rows when the favourite list changes.
 */
package cn.zenrevik.ui.fragment.quku;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.util.MusicInfoHelper;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.ui.adapter.BaseSelectionAdapter;
import cn.zenrevik.ui.adapter.MusicListAdapter;
import cn.zenrevik.ui.adapter.OperationAdapter;
import cn.zenrevik.ui.adapter.OperationAdapter.Operation;
import cn.zenrevik.ui.fragment.base.OperationPanel;

import java.util.ArrayList;
import java.util.List;

// 音乐list的list页面
public abstract class BaseMusicInfoFragment extends BaseQukuFragment {
    OperationPanel operationPanel;
    private ViewGroup contentLayout;
    private TextView countText;
    private RecyclerView.LayoutManager layoutManager;
    MusicListAdapter musicListAdapter;
    /**
     * This list grows across pages: every loaded item is appended and nothing in this class clears
     * it, so the adapter and the count text always get the cumulative list.
     */
    private List<MusicInfo> musicList;
    private MusicInfoHelper musicInfoHelper;
    /**
     * When true, a load selects every row; otherwise only the rows just added are selected.
     */
    private boolean selectOnLoad = true;
    /**
     * Set after the first auto-play, so later pages don't start playback again.
     */
    private boolean autoPlayed = false;

    private ListObserver listObserver = new ListObserver() {
        @Override
        public void IListObserver_updateMusic(String typeName, List<Music> addList, List<Music> delList) {
            // Only updates to the favourite list redraw the rows; updates to other list types are
            // ignored.
            if (typeName.equals(ListType.LIST_MY_FAVORITE.getKey())) {
                musicListAdapter.notifyDataSetChanged();
            }
        }
    };

    public BaseMusicInfoFragment() {
        setContentLayoutId(R.layout.fragment_music_list);
        musicList = new ArrayList<MusicInfo>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void setupViews(View view) {
        operationPanel = new OperationPanel();
        // The subclass's operations are handed to the panel, and each click comes back to
        // handleOperation with the panel's adapter and the clicked position.
        operationPanel.setup(getActivity(), view, createOperations());
        operationPanel.setClickListener(new OperationPanel.OnOperationClickListener() {
            @Override
            public void onOperationClick(OperationAdapter adapter, int position) {
                handleOperation(adapter, position);
            }
        });
        contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
        countText = (TextView) view.findViewById(R.id.text_num);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        musicListAdapter = new MusicListAdapter(getActivity());
        musicInfoHelper = new MusicInfoHelper(musicListAdapter, musicList);
        musicListAdapter.setOnSelectionStateListener(new BaseSelectionAdapter.OnSelectionSateChangeListener() {
            // 同步"全选"按钮的选中状态
            private void refreshOperationStates() {
                OperationAdapter adapter = operationPanel.getAdapter();
                // Every operation is scanned, so the select-all entry's checked state follows
                // isAllSelected wherever the subclass placed it in the panel.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getOperation(i).getType() == 1) {
                        adapter.setItemChecked(i, musicListAdapter.isAllSelected());
                    }
                }
            }

            @Override
            public void onDataChanged() {
                refreshOperationStates();
            }

            @Override
            public void onSelectionSateChanged(int position, boolean isSelected) {
                refreshOperationStates();
            }

            @Override
            public void onAllSelectionStateChanged(boolean isAllSelected) {
                refreshOperationStates();
            }
        });
        bindAdapter(musicListAdapter);
    }

    @Override
    protected void onInfoLoaded(OnlineRootInfo info) {
        super.onInfoLoaded(info);
        if (info == null) {
            return;
        }
        // curMusicList holds only this response's songs, for auto-play, while musicList keeps the
        // total over all pages.
        List<Music> curMusicList = new ArrayList<>();
        List<BaseQukuItem> items = collectItems(info);
        // An empty response shows the empty state and leaves the existing rows and selection as
        // they are.
        if (items.size() == 0) {
            updateProgress();
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            MusicInfo qukuItem = (MusicInfo) items.get(i);
            musicList.add(qukuItem);
            curMusicList.add(qukuItem.getMusic());
        }
        // The cumulative list is set on the adapter again and a new helper is built around it, so
        // helper actions cover songs from every page loaded so far.
        musicListAdapter.setItems(musicList);
        musicInfoHelper = new MusicInfoHelper(musicListAdapter, musicList);
        // The text shows the running total, e.g. 30 after page 0 and 60 after page 1.
        countText.setText("" + musicList.size());
        if (selectOnLoad) {
            musicListAdapter.selectAll();
        } else {
            // selectLast is passed the number of items this response appended.
            musicListAdapter.selectLast(items.size());
        }
        // Auto-play needs a saved bundle whose onlineType is SEARCH_ALL and whose key_is_auto_play
        // is true. It plays only this response's songs, and autoPlayed stops it from repeating on
        // later pages.
        if (musicList.size() != 0 && !autoPlayed) {
            Bundle bundle = getSavedBundle();
            if (bundle != null) {
                OnlineType onlineType = (OnlineType) bundle.get("onlineType");
                boolean play = bundle.getBoolean("key_is_auto_play", false);
                if (play && onlineType == OnlineType.SEARCH_ALL) {
                    PlayMusicHelper.playMusic(curMusicList);
                    autoPlayed = true;
                }
            }
        }
    }


    /**
     * The branch is chosen by the operation's type code, not by its position, so it doesn't depend
     * on how the subclass orders the panel. It always returns false.
     */
    protected boolean handleOperation(OperationAdapter adapter, int position) {
        switch (adapter.getOperation(position).getType()) {
            case 1: // 全选
                if (musicListAdapter.isAllSelected()) {
                    musicListAdapter.clearSelection();
                } else {
                    musicListAdapter.selectAll();
                }
                // After the toggle, the checked state is read back from the adapter. For example,
                // a tap with all 30 rows selected clears them and unchecks the entry.
                adapter.setItemChecked(position, musicListAdapter.isAllSelected());
                break;
            case 2: // 添加到
                musicInfoHelper.addSelect();
                break;
            case 5: // 喜欢
                // Like works as a toggle: likes are removed when the helper reports that all are
                // liked, and added otherwise.
                if (musicInfoHelper.isAllLiked()) {
                    musicInfoHelper.removeLike();
                } else {
                    musicInfoHelper.addLike();
                }
                break;
            case 6: // 播放
                // Play reuses isNavOverridden, which plays the current selection or shows a toast
                // when nothing is selected; its return value is ignored.
                isNavOverridden();
                break;
            case 3: // 下载
                musicInfoHelper.downloadSelect();
            default:
                break;
        }
        return false;
    }

    protected abstract List<Operation> createOperations();

    /**
     * musicInfoHelper is created when the views are set up and rebuilt on each non-empty load. An empty selection shows
     * a toast instead of playing. Always returns true.
     */
    @Override
    public boolean isNavOverridden() {
        List<Music> selectMusicList = musicInfoHelper.getSelectMusicList();
        if (selectMusicList.size() == 0) {
            ToastUtil.show("还没有选中");
        } else {
            PlayMusicHelper.playMusic(selectMusicList);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This attach must stay paired with the detach in onDestroy, so the observer is registered
        // only while the fragment exists.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_LIST, this.listObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_LIST, this.listObserver);

    }

    @Override
    protected void updateProgress() {
        // These four overrides map each state to the same loadingHelper view as the base class
        // does.
        loadingHelper.showEmpty();
    }

    @Override
    protected void getCurrentAdapter() {
        loadingHelper.showLoading();
    }

    @Override
    protected void showNetworkError() {
        loadingHelper.showNetError();
    }

    @Override
    protected void showFailure() {
        loadingHelper.showNetError();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        setNavVisible(false);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // When the showOPs setting is true, which is its default, the nav buttons stay hidden;
        // only a false setting shows them. onFragmentPause always hides them.
        if (KwSettingMgr.getInstance().getBoolean("showOPs", true)) {
            setNavVisible(false);
        } else {
            setNavVisible(true);
        }
    }

}
