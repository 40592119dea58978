/*
 * List screen for finished music downloads, with a three-entry operation bar that has no download
 * or like entry. A download observer stays attached from onCreate to onDestroy. Whenever the
 * download list changes, it reloads the adapter with the manager's finished-download list; state,
 * progress and add events are ignored.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDownloadMgrObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.OperationAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicDownloadedFragment extends BaseMusicListFragment {

    @Override
    protected List getCurrentAdapter() {
        List items = new ArrayList<>();
        items.add(new OperationAdapter.Operation("取消", R.drawable.new_list_sel_down, "全选", R.drawable.new_list_sel, 1));
        items.add(new OperationAdapter.Operation("添加到", R.drawable.btn_newlist_add, 2));
        items.add(new OperationAdapter.Operation("删除", R.drawable.new_list_delete_selector, 4));
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached for the fragment's lifetime and detached in onDestroy with the same id, so the
        // callback does not outlive the fragment.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_DOWNLOAD, downloadObserver2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_DOWNLOAD, downloadObserver2);
    }

    private IDownloadMgrObserver downloadObserver2 = new IDownloadMgrObserver() {
        @Override
        public void IDownloadObserver_OnStateChanged(DownloadTask downloadTask) {

        }

        @Override
        public void IDownloadObserver_OnProgressChanged(DownloadTask downloadTask) {

        }

        @Override
        public void IDownloadObserver_DownloadAdd(int step) {
        }

        @Override
        public void IDownloadObserver_OnListChanged(int size) {
            // Looks the list up by the key of LIST_DOWNLOAD_FINISHED and replaces the adapter's
            // whole list rather than patching entries. The size argument is not used.
            getMusicAdapter().setMusicList(ModMgr.getListMgr().getList(ListType.LIST_DOWNLOAD_FINISHED.getKey()));
        }
    };

}
