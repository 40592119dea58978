/*
 * Runs the chat panel of an audio live room. It wires up the message list, the bottom buttons, the
 * feather animation layer and a RoomInputControl, and registers room and user-info observers with
 * MessageManager. On construction and on every room change it fetches recent gifts over HTTP on a
 * worker thread, adds them as chat items, and then posts an enter notice built for the current
 * user. Incoming notices go through onNotifyMessage and addNotifyMessage, which post list updates
 * as MessageManager runners. autoScroll, userTouched and scrollBottomImage together decide whether
 * new items jump to the bottom. The host calls the onParent* methods and onChangeRoomSuccess to
 * drive the lifecycle.
 */
package cn.zenrevik.show.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.jx.chat.entity.ChatInitInfo;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.widget.ChatListView;
import cn.zenrevik.jx.chat.widget.ChatListView$MessageListItemClickListener;
import cn.zenrevik.jx.chat.widget.ChatListView$TouchEventListener;
import cn.zenrevik.jx.chat.widget.span.NameSpan;
import cn.zenrevik.jx.chat.widget.span.ShareSpan;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.Plume;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.TrueLoveInfo;
import cn.zenrevik.show.base.bean.UserExtInfo;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.ext.RoomMgrObserver;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.mod.chat.ChatUtil;
import cn.zenrevik.show.mod.room.RoomData;
import cn.zenrevik.show.mod.room.RoomDefine;
import cn.zenrevik.show.ui.chat.command.BulletCmd;
import cn.zenrevik.show.ui.chat.gift.DefaultGiftViewListener;
import cn.zenrevik.show.ui.chat.gift.LiveGiftPopupWindow;
import cn.zenrevik.show.ui.chat.light.LightHelper;
import cn.zenrevik.show.ui.chat.light.LightView;
import cn.zenrevik.show.ui.room.control.CarShowControl;
import cn.zenrevik.show.ui.room.control.RoomInputControl;
import cn.zenrevik.show.ui.room.fragment.AudioConnectionFragment;
import cn.zenrevik.show.ui.room.popupwindow.Voice2TextPopupWindow;
import cn.zenrevik.show.ui.room.popupwindow.Voice2TextPopupWindow$SendButtonClickListener;
import cn.zenrevik.show.ui.utils.UIUtils;
import cn.zenrevik.ui.dialog.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioViewerChatView {

    /**
     * Created lazily on the first gift-button press and reused after that; observer callbacks
     * check it for null before use.
     */
    protected LiveGiftPopupWindow giftPopup;
    private View chatRootView;
    ChatListView chatListView;
    // 聊天消息列表
    private List messages = new ArrayList();

    protected RoomInputControl inputControl;
    private Context context;
    protected LightView lightView;
    private Voice2TextPopupWindow voiceToTextPopup;
    private RoomInfo roomInfo;
    public Singer singer;
    private String chatRoomId;
    /**
     * Ensures the "became a fan" chat line is sent at most once per room; onChangeRoomSuccess
     * clears it.
     */
    boolean fanToastShown;
    private ChatViewType chatViewType;
    private ImageView connStatusImage;
    ImageView scrollBottomImage;
    private View rootView;
    // using auto scroll
    private boolean autoScroll = true;
    /**
     * Set on any touch of the list by touchListener and cleared when scrolling goes idle. The
     * scroll-to-bottom button appears only after a real user touch.
     */
    boolean userTouched = false;

    /**
     * trueLoveFlag caches the last true-love result. trueLoveRequested marks it valid, so
     * showGiftWindow asks the server only once per room.
     */
    boolean trueLoveFlag = false;
    boolean trueLoveRequested = false;
    /**
     * Height of the bottom bar in pixels. The gift popup offsets the list by its own height minus
     * this value.
     */
    int bottomHeight = -1;
    private float yumaoWidth, yumaoHeight;

    /**
     * Observers are attached before the views exist, so a callback that arrives early can find
     * lightView or giftPopup unset. initViews must run before requestRoomInfo, because the gift
     * history is added to chatListView.
     */
    public AudioViewerChatView(Context context, View rootRef) {
        super();
        this.context = context;
        this.rootView = rootRef;
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ROOM, roomObserver);
        initViews();
        // The input control is built after initViews and from the same root view. Until then,
        // scrollToLatest from keyboardListener cannot be reached.
        inputControl = new RoomInputControl(context, rootRef);
        inputControl.setSoftKeyboardListener(keyboardListener);
        requestRoomInfo();
        if (ModMgr.getRoomMgr().getSinger() != null) {
            singer = ModMgr.getRoomMgr().getSinger();
        }

    }

    /**
     * Loads the drawable through LightHelper's bitmap cache and adds one floating item to
     * lightView, sized by the yumao dimensions read in initViews.
     */
    private void addLightItem(int resId) {
        Bitmap bmp = LightHelper.loadCachedBitmap(context, resId);
        if (lightView != null) {
            lightView.addItem(new LightView.Item(bmp, yumaoWidth, yumaoHeight));
        }
    }

    /**
     * One listener serves all four bottom buttons and the scroll-to-bottom image, dispatching on
     * view id. Each action except scrolling and gifts first goes through checkLogin.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_gift:
                    RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
                    if (roomInfo != null) {
                        UserInfo userInfo = roomInfo.getUserInfo();
                        showGiftWindow(userInfo);
                    }
                    break;
                case R.id.scroll_bottom_img: // scroll down to the last line of
                    // the message list
                    if (chatListView != null) {
                        scrollToLatest();
                    }
                    break;
                case R.id.btn_text:
                    if (checkLogin()) {
                        if (inputControl != null) {
                            inputControl.setHint("快和大家聊天吧");
                            inputControl.showInputNow();
                        }
                    }
                    break;
                case R.id.btn_voice:
                    if (checkLogin()) {
                        // Voice-to-text input is refused while a mic connection is active, and
                        // only a toast is shown.
                        if (ModMgr.getAudioLivePlayMgr().isConnMic()) {
                            ToastUtil.show("请断开连麦后尝试使用");
                        } else {
                            showVoiceToTextInput();
                        }

                    }
                    break;
                case R.id.btn_conn_mic:
                    if (checkLogin()) {
                        // Reads a static flag on AudioConnectionFragment, so the throttle is
                        // shared across all instances rather than held here.
                        if (!AudioConnectionFragment.joinAllowed) {
                            ToastUtil.show("请勿频繁发起连麦");
                        } else {
                            JumpUtils.openAudioConnection();
                        }
                    }
                    break;

            }

        }
    };

    /**
     * Opens the gift popup for the given user, creating it on first use. Sending a gift scrolls
     * the chat to the latest row. When the target is the room owner, the cached true-love result
     * sets keepShowing. If there is no cached result, checkTrueLove is requested and the answer
     * comes back through roomObserver.onZhenaiTuanLoad.
     */
    private void showGiftWindow(UserInfo anchor) {
        if (checkLogin()) {
            if (giftPopup == null) {
                giftPopup = new LiveGiftPopupWindow(rootView);
                giftPopup.setGiftViewListener(new DefaultGiftViewListener() {
                    @Override
                    public boolean onSendGift(GifInfo gift, int sendCount) {
                        scrollToLatest();
                        return true;
                    }

                });
                giftPopup.setShowChangedListener(giftShowListener);
            }
            UserInfo userInfo = ModMgr.getRoomMgr().getCurrentRoomInfo().getUserInfo();
            // The true-love lookup applies only when the gift target is the room's own user,
            // compared by id.
            if (userInfo != null && userInfo.getId().equals(anchor.getId())) {
                if (trueLoveRequested) {
                    giftPopup.setKeepShowing(trueLoveFlag);
                } else {
                    if (ModMgr.getUserinfoXCMgr().isLogin()) {
                        UserPageInfo currentUser = ModMgr.getUserinfoXCMgr().getCurrentUser();
                        if (currentUser != null) {
                            String sid = currentUser.getSid();
                            String uid = currentUser.getId();
                            // The trailing true is passed on to onZhenaiTuanLoad as addNotity, so
                            // the answer also adds a true-love notice to the chat.
                            ModMgr.getRoomMgr().checkTrueLove(uid, sid, anchor.getId(), true);
                        }
                    }
                }
            }
            giftPopup.showForUser(anchor);
        }
    }

    public void dismissGiftWindow() {
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
    }

    private void setAutoScroll(boolean scroll) {
        autoScroll = scroll;
    }

    public void onParentPause() {
        if (inputControl != null) {
            inputControl.onPause();
        }
    }

    public void onParentResume() {
        if (inputControl != null) {
            inputControl.onResume();
        }
    }

    /**
     * Releases the input control and the light view, then detaches both observers registered in
     * the constructor, so no room callbacks reach this instance afterwards.
     */
    public void onParentDestroyed() {
        if (inputControl != null) {
            inputControl.release();
        }
        lightView.release();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_ROOM, roomObserver);
    }

    /**
     * CarShowControl decides whether the enter payload produces a display task; only a non-null
     * task is added to the chat as a notice.
     */
    private void handleCarShow(JSONObject obj) {
        JSONObject task = null;
        task = CarShowControl.getInstance().addCarInfo(obj);
        if (task != null) {
            addNotifyMessage(task);
        }
    }

    /**
     * Must run once, before anything touches chatListView, lightView or scrollBottomImage. It also
     * reads the pixel sizes used later by addLightItem and giftShowListener.
     */
    private void initViews() {
        chatListView = (ChatListView) rootView.findViewById(R.id.chat_list);
        chatListView.init(createChatInitInfo(), messages);
        chatListView.setItemClickListener(itemClickListener);
        chatListView.setTouchInterceptListener(touchListener);

        lightView = (LightView) rootView.findViewById(R.id.lightview);
        lightView.init();
        int screenWidth = context.getResources().getDimensionPixelOffset(R.dimen.light_view_width);
        // Items start 20 px left of the configured light-view width.
        lightView.setStartX(screenWidth - 20);
        yumaoWidth = context.getResources().getDimension(R.dimen.yumao_width);
        yumaoHeight = context.getResources().getDimension(R.dimen.yumao_height);

        rootView.findViewById(R.id.btn_voice).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_text).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_gift).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_conn_mic).setOnClickListener(clickListener);


        connStatusImage = (ImageView) rootView.findViewById(R.id.img_conn_status);

        scrollBottomImage = (ImageView) rootView.findViewById(R.id.scroll_bottom_img);
        scrollBottomImage.setOnClickListener(clickListener);
        chatListView.setOnScrollListener(scrollListener);
        bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.kwjx_room_chat_bottom_height);
        chatRootView = rootView.findViewById(R.id.chat_root);
    }

    /**
     * Without a room id it goes straight to the enter notice. Otherwise it fetches the room's gift
     * history on a KwThreadPool worker. Every failure path also ends in sendEnterMessage: no
     * result, a non-OK response, an empty body, a status other than "1", or any exception. A
     * successful fetch sends it from addGiftMessages, so the enter notice is posted once per fetch
     * in every case.
     */
    private void requestRoomInfo() {
        RoomInfo mRoomInfo = RoomData.getInstance().getRoomInfo();
        if (mRoomInfo != null && StringUtils.isNotEmpty(mRoomInfo.getRoomId())) {
            final String url = XcUrlManagerUtils.getRoomGiftUrl(mRoomInfo.getRoomId());
            KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpSession httpSession = new HttpSession();
                        HttpResult httpResult = httpSession.get(url);
                        if (httpResult != null && httpResult.isOk()) {
                            String resultStr = httpResult.dataToString();
                            if (StringUtils.isNotEmpty(resultStr)) {
                                JSONObject obj = new JSONObject(resultStr);
                                String status = obj.optString("status");
                                if (!"1".equals(status)) {
                                    sendEnterMessage();
                                } else {
                                    addGiftMessages(obj);
                                }
                            } else {
                                sendEnterMessage();
                            }
                        } else {
                            sendEnterMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendEnterMessage();
                    }
                }
            });
        } else {
            sendEnterMessage();
        }

    }


    /**
     * Runs on the worker thread. It turns at most the first ten giftlist entries into notifygift
     * messages and walks them from the highest index down. With 15 entries, indices 9 through 0
     * are added in that order. Server fields are renamed to the chat's keys: uid becomes fid,
     * sender becomes fn, reciver becomes tn, onlinestatus becomes fonlinestatus, and id becomes
     * gid.
     */
    private void addGiftMessages(JSONObject gifts) throws JSONException {
        if (gifts != null) {
            JSONArray giftlist = gifts.optJSONArray("giftlist");
            if (giftlist != null && giftlist.length() > 0) {
                final ArrayList<MyMessage> list = new ArrayList<MyMessage>();
                int count = giftlist.length();
                final int length = count > 10 ? 10 : count;
                for (int i = length - 1; i >= 0; i--) {
                    String giftStr = giftlist.optString(i);
                    JSONObject tempObj = new JSONObject(giftStr);
                    JSONObject gift = new JSONObject();
                    gift.put("cmd", "notifygift");
                    gift.put("cnt", tempObj.optString("cnt", ""));
                    gift.put("fid", tempObj.optString("uid", ""));
                    gift.put("tid", tempObj.optString("tid", ""));
                    gift.put("fn", tempObj.optString("sender", ""));
                    gift.put("tn", tempObj.optString("reciver", ""));
                    gift.put("fonlinestatus", tempObj.optString("onlinestatus", ""));
                    gift.put("tm", tempObj.optString("tm", ""));
                    String gid = tempObj.optString("id", "");
                    gift.put("gid", gid);
                    int cnt = tempObj.optInt("cnt", 0);
                    // The gift id is parsed as an integer. A non-numeric id throws
                    // NumberFormatException, which requestRoomInfo's catch turns into a plain
                    // enter notice.
                    GifInfo giftInfo = RoomData.getInstance().getGifInfo(Integer.valueOf(gid).intValue());
                    if (giftInfo != null) {
                        gift.put("giftname", giftInfo.getName());
                        // The coin total is the unit price times the count; for example, a gift
                        // priced 5 sent 3 times stores 15.
                        gift.put("coin", giftInfo.getCoin() * cnt);
                    }
                    MyMessage message = new MyMessage();
                    message.setJson(gift);
                    String fId = tempObj.optString("uid", "");
                    UserInfo info = RoomData.getInstance().getUserInfo(fId);
                    if (info != null) {
                        message.setTag(info.getPic());
                    }
                    list.add(message);
                }

                if (chatListView != null) {
                    // The list update and the follow-up enter notice run together in one posted
                    // runner, so the history rows are added before the enter notice is queued.
                    MessageManager.getInstance().post(new MessageManager.Runner() {

                        @Override
                        public void call() {
                            if (list.size() > 0) {
                                chatListView.addChatItem(list);
                            }
                            sendEnterMessage();
                        }
                    });
                }

            } else {
                sendEnterMessage();
            }
        }
    }


    /**
     * Builds a notifyenter payload for the logged-in user inside a posted runner. It only does so
     * when the user and the room are known and the user id is non-empty and shorter than ten
     * characters. It then feeds the payload to onNotifyMessage, so it passes the same rich-level
     * filter and car-show step as incoming notices.
     */
    final void sendEnterMessage() {
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                UserPageInfo currentUserInfo = ModMgr.getUserinfoXCMgr().getCurrentUser();
                RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
                if (currentUserInfo != null && roomInfo != null && StringUtils.isNotEmpty(currentUserInfo.getId())
                        && currentUserInfo.getId().length() < 10) {
                    UserInfo anchor = roomInfo.getUserInfo();
                    String sendCar = currentUserInfo.getCar();
                    // 主播有座驾时改用主播的座驾
                    if (anchor != null && StringUtils.isNotEmpty(anchor.getCar())) {
                        sendCar = anchor.getCar();
                    }
                    try {
                        JSONObject msg = new JSONObject();
                        msg.put("cmd", "notifyenter");
                        msg.put("car", sendCar);
                        msg.put("nickname", currentUserInfo.getNickname());
                        msg.put("richlvl", currentUserInfo.getRichLvl());
                        msg.put("id", currentUserInfo.getId());
                        msg.put("identity", currentUserInfo.getIdentity());
                        msg.put("onlinestatus", currentUserInfo.getOnlineStatus());
                        msg.put("ext", UserExtInfo.buildUserExtJson(currentUserInfo, roomInfo.getPic()));
                        onNotifyMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When the user is not logged in, it shows the login dialog and returns false, and the caller
     * then drops the action.
     */
    final boolean checkLogin() {
        if (!ModMgr.getUserinfoXCMgr().isLogin()) {
            DialogUtils.showLoginDialog(context);
            return false;
        }
        return true;
    }

    /**
     * The popup is created once, using the chat root's width at that moment. Recognised text is
     * sent only if inputControl.checkMessageLength accepts it. Returning false tells the popup the
     * send did not happen.
     */
    final void showVoiceToTextInput() {
        if (voiceToTextPopup == null) {
            voiceToTextPopup = new Voice2TextPopupWindow(context, chatRootView.getWidth());
            voiceToTextPopup.setSendButtonClickListener(new Voice2TextPopupWindow$SendButtonClickListener() {
                @Override
                public boolean onSendText(String text) {
                    if (inputControl.checkMessageLength(text)) {
                        inputControl.sendMessage(text);
                        return true;
                    }
                    return false;
                }
            });
        }
        voiceToTextPopup.show(chatRootView);
    }

    final boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * Only onSendMsg does anything here: after any send attempt, successful or not, the list jumps
     * to the newest row.
     */
    private RoomInputControl.SoftKeyboardListener keyboardListener = new RoomInputControl.SoftKeyboardListener() {

        @Override
        public void onSoftKeyBoardChange(boolean show) {
        }

        @Override
        public void onSoftKeyBoardChangePrepare(boolean show) {
        }

        @Override
        public void onSendMsg(boolean success, String msg) {
            scrollToLatest();
        }
    };

    /**
     * Recomputes autoScroll on every scroll event and toggles the scroll-to-bottom image to match.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                userTouched = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int lastVisiblePosition = chatListView.getLastVisiblePosition();
            boolean fullShow = false;
            // Example: with 20 rows and the last visible position at 19, auto-scroll is on. At
            // position 17 it is off, and the button appears only if userTouched is set. With 6
            // rows, auto-scroll is always on.
            if (totalItemCount < 7 || lastVisiblePosition >= totalItemCount - 1) {
                fullShow = true;
            }
            setAutoScroll(fullShow);
            if (isAutoScroll()) {
                if (scrollBottomImage != null && scrollBottomImage.isShown()) {
                    scrollBottomImage.setVisibility(View.INVISIBLE);
                }
            } else {
                if (userTouched && scrollBottomImage != null && !scrollBottomImage.isShown()) {
                    scrollBottomImage.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    /**
     * Besides building the init info, this refreshes the roomInfo field and sets chatRoomId to the
     * current user name as a side effect. The token is the room owner, and the room id is the room
     * user's id when present.
     */
    protected ChatInitInfo createChatInitInfo() {
        ChatInitInfo info = new ChatInitInfo();
        info.setType(2);
        info.setExtras(RoomData.getInstance().getExtraMap());
        roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
        if (roomInfo != null) {
            info.setToken(roomInfo.getOwner());
            UserInfo roomUserInfo = roomInfo.getUserInfo();
            if (roomUserInfo != null)
                info.setRoomId(roomUserInfo.getId());
        }
        this.chatRoomId = ModMgr.getUserinfoXCMgr().getCurrentUserName();
        info.setUserName(this.chatRoomId);
        info.setModeAndLevel(0, context.getResources().getDimensionPixelSize(R.dimen.kwjx_text_size_15));
        info.setMaxUsers(context.getResources().getDimensionPixelSize(R.dimen.x32));
        return info;
    }

    /**
     * Only notifytruelovemsg rows react to a row click. Avatar clicks pass the whole message to
     * ChatUtil, and name clicks pass the span. Returning false leaves the click unconsumed.
     */
    private ChatListView$MessageListItemClickListener itemClickListener = new ChatListView$MessageListItemClickListener() {
        @Override
        public boolean onMessageItemClick(MyMessage message) {
            if (message.getCmd().equals("notifytruelovemsg")) {
                ChatUtil.handleMessage(message);
            }
            return false;

        }

        @Override
        public void onUserNameClick(NameSpan span) {
            ChatUtil.applyNameSpan(span);
        }

        @Override
        public void onUserAvatarClick(MyMessage message) {
            ChatUtil.handleMessage(message);
        }

        @Override
        public void onShareClick(ShareSpan span) {
        }
    };

    /**
     * Bullet commands are queued on inputControl, which must already exist; the constructor
     * creates it.
     */
    public void addBulletCmd(BulletCmd bc) {
        inputControl.enqueueBullet(bc);
    }

    /**
     * Posts a runner that wraps the JSON in a MyMessage, finds the acting user's avatar and
     * appends the row. Null JSON or a missing list view is ignored.
     */
    public void addNotifyMessage(final JSONObject json) {
        if (json != null && chatListView != null) {
            MessageManager.getInstance().post(new MessageManager.Runner() {
                @Override
                public void call() {
                    MyMessage message = new MyMessage();
                    message.setJson(json);

                    // The user id comes from a different key for each cmd: fcid for channel, fid
                    // for notifygift, id for notifyenter, the first element of the user array for
                    // notifyredpacketrob, and fansuid for notifyselectedsong. Any other cmd looks
                    // up an empty id.
                    String cmd = json.optString("cmd", "");
                    String userId = "";
                    if (cmd.equals("channel")) {
                        userId = json.optString("fcid", "");
                    } else if (cmd.equals("notifygift")) {
                        userId = json.optString("fid", "");
                    } else if (cmd.equals("notifyenter")) {
                        userId = json.optString("id", "");
                    } else if (cmd.equals("notifyredpacketrob")) {
                        try {
                            JSONArray jsonArray = json.getJSONArray("user");
                            JSONObject object = jsonArray.getJSONObject(0);
                            if (object != null) {
                                userId = object.optString("id", "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (cmd.equals("notifyselectedsong")) {
                        userId = json.optString("fansuid", "");
                    }

                    UserInfo info = ModMgr.getRoomMgr().getUserInfo(userId);
                    if (info != null) {
                        message.setTag(info.getPic());
                    }
                    chatListView.addChatItem(message);
                    // The list snaps to the newest row only while the scroll-to-bottom image is
                    // hidden, so a user reading older rows is not pulled down.
                    if (scrollBottomImage != null && !scrollBottomImage.isShown()) {
                        chatListView.refreshSelectLast();
                    }
                }
            });
        }
    }

    /**
     * Picks one of two drawables by the success flag and adds it to the light view about 100 ms
     * later, on the MessageManager runner.
     */
    public void updateConnStatus(boolean success) {
        final int resId = success ? R.drawable.a_91 : R.drawable.a_60;
        MessageManager.getInstance().postDelayed(100, new MessageManager.Runner() {
            @Override
            public void call() {
                addLightItem(resId);
            }
        });
    }


    public void clearChatList() {
        if (chatListView != null) {
            chatListView.clearList();
        }
    }

    /**
     * Filters and upgrades enter notices. Entries whose onlinestatus is "0" are skipped. A rich
     * level above 10 changes cmd to notifyentervip. The notice is shown when the level is at least
     * 6, or always in RecordView. For example, level 12 shows as notifyentervip, level 8 shows
     * unchanged, and level 3 is hidden.
     */
    public void onNotifyMessage(JSONObject json) {
        if (json != null) {
            try {
                int richLevel = json.optInt("richlvl");
                String onlineStatus = json.optString("onlinestatus");
                if (!"0".equals(onlineStatus)) {
                    if (richLevel > 10) {
                        json.put("cmd", "notifyentervip");
                    }
                    if (chatViewType == ChatViewType.RecordView || richLevel >= 6) { // 过滤进场消息
                        addNotifyMessage(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The car-show step runs for every call, including filtered or null payloads.
        handleCarShow(json);
    }

    /**
     * A positive result always adds a true-love notice. A negative one adds the "false" notice
     * only when the room user's hasFav is "2".
     */
    public void sendTrueLove(boolean success) {
        if (success) {
            addNotifyMessage(TrueLoveInfo.buildNotifyJson(true));
        } else {
            RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
            if (roomInfo != null) {
                UserInfo userInfo = roomInfo.getUserInfo();
                if (userInfo != null && "2".equals(userInfo.getHasFav())) {
                    addNotifyMessage(TrueLoveInfo.buildNotifyJson(false));
                }
            }
        }
    }

    /**
     * Both callbacks act only on SUCCESS; onZhenaiTuanLoad also clears trueLoveRequested on any
     * other status.
     */
    private RoomMgrObserver roomObserver = new RoomMgrObserver() {
        @Override
        public void onRoomStatusDetail(RoomDefine.RequestStatus status, String opUid, int onlinestatus, String opIdentity) {
            if (status == RoomDefine.RequestStatus.SUCCESS) {
                RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
                if (roomInfo != null) {
                    UserInfo info = roomInfo.getUserInfo();
                    // Reacts only when the status change belongs to the room's own user and
                    // onlinestatus is 1. The fan line is then sent through inputControl once per
                    // room.
                    if (opUid.equals(info.getId())) {
                        if (onlinestatus == 1) {
                            if (!fanToastShown) {
                                try {
                                    if (inputControl != null) {
                                        String name = StringUtils.decodeUrl(singer.getName(), "UTF-8");
                                        String content = String.format("我成为%s的粉丝", name);
                                        inputControl.sendMessageChecked(content);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // The flag is set even when decoding the singer name fails, so a
                                // failed attempt is not retried in the same room.
                                fanToastShown = true;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onZhenaiTuanLoad(RoomDefine.RequestStatus status, boolean isTrueLove, boolean addNotity) {
            if (status == RoomDefine.RequestStatus.SUCCESS) {
                // Caches the answer for showGiftWindow and applies it right away to an open popup.
                trueLoveRequested = true;
                trueLoveFlag = isTrueLove;
                if (giftPopup != null) {
                    giftPopup.setKeepShowing(isTrueLove);
                }
                if (addNotity) {
                    sendTrueLove(isTrueLove);
                }
            } else {
                trueLoveRequested = false;
            }

        }
    };

    private UserInfoXCObserver userInfoObserver = new UserInfoXCObserver() {

        @Override
        public void onPlumesChanged(ArrayList plumeList) {
            LogMgr.e(this.getClass().getName(), "IUserInfoObserver_Plume");
            if (plumeList.size() != 0) {
                UserPageInfo userinfo = ModMgr.getUserinfoXCMgr().getCurrentUser();
                for (int i = 0; i < plumeList.size(); i++) {
                    Plume plume = (Plume) plumeList.get(i);
                    String plumePic = plume.getTip();
                    int iPlumeCnt = Integer.parseInt(plume.getLabel());
                    String plumeCnt = "0";
                    if (iPlumeCnt > 0 && iPlumeCnt <= 99) {
                        plumeCnt = iPlumeCnt + "";
                    } else if (iPlumeCnt > 99) {
                        plumeCnt = "99";
                    } else if (iPlumeCnt < 0) {
                        plumeCnt = "0";
                    }
                    if ("60".equals(plumePic)) {
                        userinfo.setFlowerCnt(plumeCnt + "");
                    } else if ("91".equals(plumePic)) {
                        userinfo.setGoldFlowerCnt(plumeCnt + "");
                    }
                }

            }
        }

        @Override
        public void onSendGiftResult(boolean isSuccess, String msg, int errorCode, String errorMsg, String flag) {
            // Only results tagged "plumes" are handled here. Failures show the server's message
            // unless UIUtils.isRapidClick(1000) reports a rapid repeat, which suppresses the
            // repeated toast.
            if (flag != null && flag.equals("plumes")) {
                if (isSuccess) {
                    scrollToLatest();
                } else {
                    if (!UIUtils.isRapidClick(1000)) {
                        ToastUtil.show(errorMsg);
                    }
                }
            }
        }
    };

    /**
     * Turns auto-scroll back on, selects the last row and hides the scroll-to-bottom image.
     * Nothing happens to the list if either view is missing.
     */
    public void scrollToLatest() {
        setAutoScroll(true);
        if (chatListView != null && scrollBottomImage != null) {
            chatListView.refreshSelectLast();
            scrollBottomImage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Resets all per-room state. It refreshes the singer, clears the list, rebuilds the init info,
     * fetches the new room's gift history and enter notice, and lets the fan line and the
     * true-love lookup happen again.
     */
    public void onChangeRoomSuccess() {
        if (ModMgr.getRoomMgr().getSinger() != null) {
            singer = ModMgr.getRoomMgr().getSinger();
        }
        if (chatListView != null) {
            chatListView.clearList();
            chatListView.refreshChatInitInfo(createChatInitInfo());
        }
        requestRoomInfo();
        fanToastShown = false;
        trueLoveRequested = false;
    }

    /**
     * Rebuilds only the init info, keeping the current rows.
     */
    public void onGetRoomOtherInfo() {
        if (chatListView != null) {
            chatListView.refreshChatInitInfo(createChatInitInfo());
        }
    }

    /**
     * Returns true only when it closed an active text input, so the host can let other back
     * handling run otherwise.
     */
    public boolean onBackPressed() {
        boolean pressed = false;
        if (inputControl != null && inputControl.isInputActive()) {
            inputControl.hideInput();
            pressed = true;
        }
        return pressed;
    }

    /**
     * Never intercepts: it only records that the user touched the list and closes the text input
     * if it is open.
     */
    private ChatListView$TouchEventListener touchListener = new ChatListView$TouchEventListener() {
        @Override
        public boolean shouldInterceptTouch() {
            userTouched = true;
            if (inputControl != null && inputControl.isInputActive()) {
                inputControl.hideInput();
                return false;
            }
            return false;
        }
    };

    /**
     * While the gift popup is visible, the list shifts up by the popup height minus the bottom
     * bar. For example, a 600 px popup over a 120 px bar moves it by -480 px. Hiding the popup
     * restores it to 0.
     */
    private LiveGiftPopupWindow.OnGiftPopupShowChangedListener giftShowListener = new LiveGiftPopupWindow.OnGiftPopupShowChangedListener() {

        @Override
        public void onShowChanged(boolean popupShowing, int popupHeight) {
            if (popupShowing) {
                chatListView.setTranslationY(-(popupHeight - bottomHeight));
            } else {
                chatListView.setTranslationY(0);
            }
        }
    };

}
