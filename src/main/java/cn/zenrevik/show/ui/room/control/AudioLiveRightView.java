/*
 * Drives the audience side of an audio live room: viewer count, topic, an audience strip and a
 * strip of joined users. requestUserList stores the room id and asks for the audience list. After
 * each room refresh, a timer repeats that request for the stored id. Successful replies fill the
 * audience strip from RoomData's manager users, while the audio observer pushes the join list into
 * the connect strip. release detaches both observers and stops the timer.
 */
package cn.zenrevik.show.ui.room.control;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.core.observers.ext.AudioLiveObserver;
import cn.zenrevik.show.core.observers.ext.RoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomData;
import cn.zenrevik.show.mod.room.RoomDefine;
import cn.zenrevik.show.ui.room.adapter.ConnectUserListRecyclerViewAdapter;
import cn.zenrevik.show.ui.room.adapter.UserListRecyclerViewAdapter;
import cn.zenrevik.show.ui.view.NestSetChildScrollView;

import java.util.ArrayList;
import java.util.LinkedList;

public class AudioLiveRightView {
	/**
	 * The last id passed to requestUserList; the timer reuses it, and startTimer needs it to be
	 * non-empty.
	 */
	String roomId;
	/**
	 * True while an audience request is in flight; onAudienceLoad clears it whatever the status.
	 */
	boolean requesting;

	private Context context;
	private View rootView;
	private TextView countView;
	private TextView topicView;
	private RecyclerView audienceList;
	private LinearLayout connectUsersLayout;
	private RecyclerView connectList;
	private ConnectUserListRecyclerViewAdapter connectAdapter;
	UserListRecyclerViewAdapter userAdapter;

	private KwTimer timer;
	private KwTimer.Listener timerListener = new KwTimer.Listener() {
		@Override
		public void onTimer(KwTimer timer) {
			requestUserList(roomId);
		}
	};

	private RoomMgrObserver roomObserver = new RoomMgrObserver() {
		@Override
		public void onAudienceLoad(RoomDefine.RequestStatus status, boolean bClient) {
			requesting = false;
			if (status == RoomDefine.RequestStatus.SUCCESS) {
				// Passing null makes updateAudience fall back to RoomData's manager users.
				updateAudience(null);
			}
		}

		@Override
		public void onRoomRefresh() {
			startTimer();
		}
	};

	private AudioLiveObserver audioObserver = new AudioLiveObserver() {

		@Override
		public void onPlayUpdateJoinList() {
			LogMgr.debug("AudioLiveRightView", "IAudioLiveObserver_onPlayUpdataJoinList");
			updateConnectUsers(ModMgr.getAudioLivePlayMgr().joinUserList);
		}
	};

	public AudioLiveRightView(Context context, View view) {
		this.context = context;
		this.rootView = view;

		// Created before the room observer is attached, because onRoomRefresh calls startTimer.
		timer = new KwTimer(timerListener);

		MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ROOM, roomObserver);
		MessageManager.getInstance().attachObserver(MessageID.OBSERVER_AUDIO, audioObserver);

		initViews();
	}

	public void setAudienceCount(String count) {
		if (StringUtils.isNotEmpty(count) && countView != null) {
			countView.setText(count);
		}
	}

	public void setTopic(String topic) {
		if (StringUtils.isNotEmpty(topic)) {
			if (topicView != null) {
				// # topic #
				SpannableStringBuilder builder = new SpannableStringBuilder("# " + topic + " #");
				// For topic "ab", the text "# ab #" has length 6, giving colored spans 0–1, 2–5
				// and 4–6, so the space before the last # falls in both.
				int length = builder.length();
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rgbFFF856)), 0, 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 2,
						length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rgbFFF856)), length - 2,
						length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				topicView.setVisibility(View.VISIBLE);
				topicView.setText(builder);
			}
		} else {
			if (topicView != null) {
				// An empty or null topic hides the view instead of showing empty markers.
				topicView.setVisibility(View.GONE);
			}
		}
	}

	private void updateAudience(ArrayList list) {
		// A null or empty list is replaced by RoomData's manager users.
		if (!(list != null && list.size() > 0)) {
			list = RoomData.getInstance().getManagerUsers();
		}

		// The adapter is created on first use and reused afterwards; only its items are swapped.
		if (userAdapter == null ){
			userAdapter = new UserListRecyclerViewAdapter(context);
			audienceList.setAdapter(userAdapter);
		}

		userAdapter.setItems(list);
		userAdapter.notifyDataSetChanged();
	}

	private void updateConnectUsers(LinkedList list) {
		// While the strip is showing, an empty list hides it but is still passed to the adapter so
		// its rows clear.
		if (connectUsersLayout.getVisibility() == View.VISIBLE) {
			if (list == null || list.size() == 0) {
				connectUsersLayout.setVisibility(View.GONE);
			}
			connectAdapter.setItems(list);
			connectAdapter.notifyDataSetChanged();
		} else {
			// While hidden, an empty list is ignored; a non-empty one creates the adapter if
			// needed and reveals the strip.
			if (list == null || list.size() <= 0) {
				return;
			}

			if (connectAdapter == null) {
				connectAdapter = new ConnectUserListRecyclerViewAdapter(context);
				connectList.setAdapter(connectAdapter);
			}

			connectUsersLayout.setVisibility(View.VISIBLE);
			connectAdapter.setItems(list);
			connectAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {

		countView = (TextView) rootView.findViewById(R.id.tv_audienceCount);
		topicView = (TextView) rootView.findViewById(R.id.tv_topic);
		topicView.setMovementMethod(ScrollingMovementMethod.getInstance());
		audienceList = (RecyclerView) rootView.findViewById(R.id.rv_audienceList);
		((SimpleItemAnimator) audienceList.getItemAnimator()).setSupportsChangeAnimations(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		audienceList.setLayoutManager(linearLayoutManager);


		connectUsersLayout = (LinearLayout) rootView.findViewById(R.id.ll_connect_users);
		connectList = (RecyclerView) rootView.findViewById(R.id.rv_connect_users);
		((SimpleItemAnimator) connectList.getItemAnimator()).setSupportsChangeAnimations(false);
		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
		linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		connectList.setLayoutManager(linearLayoutManager2);

		//横向滑动
		NestSetChildScrollView nestSetChildScrollView = (NestSetChildScrollView) rootView.findViewById(R.id.right_NestSetChildScrollView);
		nestSetChildScrollView.setNestHorizontalViews(connectList);
		nestSetChildScrollView.setNestHorizontalViews(audienceList);
	}


	final void startTimer() {
		// Runs only with a room id and when not already running, so repeated refreshes don't stack
		// timers.
		if (StringUtils.isNotEmpty(roomId) && !timer.isRunnig()) {
			timer.start(5000, 1);
		}
	}

	public void release() {
		MessageManager.getInstance().detachObserver(MessageID.OBSERVER_ROOM, roomObserver);
		MessageManager.getInstance().detachObserver(MessageID.OBSERVER_AUDIO, audioObserver);
		timer.stop();
	}


	public void requestUserList(String roomId) {
		// The id is stored even while a request is in flight, so the next timer tick uses the
		// newest room.
		this.roomId = roomId;
		if (!requesting) {
			requesting = true;
			ModMgr.getRoomMgr().requestAudienceList(roomId);
		}
	}
}
