/*
 * Drives the host panel of an audio live room: avatar, name, fan count and a follow button. Either
 * bind method fills the views and stores the room id used to fetch room details. A room observer
 * applies follow replies and fan counts, and each room refresh starts a timer that repeats the
 * detail request. release must be called to stop the timer and detach the observer.
 */
package cn.zenrevik.show.ui.room.control;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zenrevik.base.util.KwDebug;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.RoomOtherInfo;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.core.observers.ext.RoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine;
import cn.zenrevik.show.ui.room.fragment.AudioLivePlayFragment;
import cn.zenrevik.ui.dialog.DialogUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class AudioLiveLeftView {
	private Context context;
	private View rootView;
	private SimpleDraweeView avatarView;
	private Button fansButton;
	private TextView nameView;
	private TextView fansCountView;

	/**
	 * The bound host, set by either bind method and compared against the ids in clicks and
	 * observer replies.
	 */
	UserInfo userInfo;
	boolean following = false;

	/**
	 * Room id taken from the bound user; while it is empty, no detail request or timer runs.
	 */
	private String targetId;
	/**
	 * Set when a room-info request is sent and cleared by any onRoomOtherInfoLoad reply, so only
	 * one request is in flight at a time.
	 */
	boolean followPending;
	private KwTimer timer;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_user_fans_status:
					// When signed out, checkLoggedIn shows the login dialog and returns false, so
					// nothing is sent.
					if (checkLoggedIn()) {
						if (following) {
							unfollow();
						} else {
							follow();
						}
					}
					break;
				case R.id.user_img:
					// Opens the host's profile; bindUserPage removes this listener from the
					// avatar.
					JumpUtils.openAnchorUserInfo(userInfo.getId());
					break;
				default:
					break;
			}
		}
	};

	private KwTimer.Listener timerListener = new KwTimer.Listener() {
		@Override
		public void onTimer(KwTimer timer) {
			requestEnterRoom();
		}
	};

	private RoomMgrObserver roomObserver = new RoomMgrObserver() {
		@Override
		public void onRoomStatusDetail(RoomDefine.RequestStatus status, String id, int followed,
				String msg) {
			if (RoomDefine.RequestStatus.SUCCESS == status) {
				// Only replies about the bound user count; a followed value of 1 marks the button
				// as following, and any other value as not following.
				if (StringUtils.isNotEmpty(id) && (id.equals(userInfo.getId()))) {
					updateFollowButton(followed == 1);

					RoomInfo room = ModMgr.getRoomMgr().getCurrentRoomInfo();
					if (room != null) {

						UserInfo info = room.getUserInfo();
						if (info != null) {
							// Stores hasFav as "2" (read as following by bindUser) unless followed
							// is 2. The stored count drops by one on 2 and rises by one otherwise,
							// so 500 becomes 501 after a follow.
							info.setHasFav(followed == 2 ? "1" : "2");
							if (followed == 2) {
								setFansCount(info.getHasFavFlag() - 1);
							} else {
								setFansCount(info.getHasFavFlag() + 1);
							}
						}

					}
				}

			}
		}

        @Override
        public void onZhenaiTuanLoad(RoomDefine.RequestStatus status, boolean bSetFans, boolean bClient) {

        }

        @Override
		public void onRoomOtherInfoLoad(RoomDefine.RequestStatus status, RoomOtherInfo info) {
			// Cleared before the status check, so a failed reply still allows the next request.
			followPending = false;
			if (RoomDefine.RequestStatus.SUCCESS == status && (info != null)) {
				setFansCount(info.getFans());
			}
		}

		@Override
		public void onRoomRefresh() {
			startTimer();
		}
	};

	public AudioLiveLeftView(Context context, View view) {
		this.context = context;
		this.rootView = view;

		// The timer must exist before the observer is attached, because onRoomRefresh calls
		// startTimer, which uses it.
		timer = new KwTimer(timerListener);
		MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ROOM,
				roomObserver);

		initViews();
	}
	
	/**
	 * Writes the count back into the current room's user info and shows it. From 100000 up, it
	 * shows ten-thousands with three decimals plus the 万 suffix: 123456 gives "12.346". Any
	 * exception, such as a room without user info, is printed and leaves the text unchanged.
	 */
	private void setFansCount(int hasFavFlag) {
		try {
			RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
			if (roomInfo != null) {
				roomInfo.getUserInfo().setHasFavFlag(hasFavFlag);
			}
			if (hasFavFlag >= 100000) {
				DecimalFormat decimalFormat = new DecimalFormat("#.000");
				fansCountView.setText("粉丝:".concat(decimalFormat
						.format((double) (hasFavFlag / 10000.0)).concat("万")));
			} else {
				fansCountView.setText("粉丝:".concat(String.valueOf(hasFavFlag)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateFollowButton(boolean followStatus) {
		following = followStatus;
		if (!following) {
			fansButton.setText("+ 关注");
			fansButton.setBackground(this.context.getResources().getDrawable(R.drawable.kwjx_btn_bg_attention));
		} else {
			// The cancel label appears only for a signed-in user with a session and id who is not
			// the bound host; otherwise the button keeps its previous look. The checkLoggedIn call
			// here may pop up the login dialog.
			if (ModMgr.getUserinfoXCMgr().getCurrentUser() != null) {
				String sessionid = ModMgr.getUserinfoXCMgr().getCurrentUser().getSid();
				String mid = ModMgr.getUserinfoXCMgr().getCurrentUser().getId();
				if (userInfo != null 
						&& userInfo.getId() != null
						&& sessionid != null
						&& mid != null 
						&& checkLoggedIn()) {
					if (!mid.equals(userInfo.getId())) {
						fansButton.setText("取消关注");

						fansButton.setBackground(this.context.getResources().getDrawable(R.drawable.kwjx_btn_bg_attention_cancel));

					}
				}
			}
		}
	}

	private void initViews() {
		avatarView = (SimpleDraweeView) rootView.findViewById(R.id.user_img);
		fansButton = (Button) rootView.findViewById(R.id.btn_user_fans_status);
		fansButton.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		nameView = (TextView) rootView.findViewById(R.id.tv_singer_name);
		fansCountView = (TextView) rootView.findViewById(R.id.tv_user_fans_count_tv);
	}


	/**
	 * Replies arrive in onRoomOtherInfoLoad, which clears followPending.
	 */
	final void requestEnterRoom() {
		if (StringUtils.isNotEmpty(targetId) && !followPending) {
			followPending = true;
			ModMgr.getRoomMgr().requestRoomOtherInfo(targetId);
		}
	}

	final void follow() {
		if (userInfo != null && StringUtils.isNotEmpty(userInfo.getId())) {
			// A self-follow or kickState 2 is rejected with a toast before any request; no request
			// is sent while already following.
			if (userInfo.getId().equals(ModMgr.getUserinfoXCMgr().getCurrentUserId())) {
				ToastUtil.show("亲，自己就不用关注了吧！");
			} else if(AudioLivePlayFragment.kickState == 2){
				ToastUtil.show("您已被主播拉黑，无法关注");
			}else if (!following) {
				ModMgr.getRoomMgr().followUser(userInfo.getId());
			}
		}
	}

	final void unfollow() {
		if (userInfo != null && StringUtils.isNotEmpty(userInfo.getId())) {
			ModMgr.getRoomMgr().unfollowUser(userInfo.getId());
		}
	}

	/**
	 * Returns true when logged in; otherwise it shows the login dialog as a side effect and
	 * returns false.
	 */
	final boolean checkLoggedIn() {
		boolean result = false;

		if (!ModMgr.getUserinfoXCMgr().isLogin()) {
			DialogUtils.showLoginDialog(this.context);
		} else {
			result = true;
		}

		return result;
	}

	final void startTimer() {
		// Starts only with a target and when not already running, so repeated refreshes don't
		// stack timers.
		if (StringUtils.isNotEmpty(targetId) && !timer.isRunnig()) {
			timer.start(5000, 1);
		}
	}

	public void release() {
		if (timer != null) {
			timer.stop();
		}
		MessageManager.getInstance().detachObserver(
				MessageID.OBSERVER_ROOM, roomObserver);
	}

	public void bindUser(UserInfo info) {
		// A null user trips a debug assertion and keeps the previous binding.
		if (info == null) {
			KwDebug.classicAssert(false, "");
			return;
		}

		userInfo = info;

		targetId = userInfo.getRid();

		// An unparsable hasFav stays at -1 and leaves the button untouched; "2" shows following,
		// and any other number, such as "1", shows not following.
		int hasFav = -1;
		try {
			hasFav = Integer.parseInt(info.getHasFav());
		} catch (NumberFormatException oops) {
			oops.printStackTrace();
		}
		if (hasFav != -1) {
			updateFollowButton(hasFav == 2);
		}

		if (avatarView != null) {
			FrescoUtils.setImageUrlWithPlaceholder(avatarView, info.getPic(), R.drawable.def_user_icon);
		}

		if (nameView != null && StringUtils.isNotEmpty(info.getNickname())) {
			nameView.setText(info.getNickname());
		}

		requestEnterRoom();
		// The fan count comes from hasFavFlag, which setFansCount also writes back to the current
		// room.
		setFansCount(info.getHasFavFlag());
	}

	public void bindUserPage(UserPageInfo info) {
		avatarView.setOnClickListener(null);
		if (info == null) {
			KwDebug.classicAssert(false, "");
			return;
		}

		// A UserInfo holding only the id lets follow, unfollow and the observer's id check work
		// for a profile page.
		userInfo = new UserInfo();
		userInfo.setId(info.getId());

		targetId = info.getRid();

		int hasFav = -1;
		try {
			hasFav = Integer.parseInt(info.getHasFav());
		} catch (NumberFormatException oops) {
			oops.printStackTrace();
		}
		if (hasFav != -1) {
			updateFollowButton(hasFav == 2);
		}

		if (avatarView != null) {
			FrescoUtils.setImageUrlWithPlaceholder(avatarView, info.getPic(), R.drawable.def_user_icon);
		}

		if (nameView != null && StringUtils.isNotEmpty(info.getNickname())) {
			nameView.setText(info.getNickname());
		}

		requestEnterRoom();
		try {
			// A non-numeric fans string skips the update and keeps the previous count text.
			setFansCount(Integer.parseInt(info.getFans()));
		} catch (NumberFormatException oops) {
			oops.printStackTrace();
		}
	}
}
