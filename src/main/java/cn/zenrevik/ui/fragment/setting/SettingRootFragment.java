/*
 * Builds the settings screen as a horizontally scrolling grid of setting tiles and handles taps on
 * them. onViewCreated decides which tiles to show from integer flags read through KwSettingMgr,
 * builds a SettingAdapter and registers a configuration observer, which onDestroyView later
 * detaches. Each tile carries a numeric id, and onItemClick switches on that id to open dialogs,
 * clear caches through KwThreadPool, exit, check for updates or flip the download-while-listening
 * flag. The observer keeps the toggle tile's on/off state in step with the stored flag by
 * rescanning the adapter whenever that key changes.
 */
package cn.zenrevik.ui.fragment.setting;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zenrevik.base.bean.setting.KwSetting;
import cn.zenrevik.base.bean.setting.KwToggleSetting;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.upgrade.UpgradeManager;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.SettingAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.base.RecyclerViewFragment;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingRootFragment extends RecyclerViewFragment {
    /**
     * Set in onViewCreated; the span lookup and the configuration observer both read this field,
     * which is why the observer checks it for null before use.
     */
    SettingAdapter adapter = null;
    /**
     * Kept so onDestroyView can detach the same instance that onViewCreated attached; null
     * whenever nothing is registered.
     */
    private IConfigMgrObserver configObserver = null;


    /**
     * Passes the layout resource to RecyclerViewFragment, which supplies the recyclerView field
     * and the bindAdapter and hideProgressBar calls used below.
     */
    public SettingRootFragment() {
        super(R.layout.fragment_mine);
    }

    @Override
    public void onDestroyView() {
        // This pairs with the attach at the end of onViewCreated; clearing the field stops a
        // second call from detaching again.
        if (configObserver != null) {
            MessageManager.getInstance().detachMessage(MessageID.OBSERVER_CONF, configObserver);
            configObserver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(KwBaseAdapter adapter, int position) {
        // The id given to the tile in onViewCreated picks the action; an id not listed falls
        // through the switch and does nothing.
        KwSetting setting = ((SettingAdapter) adapter).getSetting(position);
        switch (setting.getId()) {
            case 2://听歌音质
                DialogFragmentUtils.showListenQualitySettingDialog(getActivity());
                break;
            case 3://下载音质
                DialogFragmentUtils.showDownloadQualitySettingDialog(getActivity());
                break;
            case 1://清理缓存
                DialogFragmentUtils.showSimpleDialog(ResourceUtils.getString(getContext(), R.string.clear_cache), new DialogFragmentUtils.SimpleDialogListener() {
                    @Override
                    public void onOKClick() {
                        ToastUtil.show("正在清除");
                        // The clearing steps run through KwThreadPool rather than inside the
                        // dialog callback, and the completion toast is shown only after every step
                        // in call() has returned.
                        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new MessageManager.Runner() {
                            @Override
                            public void call() {
                                CacheMgr.getInstance().clearCache("ARTISTPIC_CACHE");
                                CacheMgr.getInstance().clearCache("SMALLPIC_CACHE");
                                CacheMgr.getInstance().clearCache("MVPIC_CACHE");
                                CacheMgr.getInstance().clearCache("QUKU_CACHE");
                                DirUtils.deleteFiles(17);
                                DirUtils.deleteFiles(7);
                                CacheMgr.getInstance().clearCache("LYRICS_CACHE");

                                File tempDir = new File(DirUtils.getDirectory(7));
                                SearchHistoryUtils.clean();
                                ToastUtil.show("清除完成");
                            }
                        });
                    }
                });
                break;
            case 6://退出
                App.getInstance().exitApp();
                break;
            case 7://检查更新
                UpgradeManager.checkUpdate();
                break;
            case 5://关于
                DialogFragmentUtils.showAboutKuwoDialog(getActivity());
                break;
            case 4://边听边存 开关
                // Reads the current value and then stores its inverse: when the flag is off, the
                // toast is shown and true is stored; when it is on, false is stored with no toast.
                boolean isOpen = ConfMgr.getBooleanValue("", "download_when_play_setting_enable", SettingsDefualtValueUtls.getDownloadWhenPlayDefault());
                if (!isOpen) {
                    ToastUtil.show("边听变存已打开，将会自动保存在线播放的歌曲（不包括电台）");
                }
                // The tile is not redrawn here; its icon changes only when the configuration
                // observer sees this key change.
                ConfMgr.setBooleanValue("", "download_when_play_setting_enable", isOpen ? false : true, true);
                break;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化列表
        List<KwSetting> settings = new ArrayList<>();
        //试听音质
        if (KwSettingMgr.getInstance().getIntValue("setting_listen", 0) < 10) {
            // Thresholds differ per tile: the two quality tiles appear for any flag below 10,
            // while clear-cache, check-update and exit appear only when their flag is exactly 0,
            // and the About tile is always added.
            settings.add(new KwSetting("试听音质", "", 2, R.drawable.btn_setting_listen_quality));
        }

        if (KwSettingMgr.getInstance().getIntValue("setting_download", 0) < 10) {
            //下载音质
            settings.add(new KwSetting("下载音质", "", 3, R.drawable.btn_setting_download_quality));
        }

        if (KwSettingMgr.getInstance().getIntValue("setting_clear", 0) == 0) {
            //清理缓存
            settings.add(new KwSetting("清空缓存", "", 1, R.drawable.btn_setting_clear_cache));
        }

        int downloadWhenListenState = KwSettingMgr.getInstance().getIntValue("setting_downloadWhenListen", 0);
        if (downloadWhenListenState < 10) {
            //边听边存
            boolean isChecked = ConfMgr.getBooleanValue("", "download_when_play_setting_enable", SettingsDefualtValueUtls.getDownloadWhenPlayDefault());

            // One title with two suffixes and two icons covers the enabled and disabled states;
            // the starting state comes from the stored flag read just above.
            KwToggleSetting swsetting = new KwToggleSetting("边听边存", "(已打开)", "边听边存", "(已关闭)", 4, R.drawable.btn_setting_download_when_listen_close, R.drawable.btn_setting_download_when_listen_open);
            if (isChecked) {
                swsetting.enable();
            } else {
                swsetting.disable();
            }
            // After the check above, this adds the toggle only for states from -9 to 9, because
            // Java integer division truncates toward zero; for example, -15 passes the first check
            // but gives -1 here.
            if (downloadWhenListenState / 10 == 0) {
                settings.add(swsetting);
            }
        }

        //关于
        settings.add(new KwSetting("关于音乐盒", "", 5, R.drawable.btn_setting_about));

        int checkUpdateState = KwSettingMgr.getInstance().getIntValue("setting_checkUpdate", 0);
        if (checkUpdateState < 10) {
            // Only a state of exactly 0 adds the tile; values 1 through 9 pass the outer check but
            // add nothing.
            if (checkUpdateState == 0) {
                //检查更新
                settings.add(new KwSetting("检查更新", "", 7, R.drawable.btn_setting_check_update));
            }
        }



        if (KwSettingMgr.getInstance().getIntValue("setting_exit", 0) == 0) {
            //退出
            settings.add(new KwSetting("退出音乐盒", "", 6, R.drawable.btn_setting_quit));
        }

        // Mirror devices get a single-row grid, and all others get two rows; both scroll
        // horizontally.
        int spanCount=DeviceUtils.isMirror()?1:2 ;
        final GridLayoutManager lm = new GridLayoutManager(getActivity(),spanCount, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        adapter = new SettingAdapter(getActivity(), settings);
        if(!DeviceUtils.isMirror()){
            // In the two-row layout an odd item count would leave the last tile alone in its
            // column, so that tile spans both rows; with 7 tiles, position 6 gets span 2 and every
            // other position gets 1.
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //项数为奇数时最后一项占两格
                    return adapter.getItemCount() % 2 != 0 && position == adapter.getItemCount() - 1 ? 2 : 1;
                }
            });
        }
        //监听配置变更
        configObserver = new IConfigMgrObserver() {
            @Override
            public void IConfigMgrObserver_UpdateFinish(boolean ret) {

            }

            @Override
            public void IConfigMgrObserver_ItemChanged(String section, String key) {
                // Only this key is handled. On each change the whole adapter is rescanned and
                // every tile with id 4 is updated and redrawn, which relies on id 4 being used
                // only for the KwToggleSetting built above.
                if (key.equals("download_when_play_setting_enable")) {
                    boolean isChecked = ConfMgr.getBooleanValue("", "download_when_play_setting_enable", SettingsDefualtValueUtls.getDownloadWhenPlayDefault());
                    if (adapter != null) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            KwSetting setting = adapter.getSetting(i);
                            if (setting.getId() == 4) {
                                KwToggleSetting toggleSetting = (KwToggleSetting) setting;
                                if (isChecked) {
                                    toggleSetting.enable();
                                } else {
                                    toggleSetting.disable();
                                }
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        };
        // Attached on each view creation and detached in onDestroyView, so rebuilding the view
        // does not leave extra observers registered.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_CONF, configObserver);
        bindAdapter(adapter);
        // The spacing values are converted from dp to pixels for the current screen before the
        // decoration is built.
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtility.dip2px(5.0F), ScreenUtility.dip2px(10.0F)));
        // The list is built synchronously above, so the progress indicator can be hidden as soon
        // as the adapter is bound.
        hideProgressBar();
    }
}
