/*
 * Builds the grid of personal-center entries (login, VIP, music lists, local music, skin, sound
 * effect, quality, download and cache settings, about, exit) and routes each tap by the item's
 * type code to a jump, dialog or setting change. Four observers are attached in onCreate and
 * detached in onDestroy: login and skin events redraw the adapter, and config changes rebuild the
 * entry list through update(). onViewCreated reads the source type from the bundle, picks an
 * orientation-dependent grid, creates the adapter, fills it with update() and installs the click
 * handler. update() writes into the adapter, so it must run only after onViewCreated has created
 * it.
 */
package cn.zenrevik.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter.KuwoLocalItem;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.itemdecoration.GridSpacingItemDecoration;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.listener.OnRecyclerViewScrollListener;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends LazyLoadFragment {

    //用于个人中心界面展示的适配器
    public KuwoLocalAdapter adapter = null;
    private RecyclerView rvContent;
    /**
     * Horizontal scroll indicator; OnRecyclerViewScrollListener keeps it in step with the list's
     * scroll position.
     */
    private SeekBar pageScrollBar;

    /**
     * Each override only forwards to the base observer, so list events alone do not refresh this
     * screen.
     */
    private ListObserver listObserver = new ListObserver() {
        @Override
        public void IListObserver_changeName(String oldName, String newName) {
            super.IListObserver_changeName(oldName, newName);
        }

        @Override
        public void IListObserver_initComplete() {
            super.IListObserver_initComplete();
        }

        @Override
        public void IListObserver_insertList(String name) {
            super.IListObserver_insertList(name);
        }

        @Override
        public void IListObserver_loadComplete() {
            super.IListObserver_loadComplete();
        }
    };

    //用户信息发生变化时候，刷新界面
    private UserInfoMgrObserver userInfoMgrObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean succ, String msg, String un) {
            // A login result can change the login entry's display, so the existing items are
            // redrawn without rebuilding the list.
            super.IUserInfoMgrObserver_OnLogin(succ, msg, un);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean reqSucc, String reqMsg, int reqId) {
            // Logout, registration and SMS callbacks only forward to the base; the logout dialog
            // in case 5 calls update() itself.
            super.IUserInfoMgrObserver_OnLogout(reqSucc, reqMsg, reqId);
        }

        @Override
        public void IUserInfoMgrObserver_OnReg(boolean regOk, String msg, String userName) {
            super.IUserInfoMgrObserver_OnReg(regOk, msg, userName);
        }

        @Override
        public void IUserInfoMgrObserver_OnSendRegSms(boolean sendOk, String msg, String phone) {
            super.IUserInfoMgrObserver_OnSendRegSms(sendOk, msg, phone);
        }

        @Override
        public void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogin, String msg) {
            super.IUserInfoMgrObserver_OnUserStatusChange(isLogin, msg);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    //当本地设置发生改变的时候刷新界面
    private IConfigMgrObserver configMgrObserver = new IConfigMgrObserver() {
        // Any config key change rebuilds the whole list, because which entries appear and how they
        // read depends on stored settings.
        @Override
        public void IConfigMgrObserver_ItemChanged(String s, String s1) {
            if (adapter != null) {
                update();
            }
        }

        public void IConfigMgrObserver_RealTimeSave() {
        }

        @Override
        public void IConfigMgrObserver_UpdateFinish(boolean b) {

        }
    };

    //当皮肤发生变化的时候刷新界面
    private ISkinManagerObserver skinManagerObserver = new ISkinManagerObserver() {
        @Override
        public void ISkinManagerOb_ChangeSkin() {
            // Skin changes only need a redraw of the current items, not a new list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        public void ISkinManagerOb_AddSkin() {
        }

        public void ISkinManagerOb_DeleteSkin() {
        }
    };

    /**
     * Its orientation is chosen in onViewCreated; in horizontal mode spanCount means rows, not
     * columns.
     */
    private GridLayoutManager layoutManager;
    private int spanCount;
    /**
     * Parent source path for navigation and click logging; stays null when the bundle is missing
     * or lacks "key_source".
     */
    protected SourceType sourceType;

    public MineFragment() {
        // Set in the constructor so the base fragment has the layout id before any view is
        // created.
        setLayoutContentId(R.layout.layout_content);
    }

    //在创建的时候注册观察者
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the detach calls in onDestroy so the observers do not
        // outlive the fragment.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_CONF, configMgrObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
    }

    //在销毁的时候移除观察者
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_CONF, configMgrObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
    }

    @Override
    public void onFragmentResume() {
        // The catch absorbs the NullPointerException thrown when resume arrives before
        // onViewCreated has created the adapter.
        super.onFragmentResume();
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            // The stored value is cast straight to SourceType, so the caller must put a SourceType
            // under this key.
            sourceType = (SourceType) bundle.get("key_source");
        }

        pageScrollBar = (SeekBar) view.findViewById(R.id.horizontal_scrollbar);
        Utils.setupScrollBar(pageScrollBar);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // Portrait uses a vertically scrolling grid with the configured column count; landscape
        // uses two rows scrolling sideways with pixel spacing taken from a dimension resource.
        if (DeviceUtils.isVertical()) {
            spanCount = SettingsDefualtValueUtls.getVerticalNumber();
            layoutManager = new GridLayoutManager(getContext(), spanCount, LinearLayoutManager.VERTICAL, false);
            rvContent.setLayoutManager(layoutManager);
            rvContent.addItemDecoration(new SpaceItemDecoration(10));
        } else {
            // With two rows, entries fill column by column: items 0 and 1 stack in the first
            // column, 2 and 3 in the second, and so on.
            spanCount = 2;
            layoutManager = new GridLayoutManager(getContext(), spanCount, LinearLayoutManager.HORIZONTAL, false);
            rvContent.setLayoutManager(layoutManager);
            rvContent.addItemDecoration(new GridSpacingItemDecoration(spanCount, getResources().getDimensionPixelOffset(R.dimen.x20)));
        }

        // The adapter must exist before update() below, because update() ends with
        // adapter.setItems.
        adapter = new KuwoLocalAdapter(getContext());
        adapter.setLayoutResourceId(R.layout.fragmen_mine);
        rvContent.setAdapter(adapter);
        update();

        rvContent.setOnScrollListener(new OnRecyclerViewScrollListener(pageScrollBar));
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Each entry carries a numeric type code set in update(); the switch below maps
                // that code to its action.
                KuwoLocalItem item = ((KuwoLocalAdapter) adapter).getItem(position);
                switch (item.getType()) {
                    case 1: {// 歌单
                        String name = item.getName();
                        // The name is replaced by the favorite source name only when the item has
                        // a music list and that list's type is LIST_MY_FAVORITE; otherwise the
                        // item's own name is kept.
                        if (!(item.getMusicList() == null || item.getMusicList().getType() != ListType.LIST_MY_FAVORITE)) {
                            name = SourceType.FAVORITE.getName();
                        }
                        // Guarantees a non-empty child name for the source path, falling back to
                        // "FromMine".
                        if (TextUtils.isEmpty(name)) {
                            name = "FromMine";
                        }

                        // srclistType holds only the list name, while the local sourceType copies
                        // the fragment's source path and appends that name; this local hides the
                        // field inside this block only, so case 14 below still reads the field.
                        SourceType srclistType = new SourceType(name);
                        SourceType sourceType = new SourceType(MineFragment.this.sourceType)
                                .addChildName(name);
                        JumpUtils.jump(item.getMusicList(),
                                srclistType,
                                sourceType);
                        // The extended path is logged as an OPEN_PAGE click so analytics record
                        // where the list was opened from.
                        ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
                    }
                    break;
                    case 2: {// 皮肤
                        // Cases 2, 3, 12 and 15 each forward a fixed target code to JumpUtils
                        // together with the fragment's source type.
                        JumpUtils.jump(12, MineFragment.this.sourceType);
                    }
                    break;
                    case 3: {// 音效
                        JumpUtils.jump(11, MineFragment.this.sourceType);
                    }
                    break;
                    case 12: {// 下载管理
                        JumpUtils.jump(10, MineFragment.this.sourceType);
                    }
                    break;
                    case 4: {// 试听音质
                        // If the helper refuses, the tap does nothing and no dialog appears.
                        if (PlayMusicHelper.canSetMusicQuality())
                            DialogUtils.showListenQualitySelectDialog(getActivity());
                    }
                    break;
                    case 6: {// 下载音质
                        DialogUtils.showDownloadQualitySelectDialog(getContext());
                    }
                    break;
                    case 11: {
                        //打开或关闭边听边存设置
                        boolean isOpenDownloadWhenPlay = ConfMgr.getBooleanValue("", "download_when_play_setting_enable", SettingsDefualtValueUtls.isDownloadWhenListen());
                        // Turning the feature on asks for confirmation first; turning it off
                        // writes the new value at once. Example: stored false shows the dialog,
                        // and only the positive button writes !false, i.e. true.
                        if (!isOpenDownloadWhenPlay) {
                            DialogUtils.showSimpleWhiteDialog(getContext(), "边听边存", getResources().getString(R.string.hint_open_download_when_play),
                                    "开启", "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ToastUtil.showDefault("边听边存已打开，收听歌曲将自动下载（不含付费歌曲和电台)");
                                                ConfMgr.setBooleanValue("", "download_when_play_setting_enable", !isOpenDownloadWhenPlay, true);
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            //如果已经配置，则直接更新
                            ConfMgr.setBooleanValue("", "download_when_play_setting_enable", !isOpenDownloadWhenPlay, true);
                        }
                        // Runs right after the tap, so while the dialog is still open the list is
                        // rebuilt with the old value.
                        update();
                    }
                    break;
                    case 14: {// 会员中心
                        JumpUtils.JumpToWebVipPayFragment(sourceType.toPathString(true), null);
                    }
                    break;
                    case 15: {// 本地音乐
                        JumpUtils.jump(4, MineFragment.this.sourceType);
                    }
                    break;
                    case 16: {// 活动中心
                        JumpUtils.jumpToActionH5Fragment(MineFragment.this.sourceType);
                    }
                    break;
                    case 13: {
                        // Opening the user's song lists requires a logged-in user; otherwise a
                        // toast and the login dialog appear instead.
                        if (!UserInfoHelper.isLogin()) {
                            ToastUtil.showDefault("请先登录");
                            DialogUtils.showLoginDialog(getContext());
                        } else {
                            // The target source path is the fragment's source with MY_SONG_LIST
                            // appended as a child.
                            JumpUtils.jump(13, new SourceType(MineFragment.this.sourceType).addChild(SourceType.MY_SONG_LIST));
                        }
                    }
                    break;
                    case 9: {// 关于我们
                        JumpUtils.jumpToCheckUpdate();
                    }
                    break;
                    case 10: {// 退出
                        App.getInstance().exitApp();
                    }
                    break;
                    case 5: {// 登录
                        // When logged in, this entry acts as a logout with confirmation; when
                        // logged out it opens the login dialog.
                        if (UserInfoHelper.isLogin()) {
                            DialogUtils.showSimpleWhiteDialog(getContext(), "乐享提示", "是否确定退出登录？", "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        UserInfoHelper.logout();
                                    }
                                    // Runs after either button so the entries reflect the current
                                    // login state.
                                    update();
                                }
                            });
                        } else {
                            DialogUtils.showLoginDialog(getContext());
                        }

                    }
                    break;
                    case 8:// 清除缓存

                        // Confirmation lists what will be cleared; the work starts only on the
                        // positive button.
                        DialogUtils.showSimpleWhiteDialog(getContext(), "清除缓存", "此操作您将会清空搜索历史，歌词缓存，图片缓存，试听缓存！", "清除", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ToastUtil.showDefault("正在清除");
                                    // File and cache deletion runs on a pool thread so the UI
                                    // thread is not blocked while directories are emptied.
                                    KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY,
                                            new MessageManager.Runner() {

                                                @Override
                                                public void call() {
                                                    // Clears each named cache in turn, then the files
                                                    // under DirUtils directories 17 and 7, then the
                                                    // lyrics cache.
                                                    CacheMgr.getInstance().clearCache("SHIELD_CACHE");
                                                    CacheMgr.getInstance().clearCache("MOBILEAD_CACHE");
                                                    CacheMgr.getInstance().clearCache("ARTISTPIC_CACHE");
                                                    CacheMgr.getInstance().clearCache("SMALLPIC_CACHE");
                                                    CacheMgr.getInstance().clearCache("MVPIC_CACHE");
                                                    CacheMgr.getInstance().clearCache("QUKU_CACHE");
                                                    DirUtils.deleteFiles(17);
                                                    DirUtils.deleteFiles(7);
                                                    //清空歌词缓存
                                                    CacheMgr.getInstance().clearCache("LYRICS_CACHE");
                                                    new File(DirUtils.getDirectory(7));
                                                    // Search history and Glide's disk image cache are
                                                    // cleared too, matching the dialog text.
                                                    SearchHistoryUtils.clean();
                                                    Glide.get(App.getInstance()).clearDiskCache();
                                                    ToastUtil.showDefault("清除完成");
                                                }
                                            });
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //更新列表
    final void update() {
        List<KuwoLocalAdapter.KuwoLocalItem> itemList = new ArrayList<>();
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(5, "登录"));
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(14, "会员中心"));//vip充值
        // The activity-center entry appears only when the device reports H5 actions as enabled.
        if(DeviceUtils.isOpenH5Action()){
            itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(16,SourceType.ACTIVITY_CENTER.getName()));//活动中心
        }
        MusicList musicList = ModMgr.getListMgr().getList("最近播放");
        // The recently played entry uses the list's own name, while the favorites entry below
        // takes its label from a string resource.
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(musicList, musicList.getName()));//最近播放
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(ModMgr.getListMgr().getList("我喜欢听"), getString(R.string.my_favorite_txt)));// 我喜欢听
        List<MusicList> userMusicList = (List<MusicList>) ModMgr.getListMgr().getListsOfType(ListType.LIST_USER_CREATE);
        // All user-created lists are passed together and go into a single entry rather than one
        // entry per list.
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(userMusicList));
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(15, "本地音乐"));// 本地音乐
        // The skin entry is added only in landscape, so portrait screens cannot reach case 2.
        if (!DeviceUtils.isVertical())
            itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(2, "皮肤"));// 皮肤

        // Each setting-gated entry is shown only while its stored value is below 10; the default 0
        // shows it when the key is unset, and a stored 10 or more hides it.
        if (KwSettingMgr.getInstance().getInt("setting_effect",
                0) < 10) {
            itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(3, "音效"));// 音效
        }
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(12, "下载管理"));
        if (KwSettingMgr.getInstance().getInt("setting_listen",
                0) < 10) {
            itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(4, "试听音质"));// 试听音质
        }
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(6, "下载音质"));// 下载音质
        if (KwSettingMgr.getInstance().getInt("setting_downloadWhenListen",
                0) < 10) {
            itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(11, "边听边存"));// 边听边存
        }
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(8, "清除缓存"));
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(9, "关于我们"));
        itemList.add(KuwoLocalAdapter.KuwoLocalItem.getItem(10, "退出"));
        // Hands the whole new list to the adapter, replacing whatever entries were shown before.
        adapter.setItems(itemList);
    }
}
