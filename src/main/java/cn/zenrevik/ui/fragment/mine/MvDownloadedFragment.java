/*
 * List screen for downloaded MVs. A tap opens the MV player with the whole download list as its
 * queue, while play-all queues only the selected items. Delete removes the selected download tasks
 * after a confirm dialog. An MV download observer, attached in onCreate and detached in onDestroy,
 * reloads the list when the task list changes. It also switches between the empty and content
 * views and updates the count text.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IMVDownloadMgrObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.LocalMusicAdapter;
import cn.zenrevik.ui.adapter.OperationAdapter;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class MvDownloadedFragment extends BaseMusicListFragment {

    @Override
    protected List getCurrentAdapter() {
        // Only two entries: the selection entry and delete.
        List items = new ArrayList<>();
        items.add(new OperationAdapter.Operation("取消", R.drawable.new_list_sel_down, "全选", R.drawable.new_list_sel, 1));
        items.add(new OperationAdapter.Operation("删除", R.drawable.new_list_delete_selector, 4));
        return items;
    }

    @Override
    protected void playAll() {
        // Gathers checked rows in adapter order; the first one starts playback and all of them
        // form the queue. With nothing checked, only a toast is shown.
        final List<Music> items = new ArrayList<>();
        for (int i = 0; i < this.getMusicAdapter().getItemCount(); i++) {
            if (this.getMusicAdapter().isSelected(i)) {
                items.add(this.getMusicAdapter().getMusic(i));
            }
        }
        if (items.size() == 0) {
            ToastUtil.show("还没有选中");
        } else {
            FragmentJumpUtils.openMvFragment(items.get(0), items);
        }
    }

    @Override
    protected void removeAll() {
        DialogFragmentUtils.showSimpleDialog("是否删选择的mv？", new DialogFragmentUtils.SimpleDialogListener() {
            @Override
            public void onOKClick() {
                // The selection is read at the moment OK is pressed, not when the dialog opens.
                int count = getMusicAdapter().getItemCount();
                List<Music> items = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    if (getMusicAdapter().isSelected(i)) {
                        items.add(getMusicAdapter().getMusic(i));
                    }
                }
                if (items.size() == 0) {
                    ToastUtil.show("还没有选中");
                } else {
                    // Each task is deleted together with its file path. Collecting the list first
                    // means the index loop above is not running while tasks are removed.
                    for (Music music : items) {
                        ModMgr.getMVDownloadMgr().deleteTask(music, music.filePath);
                    }
                    // Redraws at once; the adapter's list itself is replaced only when
                    // onTaskListChanged fires.
                    getMusicAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_MVDOWNLOAD, mvDownloadObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_MVDOWNLOAD, mvDownloadObserver);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        this.setNavVisible(false);
    }

    private IMVDownloadMgrObserver mvDownloadObserver = new IMVDownloadMgrObserver() {
        @Override
        public void onTaskStateChanged(DownloadTask downloadTask) {

        }

        @Override
        public void onTaskProgressChanged(DownloadTask downloadTask) {

        }

        @Override
        public void onTaskListChanged(int size) {
            // The manager's MV count picks between the empty and content views. The adapter then
            // gets the manager's current list, and the count text gets its item count; for
            // example, 3 MVs show content and "3".
            if (ModMgr.getMVDownloadMgr().getMvCount() == 0) {
                showEmpty();
            } else {
                showContent();
            }
            getMusicAdapter().setMusicList(ModMgr.getMVDownloadMgr().getMusicList());
            // countText may still be null here, so it is set only when present.
            if (countText != null) {
                countText.setText(getMusicAdapter().getItemCount() + "");
            }
        }
    };

    @Override
    public void onItemClick(KwBaseAdapter adapter, int position) {
        LocalMusicAdapter localMusicAdapter = (LocalMusicAdapter) adapter;
        MusicList musicList = ModMgr.getMVDownloadMgr().getMusicList();
        // Plays the tapped MV with the full download list from the manager as its queue,
        // regardless of selection.
        FragmentJumpUtils.openMvFragment(localMusicAdapter.getMusic(position), musicList.getItems());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status icons are hidden for every row in this list.
        getMusicAdapter().setHideStatusIcon(true);
    }
}
