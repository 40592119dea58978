/*
 * Hosts the audio live home screen: a singer list managed by AudioLiveMainControl plus a loading
 * indicator. Building the content creates the control, asks the audio manager to load rooms and
 * sends a channel statistics request. Four observers are attached in onAttach and detached in
 * onDetach. They route singer list results and load progress to the control and the loading
 * indicator, and mark the control for reload after a successful room request. They also make the
 * control go back after a login and put its adapter back into loading state when playback stops
 * while this fragment is on top.
 */
package cn.zenrevik.show.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.FollowSingerList;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.ext.LivePlayObserver;
import cn.zenrevik.show.core.observers.ext.RoomMgrObserver;
import cn.zenrevik.show.core.observers.ext.SingerMgrObserver;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.mod.room.RoomBaseHttpRequestThread;
import cn.zenrevik.show.mod.room.RoomDefine;
import cn.zenrevik.show.ui.common.KwLoadingUtils;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.home.control.AudioLiveMainControl;

import java.util.ArrayList;
import java.util.List;

public class AudioLiveMainFragment extends BaseFragment {
    AudioLiveMainControl control;


    /**
     * Spinner over the root view, started and stopped by singerObserver's load callbacks.
     */
    KwLoadingUtils loadingUtils;

    public AudioLiveMainFragment() {
    }

    private void initViews(View rootView) {
        loadingUtils = new KwLoadingUtils(rootView);
        control = new AudioLiveMainControl(this.getActivity(), rootView);

        // A back action from the control first lets the activity handle it, then clears the
        // control's request state.
        control.setBackPressedListener(new AudioLiveMainControl.OnBackPressedListener() {
            @Override
            public void onBackPressedListener() {
                getActivity().onBackPressed();

                if (control != null) {
                    control.resetRequestState();
                }
            }
        });

    }

    private void loadRooms() {
        // Recent singers come from the hosting MainActivity, so this fragment must sit in that
        // activity.
        ArrayList singers = ((MainActivity) this.getActivity()).convertToSingers();
        if (control != null) {
            // Tabs are disabled before the reload starts; list results arrive later through
            // singerObserver.
            control.setTabsClickable(false);
            control.setRecentSingers(singers);
        }
        // Old data is cleared before the type is set and the load starts, so the new load begins
        // from empty.
        ModMgr.getAudioMgr().clearData();
        ModMgr.getAudioMgr().setType(85);
        ModMgr.getAudioMgr().loadData();


    }

    // 上报渠道统计，已登录时带上用户 uid
    private void requestChannelData() {
        String channel = App.SHOW_CHANNEL;
        // Logged-in users (status MODE_ONE) report "2" with their uid; everyone else reports "1"
        // with uid "0".
        if (ModMgr.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ONE) {
            RoomBaseHttpRequestThread logStatThread = new RoomBaseHttpRequestThread(
                    XcUrlManagerUtils.getLogStatUrl(channel, App.getAppUid(),
                            "2", String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()), App.VERSION_NAME),
                    null);
            // Queued on the NET thread pool with null as the second argument.
            KwThreadPool.runThread(KwThreadPool.JobType.NET, logStatThread);
        } else {
            RoomBaseHttpRequestThread logStatThread = new RoomBaseHttpRequestThread(
                    XcUrlManagerUtils.getLogStatUrl(channel, App.getAppUid(),
                            "1", "0", App.VERSION_NAME),
                    null);
            KwThreadPool.runThread(KwThreadPool.JobType.NET, logStatThread);
        }
    }


    @Override
    protected View createContentView(LayoutInflater layoutInflater, Object o, List list) {

        View rootView = layoutInflater.inflate(R.layout.kwjx_audio_live_main_fragment_layout, null);
        // Views and control must exist before loadRooms, which writes the recent singers into the
        // control.
        initViews(rootView);
        loadRooms();
        requestChannelData();

        return rootView;
    }

    @Override
    protected void initData(Bundle bundle) {

        showContentView(createContentView(this.getActivity().getLayoutInflater(), null, null));
    }


    /**
     * Tells the first onShow, which follows creation, apart from later returns to this screen.
     */
    private boolean resumedOnce = false;


    @Override
    public void onShow() {
        super.onShow();
        // Later shows reset the control to its default tab; the first one only sets the flag.
        if (resumedOnce && control != null) {
            control.resetToDefaultTab();
        } else {
            resumedOnce = true;
        }
    }

    SingerMgrObserver singerObserver = new SingerMgrObserver() {
        // Followed singers are delivered as page 0, with null passed when no list object arrives.
        @Override
        public void onFollowSingersLoaded(boolean aSucc, String errorMsg, FollowSingerList list) {
            //主播 列表结果返回
            control.onListLoaded(0, list == null ? null : list.singers);
        }

        @Override
        public void onLoadFailed() {
            control.finishRefresh();
            loadingUtils.stopLoading();
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
            loadingUtils.startLoading();
        }

        @Override
        public void onLoadFinish() {
            super.onLoadFinish();
            loadingUtils.stopLoading();
        }

        @Override
        public void onSingerListLoaded(int page, int mode, ArrayList singerList) {
            control.onListLoaded(page, singerList);

        }

    };

    UserInfoXCObserver userInfoObserver = new UserInfoXCObserver() {
        @Override
        public void onLoginFinish(boolean isSuccess, UserPageInfo userPageInfo) {
            super.onLoginFinish(isSuccess, userPageInfo);
            // Only a successful login makes the control go back.
            if (isSuccess && control != null) {
                control.onBackPressed();
            }

        }
    };
    LivePlayObserver livePlayObserver = new LivePlayObserver() {

        @Override
        public void onPlayerStopped() {
            super.onPlayerStopped();

            // Acts only when this fragment is at the top of FragmentControl, comparing the top tag
            // case-insensitively with the class's simple name.
            String tag = FragmentControl.getInstance().getTopTag();
            String tag1 = AudioLiveMainFragment.class.getSimpleName();
            if (control != null && tag.equalsIgnoreCase(tag1)) {
                control.setAdapterLoading(true);
            }

        }
    };
    private RoomMgrObserver roomObserver = new RoomMgrObserver() {
        @Override
        public void onRoomStatusDetail(RoomDefine.RequestStatus requestStatus, String roomErrorDesc, int cmdType, String cmdResponse) {
            super.onRoomStatusDetail(requestStatus, roomErrorDesc, cmdType, cmdResponse);
            // Every successful room request sets reloadPending on the control; nothing here clears
            // it.
            if (requestStatus == RoomDefine.RequestStatus.SUCCESS) {
                if (control != null) {
                    control.reloadPending = true;
                }

            }

        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attached in onAttach and detached in onDetach, so callbacks arrive only while the
        // fragment is attached.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SINGER_LOAD, singerObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_LIVEPLAY, livePlayObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ROOM, roomObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SINGER_LOAD, singerObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_LIVEPLAY, livePlayObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_ROOM, roomObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);
    }

}
