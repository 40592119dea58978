package cn.zenrevik.show.ui.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.jx.chat.msg.KickMsg;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.LiveInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.core.observers.ext.ChatMgrObserver;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;
import cn.zenrevik.show.ui.chat.AudioViewerChatView;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.room.control.AudioLiveLeftView;
import cn.zenrevik.show.ui.room.control.AudioLiveRightView;
import cn.zenrevik.show.ui.room.popupwindow.ShowStopRecommendPopupWindow;

import java.util.List;

import org.json.JSONObject;

/**
 * The audio live room: anchor card on the left, audience on the right, chat with its input below.
 * It plays the room's stream and joins its chat while shown, and stops both when destroyed.
 */
public class AudioLivePlayFragment extends BaseFragment {

    /**
     * Type of the last kick notice aimed at the current user (2: blocked by the anchor), 0 when
     * there was none since the room was entered.
     */
    public static int kickState = 0;

    private LivePlayResult result;

    private AudioLiveLeftView leftView;
    private AudioLiveRightView rightView;
    private AudioViewerChatView chatView;
    /** Other anchors on air, shown over the room when its anchor has stopped. */
    private ShowStopRecommendPopupWindow stopRecommendWindow;

    /**
     * result is the enter-room reply whose roomInfo is played. The singer is handed to the room
     * manager by the caller, and the page does not read from (the source the room was entered
     * from).
     */
    public static AudioLivePlayFragment newInstance(String from, Singer singer, LivePlayResult result) {
        AudioLivePlayFragment fragment = new AudioLivePlayFragment();
        fragment.result = result;
        return fragment;
    }

    @Override
    protected boolean hasTitleView() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        kickState = 0;
        showContentView(createContentView(getActivity().getLayoutInflater(), null, null));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Object data, List items) {
        View rootView = inflater.inflate(R.layout.kwjx_audio_live_play_fragment, null);
        leftView = new AudioLiveLeftView(getActivity(), rootView);
        rightView = new AudioLiveRightView(getActivity(), rootView);
        chatView = new AudioViewerChatView(getActivity(), rootView);
        RoomInfo roomInfo = result == null ? null : result.roomInfo;
        if (roomInfo != null) {
            enterRoom(roomInfo);
            // livestatus (kept as the room title) 1: the anchor is off air, as AudioLivePlayImpl reads it
            if ("1".equals(roomInfo.getRoomTitle())) {
                stopRecommendWindow = new ShowStopRecommendPopupWindow(getActivity(), rootView);
                stopRecommendWindow.resume();
            }
        }
        return rootView;
    }

    /** Fills the views from the room and starts its stream and chat. */
    private void enterRoom(RoomInfo roomInfo) {
        if (roomInfo.getUserInfo() != null) {
            leftView.bindUser(roomInfo.getUserInfo());
        }
        rightView.setAudienceCount(roomInfo.getCover());
        rightView.setTopic(roomInfo.getTag());
        rightView.requestUserList(roomInfo.getRoomId());

        LiveInfo liveInfo = roomInfo.getLiveInfo();
        if (liveInfo != null) {
            ModMgr.getLivePlay().setUrl(LivePlayResult.buildPlayUrl(liveInfo), true);
            ModMgr.getLivePlay().prepare(true);
        }
        if (roomInfo.getChatInfo() != null) {
            ModMgr.getChatMgr().joinChannel(roomInfo.getChatInfo(), roomInfo.getRoomId());
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (chatView != null) {
            chatView.onParentResume();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (chatView != null) {
            chatView.onParentPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_CHAT_MGR, chatObserver);
    }

    @Override
    public void onDestroy() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_CHAT_MGR, chatObserver);
        ModMgr.getChatMgr().disconnect();
        ModMgr.getLivePlay().stop();
        if (chatView != null) {
            chatView.onParentDestroyed();
            chatView = null;
        }
        if (leftView != null) {
            leftView.release();
            leftView = null;
        }
        if (rightView != null) {
            rightView.release();
            rightView = null;
        }
        if (stopRecommendWindow != null) {
            stopRecommendWindow.release();
            stopRecommendWindow = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the room's chat lines and notices in the chat view (entries through its level filter;
     * the audience, chat-id and user-count notices are no lines),
     * keeps kickState up to date from the room's kick notices, and joins the chat again when new
     * chat signatures come (getchatsig, asked for after the connection closed).
     */
    private ChatMgrObserver chatObserver = new ChatMgrObserver() {
        @Override
        public void onChatMgrUpdate() {
            RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
            if (roomInfo != null && roomInfo.getChatInfo() != null) {
                ModMgr.getChatMgr().joinChannel(roomInfo.getChatInfo(), roomInfo.getRoomId());
            }
        }

        @Override
        public void onChatMessage(JSONObject json) {
            if (chatView != null) {
                chatView.addNotifyMessage(json);
            }
        }

        @Override
        public void onChatNotice(JSONObject json) {
            String cmd = json == null ? "" : json.optString("cmd");
            if (chatView != null && "notifyenter".equals(cmd)) {
                chatView.onNotifyMessage(json);
            } else if (chatView != null && !cmd.equals("notifyaudience") && !cmd.equals("notifychatid")
                    && !cmd.equals("notifyusercnt")) {
                chatView.addNotifyMessage(json);
            }
            if (json == null || !"notifykick".equals(json.optString("cmd"))) {
                return;
            }
            try {
                KickMsg kick = new KickMsg(json);
                String uid = ModMgr.getUserinfoXCMgr().getCurrentUserId();
                if (uid != null && uid.equals(String.valueOf(kick.toUserId))) {
                    kickState = kick.type;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    };
}
