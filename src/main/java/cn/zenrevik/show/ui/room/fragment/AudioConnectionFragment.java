/*
 * Shows the screen for joining a live room's audio call (连麦) and tracks that call through its
 * states. onCreate asks for record permission and copies the user, session, room and join state
 * from the managers. createContentView builds the views, and updateUserView chooses the starting
 * state, sending a join request when the user is neither connected nor pending. The integer kept
 * as ringText's tag (1 connected, 2 requesting, 3 ended, 4 redial) decides what a tap on
 * voiceLayout does. liveObserver, attached in onAttach and detached in onDetach, moves that state
 * as results arrive, while the static joinAllowed flag and a countdown hold back redials after a
 * rejection.
 */
package cn.zenrevik.show.ui.room.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.JoinUserInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.base.constants.PermissionsArray;
import cn.zenrevik.show.base.netrunner.HttpResultData;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.show.core.observers.ext.AudioLiveObserver;
import cn.zenrevik.show.ui.common.KwDialog;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.utils.PermissionsUtil;
import cn.zenrevik.show.ui.view.RippleBackground;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AudioConnectionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. startJoinCountdown clears it and countdownTask
     * sets it again about eleven seconds later; only the type 4 branch of onClick reads it.
     */
    public static boolean joinAllowed = true;

    private View rootView4 = null;
    private ImageView closeButton;
    private RippleBackground rippleBackground;
    private SimpleDraweeView headPortrait;
    private TextView nicknameText;
    private TextView hintText;
    private LinearLayout voiceLayout;
    private ImageView ringIcon;
    private TextView ringText;
    /**
     * These ids stay empty strings unless onCreate finds a logged-in user and a current room.
     */
    private String userId = "";
    private String sessionId = "";
    private String roomId = "";

    private UserInfo userInfo;
    /**
     * Copied from the manager in onCreate; updateUserView treats 5 as connected and 1 as pending,
     * and any other value, including the default 0, starts a new request.
     */
    private int joinState;

    /**
     * ui初始化
     */
    @Override
    protected View createContentView(LayoutInflater inflater, Object obj, List datas) {
        // The view is inflated with no parent and not attached; showContentView places it.
        rootView4 = inflater.inflate(R.layout.kwjx_voice_connection, null, false);
        closeButton = (ImageView) rootView4.findViewById(R.id.iv_voice_close);
        rippleBackground = (RippleBackground) rootView4.findViewById(R.id.rb_voice_ripple_bg);
        headPortrait = (SimpleDraweeView) rootView4.findViewById(R.id.iv_voice_head_portrait);
        nicknameText = (TextView) rootView4.findViewById(R.id.tv_voice_nickname);
        hintText = (TextView) rootView4.findViewById(R.id.tv_voice_hint);
        voiceLayout = (LinearLayout) rootView4.findViewById(R.id.ll_voice);
        ringIcon = (ImageView) rootView4.findViewById(R.id.iv_voice_ring);
        ringText = (TextView) rootView4.findViewById(R.id.tv_voice_ring);

        voiceLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // This runs last because refreshViewByType touches hintText, ringText, rippleBackground,
        // closeButton and ringIcon, which must already be found.
        updateUserView();

        return rootView4;

    }


    /**
     * 根据状态改变ui
     *
     * @param type 类型  1： 已接通  2： 正在请求  3：连接结束  4：可重拨
     */
    private void refreshViewByType(String text, int type) {
        LogMgr.debug("AudioConnectionFragment", "refreshViewByType msg:" + text + "  type:" + type);
        hintText.setText(text);
        // The boxed type is read back in onClick to pick the action, so this tag is the screen's
        // real state.
        ringText.setTag(type);
        // Types 1 and 2 look the same and differ only in the hint text and in what onClick does;
        // types 3 and 4 also share a look, but only type 4 is checked against joinAllowed.
        if (type == 1) {
            rippleBackground.startRippleAnimation();
            closeButton.setImageResource(R.drawable.kwjx_audio_connection_pick_up_icon);
            ringIcon.setImageResource(R.drawable.kwjx_btn_ring_off_normal);
            ringText.setText("挂断");
        } else if (type == 2) {
            rippleBackground.startRippleAnimation();
            closeButton.setImageResource(R.drawable.kwjx_audio_connection_pick_up_icon);
            ringIcon.setImageResource(R.drawable.kwjx_btn_ring_off_normal);
            ringText.setText("挂断");
        } else if (type == 3 || type == 4) {
            rippleBackground.stopRippleAnimation();
            closeButton.setImageResource(R.drawable.kwjx_audio_connection_back_icon);
            ringIcon.setImageResource(R.drawable.kwjx_btn_ring_up);
            ringText.setText("重试");
        }
    }


    /**
     * 更新ui
     */
    private void updateUserView() {
        // userInfo is null when onCreate found no login or no room, and then the name and avatar
        // are left as laid out.
        if (userInfo != null) {
            nicknameText.setText(userInfo.getNickname());
            FrescoUtils.setImageUrl(headPortrait, userInfo.getPic());
        }
        if (joinState == 5) {
            refreshViewByType("已接通", 1);
        } else if (joinState == 1) {
            refreshViewByType("正在请求语音连接...", 2);
        } else {
            requestJoin();
        }
    }


    /**
     * 请求连线
     */
    private void requestJoin() {
        LogMgr.debug("AudioConnectionFragment", "requestJoin " + roomId);
        // Without record permission nothing happens and the tag stays unset, so taps on
        // voiceLayout are ignored.
        if (PermissionsUtil.hasPermissions(getActivity(), PermissionsArray.getRecordPermissions())) {
            int code = ModMgr.getAudioLivePlayMgr().requestJoin(userId, sessionId, roomId);
            // A result of -11 is shown as the host having gone offline, with state 3 so the user
            // can retry.
            if (code == -11) {
                refreshViewByType("主播已经下播", 3);
                return;

            }
            // If the current uid is already in the manager's join list, the user is only warned by
            // a toast and the screen does not move to the requesting state.
            for (JoinUserInfo joinInfo : ModMgr.getAudioLivePlayMgr().joinUserList) {
                if (joinInfo.id.equals(ModMgr.getUserInfoMgr().getUid())) {
                    ToastUtil.show("您正在其他设备连麦中,请勿重复申请");
                    return;
                }
            }
            refreshViewByType("正在请求语音连接...", 2);
        }

    }


    /**
     * 取消连线申请
     */
    private void cancelJoin() {
        LogMgr.debug("AudioConnectionFragment", "cancelJoin " + roomId);
        // The reply comes back through liveObserver.onCancelJoin.
        ModMgr.getAudioLivePlayMgr().cancelJoin(userId, sessionId, roomId);
    }

    /**
     * 挂断当前连线
     */
    private void leaveChannel() {
        LogMgr.debug("AudioConnectionFragment", "leaveChannel");
        RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
        ModMgr.getAudioLivePlayMgr().leaveChannel(true, roomInfo);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The content view is built directly here and handed to showContentView.
        View createContentView = createContentView(getLayoutInflater2(), null, null);
        showContentView(createContentView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering at attach lets the reply to the request sent during createContentView reach
        // liveObserver.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_AUDIO, liveObserver);
    }


    @Override
    public void onClick(View view) {
        if (view == voiceLayout) {
            // A null tag, before any state has been shown, makes the click do nothing.
            if (ringText.getTag() != null && ((Integer) ringText.getTag()) == 2) {
                cancelJoin();
            } else if (ringText.getTag() != null && ((Integer) ringText.getTag()) == 1) {
                leaveChannel();
            } else if (ringText.getTag() != null && ((Integer) ringText.getTag()) == 3) {
                requestJoin();
            } else if (ringText.getTag() != null && ((Integer) ringText.getTag()) == 4) {
                if (!joinAllowed) {
                    ToastUtil.show("请勿频繁发起连麦");
                } else {
                    requestJoin();
                }
            }
        } else if (view == closeButton) {
            closeFragment2();
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 4 is the one onRequestPermissionsResult checks. When this returns false the
        // fragment is asked to close, yet the room data below is still read.
        boolean hasPermission = PermissionsUtil.requestPermissions(this, PermissionsArray.getRecordPermissions(), 4, "请在权限设置中，请开启录音权限后，重新连麦");
        if (!hasPermission) {
            FragmentControl.getInstance().closeFragment();
        }
        RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
        // The fields are filled only when the user is logged in and a current room exists.
        if (ModMgr.getUserInfoMgr().isLogin()) {
            if (roomInfo != null) {
                userId = String.valueOf(ModMgr.getUserInfoMgr().getUid());
                sessionId = ModMgr.getUserInfoMgr().getSessionId();
                roomId = roomInfo.getRoomId();
                userInfo = roomInfo.getUserInfo();
                joinState = ModMgr.getAudioLivePlayMgr().joinState;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The animation is stopped and the observer removed so later audio events no longer touch
        // this fragment's views.
        rippleBackground.stopRippleAnimation();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_AUDIO, liveObserver);
    }


    final void closeFragment2() {
        // Pops the fragment stack using this class's simple name as the key.
        FragmentControl.getInstance().popToFragment(AudioConnectionFragment.class.getSimpleName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (4 == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // Any one denied permission shows a dialog that cannot be cancelled or dismissed
                // from outside; its OK button closes the fragment.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    KwDialog mKwDialog = new KwDialog(getActivity(), -1);
                    mKwDialog.setTitle(R.string.alert_title);
                    mKwDialog.setMessage("录音权限申请未开通，不能连麦");
                    mKwDialog.setOkButton(R.string.alert_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentControl.getInstance().closeFragment();
                        }
                    });
                    mKwDialog.setCancelable(false);
                    mKwDialog.setCanceledOnTouchOutside(false);
                    mKwDialog.show();
                    return;
                }
            }
            // When every permission is granted the user is told to start the call again and the
            // screen closes, so the join is retried by reopening it.
            ToastUtil.show("权限申请成功，请重新连麦");
            FragmentControl.getInstance().closeFragment();
        }
    }


    /**
     * Re-posts itself every second: after startJoinCountdown sets tickCount to 0, runs one to ten
     * repost it, and the eleventh run, about eleven seconds in, sets joinAllowed back to true.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ++tickCount;
            if (tickCount <= 10) {
                App.getInstance().getMainThreadHandler().postDelayed(this, 1000);
            } else {
                joinAllowed = true;
            }
        }
    };

    int tickCount;

    /**
     * 启动重新连麦的冷却倒计时
     */
    final void startJoinCountdown() {
        // Removing any pending run first makes a second rejection restart the countdown instead of
        // starting a second chain.
        App.getInstance().getMainThreadHandler().removeCallbacks(countdownTask);
        App.getInstance().getMainThreadHandler().postDelayed(countdownTask, 1000);
        tickCount = 0;
        joinAllowed = false;
    }


    /**
     * 当前页面观察者
     */
    AudioLiveObserver liveObserver = new AudioLiveObserver() {

        @Override
        public void onRequestJoin(HttpResultData httpResultData) {
            LogMgr.debug("AudioConnectionFragment", "IAudioLiveObserver_onRequestJoin" + " code = " + httpResultData.code);
            // Code 1 is success and needs no change, because requestJoin already shows the
            // requesting state.
            if (httpResultData.code != 1) {
                if (httpResultData.code == 37) {
                    //主播没有打开连麦
                    refreshViewByType("主播尚未开启连线，请稍后再试", 3);
                    // For code 37 the manager's join state is also reset, so a later
                    // updateUserView starts a fresh request.
                    ModMgr.getAudioLivePlayMgr().resetJoinState();

                } else {
                    //申请没有成功，显示重新再试
                    refreshViewByType(httpResultData.message, 3);
                }
            }
        }

        @Override
        public void onCancelJoin(HttpResultData httpResultData) {
            // A successful cancel closes the screen; otherwise the server message is shown and the
            // state stays at requesting.
            if (httpResultData.code == 1) {
                //取消申请成功
                LogMgr.debug("AudioConnectionFragment", "IAudioLiveObserver_onCancelJoin" + "  success");
                closeFragment2();

            } else {
                ToastUtil.show(httpResultData.message);
            }
        }


        @Override
        public void onJoining() {
            LogMgr.debug("AudioConnectionFragment", "IAudioLiveObserver_onJoining");
            // Switches to the connected state, so the next tap hangs up through leaveChannel.
            refreshViewByType("已接通", 1);
        }


        @Override
        public void onEndJoin() {
            //连麦结束
            LogMgr.debug("AudioConnectionFragment", "IAudioLiveObserver_onEndJoin");
            // Ending uses type 3, so a retry is allowed at once without the cooldown.
            refreshViewByType("已挂断", 3);
        }

        @Override
        public void onRejectRequest() {
            LogMgr.debug("AudioConnectionFragment", "IAudioLiveObserver_onRejectRequest");
            // A rejection uses type 4 and starts the cooldown, so a redial within about eleven
            // seconds only shows a toast.
            refreshViewByType("主播没有接听，请稍后再试", 4);
            startJoinCountdown();

        }
    };

}
