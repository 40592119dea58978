/*
 * Shows the user's music lists as a horizontal row of tiles and keeps that row up to date.
 * updateProgress rebuilds the whole tile list from the list manager, the download settings and the
 * login state. It hands the tiles to a single MineAdapter, which is built on the first rebuild
 * after each view is created. Four observers, attached in onCreate and detached in onDestroy, call
 * updateProgress when lists, login, cloud sync or the MV download list change; resume and view
 * creation call it too. Taps open a list, the login dialog or the create-list dialog, and edit or
 * delete work only on user-created lists.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.LocalItem;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ICloudObserver;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.core.observers.IMVDownloadMgrObserver;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.MineAdapter;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;
import cn.zenrevik.ui.fragment.base.RecyclerViewFragment;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends RecyclerViewFragment {

    /**
     * Null until the first updateProgress after a view is created; onViewCreated resets it to null
     * so each new view gets its own bound adapter.
     */
    private MineAdapter adapter = null;

    public MineFragment() {
        super(R.layout.fragment_mine, R.layout.fragment_mine_mirror);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than the view's, so callbacks can arrive
        // while no view exists; updateProgress returns early in that case.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_LIST, this.listObserver);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFO, this.userInfoObserver);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_CLOUD, this.cloudObserver);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_MVDOWNLOAD, this.mvDownloadObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the same four observers attached in onCreate, with the same ids, so none keeps
        // calling into a destroyed fragment.
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_LIST, this.listObserver);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFO, this.userInfoObserver);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_CLOUD, this.cloudObserver);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_MVDOWNLOAD, this.mvDownloadObserver);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Rebuilds on every resume so a changed showDownload or showMv setting takes effect, since
        // no observer here listens for settings.
        this.updateProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // Puts a 10 dp gap, converted to pixels, between neighbouring tiles.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(ScreenUtility.dip2px(10.0F));
        this.recyclerView.addItemDecoration(spaceItemDecoration);
        // Forces updateProgress to build and bind a fresh adapter for this RecyclerView instead of
        // only swapping items into one bound to an earlier view.
        this.adapter = null;
        this.updateProgress();
    }

    @Override
    public void onItemClick(KwBaseAdapter adapter, int position) {
        super.onItemClick(adapter, position);
        MineAdapter mineAdapter = (MineAdapter) adapter;
        MineAdapter.ItemBean itemBean = mineAdapter.getItem(position);
        // Tiles backed by a music list open that list; the login and new-list tiles have no music
        // list and carry a local item instead.
        if (itemBean.getMusicList() != null) {
            FragmentJumpUtils.openMusicList(itemBean.getMusicList());
        } else {
            // Only LOGIN and NEW_LIST act here; any other local item is ignored.
            switch (itemBean.getLocalItem()) {
                case LOGIN:
                    DialogFragmentUtils.showLoginDialog(this.getActivity());
                    break;
                case NEW_LIST:
                    // No listener is passed, so nothing here reacts to the creation; the tiles are
                    // rebuilt by the list observer's callbacks.
                    MusicListUtils.showCreateListDialog((MusicListUtils.CreateListListener) null);
                    break;
            }
        }
    }

    void updateProgress() {
        // Observers and resume can fire while there is no view; this guard keeps the adapter from
        // being built without a RecyclerView to show it.
        if (getView() == null) {
            return;
        }
        List<MineAdapter.ItemBean> items = new ArrayList<>();
        List<MusicList> modMgrList = ModMgr.getListMgr().getAllLists();

        for (MusicList musicList : modMgrList) {
            final MineAdapter.ItemBean itemBean = new MineAdapter.ItemBean();
            itemBean.setMusicList(musicList);
            // The generic new-list artwork is the default; the switch below replaces it for the
            // standard list types, while user-created lists keep it.
            itemBean.setBgRes(R.drawable.music_new_list_bg);
            itemBean.setIconRes(R.drawable.music_new_list_icon);

            // Both download tiles are shown when the setting is missing. The MV tile needs both
            // showDownload and showMv, so turning off showDownload hides it too. Every other list
            // type is always added.
            if (musicList.getType() == ListType.LIST_DOWNLOAD_FINISHED) {
                if (KwSettingMgr.getInstance().getBoolean("showDownload", true)) {
                    items.add(itemBean);
                }
            } else if (musicList.getType() == ListType.LIST_DOWNLOAD_MV) {
                if (KwSettingMgr.getInstance().getBoolean("showDownload", true) && KwSettingMgr.getInstance().getBoolean("showMv", true)) {
                    items.add(itemBean);
                }
            } else {
                items.add(itemBean);
            }

            //标准歌单类型
            switch (musicList.getType()) {
                // The bean may already be in items, but it is the same object, so artwork set
                // after adding still shows.
                case LIST_MY_FAVORITE:
                    itemBean.setIconRes(R.drawable.home_my_music_icon);
                    itemBean.setBgRes(R.drawable.home_my_music_bg);
                    break;
                case LIST_DOWNLOAD_FINISHED:
                    itemBean.setBgRes(R.drawable.music_download_manage_bg);
                    itemBean.setIconRes(R.drawable.music_download_manage_icon);
                    break;
                case LIST_LOCAL_ALL:
                    itemBean.setBgRes(R.drawable.home_local_music_bg);
                    itemBean.setIconRes(R.drawable.home_local_music_icon);
                    break;
                case LIST_DEFAULT:
                    itemBean.setIconRes(R.drawable.music_phone_list_icon);
                    itemBean.setBgRes(R.drawable.music_phone_list_bg);
                    break;
                case LIST_PC_DEFAULT:
                    itemBean.setBgRes(R.drawable.music_pc_list_bg);
                    itemBean.setIconRes(R.drawable.music_pc_list_icon);
                    break;
                case LIST_DOWNLOAD_MV:
                    itemBean.setIconRes(R.drawable.music_download_mv_icon);
                    itemBean.setBgRes(R.drawable.music_download_mv_bg);
                    break;
            }
        }

        // Entry for creating a new list, always last
        final MineAdapter.ItemBean itemBean = new MineAdapter.ItemBean();
        itemBean.setIconRes(R.drawable.music_found_list_icon);
        itemBean.setBgRes(R.drawable.music_found_list_bg);
        itemBean.setLocalItem(LocalItem.NEW_LIST);
        // Added after the loop so it ends up as the last tile; the login tile inserted next goes
        // in front of it.
        items.add(itemBean);

        // Login entry goes in second place while not logged in
        if (!UserInfoHelper.isLogin()) {
            final MineAdapter.ItemBean loginItemBean = new MineAdapter.ItemBean();
            loginItemBean.setIconRes(R.drawable.music_account_login_icon);
            loginItemBean.setBgRes(R.drawable.music_account_login_bg);
            loginItemBean.setLocalItem(LocalItem.LOGIN);
            // Index 1 is always valid because items holds at least the new-list tile. Lists
            // [favorite, local] give [favorite, login, local, new list]. With no lists, items is
            // [new list] and this gives [new list, login].
            items.add(1, loginItemBean);
        }

        // Built and bound once per view; later calls only swap items, so the operation listener is
        // attached a single time per adapter.
        if (adapter == null) {
            adapter = new MineAdapter(getContext(), items);
            bindAdapter(this.adapter);

            this.adapter.setOnItemOperationListener(new MineAdapter.OnItemOperationListener() {
                @Override
                public void onItemEditClick(MineAdapter adapter, int position) {
                    MusicList musicList = adapter.getItem(position).getMusicList();
                    // Only LIST_USER_CREATE lists can be renamed. The standard lists, and the
                    // login and new-list tiles whose music list is null, get a toast instead.
                    if (musicList != null && musicList.getType() == ListType.LIST_USER_CREATE) {
                        MusicListUtils.showRenameListDialog(musicList);
                    } else {
                        ToastUtil.show("不可编辑");
                    }
                }

                @Override
                public void onItemDeleteClick(MineAdapter adapter, int position) {
                    MusicList musicList = adapter.getItem(position).getMusicList();
                    // Uses the same rule as edit, so only user-created lists can be deleted;
                    // everything else gets a toast.
                    if (musicList != null && musicList.getType() == ListType.LIST_USER_CREATE) {
                        MusicListUtils.showDeleteListDialog(getActivity(), musicList);
                    } else {
                        ToastUtil.show("不可删除");
                    }
                }
            });
        }

        // Runs on every call, including the first, so a newly built adapter receives its items the
        // same way as later refreshes.
        adapter.setItems(items);
    }

    /**
     * Any change to list membership, names or contents rebuilds all tiles; the sort and load
     * callbacks leave them as they are.
     */
    private IListObserver listObserver = new ListObserver() {
        @Override
        public void IListObserver_insertList(String name) {
            updateProgress();
        }

        @Override
        public void IListObserver_deleteList(String name) {
            updateProgress();
        }

        public void onListSorted(String name) {
        }

        @Override
        public void IListObserver_changeName(String oldName, String newName) {
            updateProgress();
        }

        @Override
        public void IListObserver_updateMusic(String name, List insertedList, List deletedList) {
            updateProgress();
        }

        @Override
        public void IListObserver_startLoad() {
        }

        @Override
        public void IListObserver_loadComplete() {
        }

        public void onListLoadFailed() {
        }
    };

    private IUserInfoMgrObserver userInfoObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean success, String message, String extra) {
            // The toast shows only on success, but the tiles rebuild either way so the login tile
            // matches isLogin().
            if (success) {
                ToastUtil.show("登录成功");
            }
            updateProgress();
        }

        @Override
        public void IUserInfoMgrObserver_OnReg(boolean success, String message, String extra) {

        }

        public void onAutoLogin(boolean success, String message) {

        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean success, String message, int type) {
            // The rebuild re-checks isLogin(), adding or dropping the login tile to match.
            updateProgress();
        }

        public void onUserInfoUpdated(boolean success, String message, String extra) {

        }
    };

    private ICloudObserver cloudObserver = new ICloudObserver() {
        @Override
        public void onCloudSynced(boolean isFinished) {
            // Rebuilds whether or not the sync has finished, so partial results show as well.
            updateProgress();
        }

        @Override
        public void onCloudChanged() {
        }
    };

    private IMVDownloadMgrObserver mvDownloadObserver = new IMVDownloadMgrObserver() {
        @Override
        public void onTaskStateChanged(DownloadTask downloadTask) {

        }

        @Override
        public void onTaskProgressChanged(DownloadTask downloadTask) {

        }

        @Override
        public void onTaskListChanged(int size) {
            // A change in the MV download task list may change the LIST_DOWNLOAD_MV list, so the
            // tiles rebuild; state and progress events are ignored.
            updateProgress();
        }
    };
}
