/*
 * Drives the live-room chat input: a global layout listener on the edit text measures the soft
 * keyboard height, then adjustFrame pads the input root and applyBottomMargin moves each view in
 * marginViews so both follow the keyboard. The emoticon button swaps the keyboard for a paged
 * emoticon panel whose items are inserted as image spans and tracked in emoticonSpans for the
 * delete key. Sending checks length by identity, room pic and rich level, then sends either a
 * bullet after a coin check or a plain chat message. Incoming bullets go to the danmaku view, with
 * overflow queued until an item ends. Layout changes count only between onResume and onPause, and
 * release detaches the listener.
 */
package cn.zenrevik.show.ui.room.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.jx.base.utils.EmoticonParser;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Emoticon;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.ui.chat.command.BulletCmd;
import cn.zenrevik.show.ui.chat.gift.SimpleUserInfo;
import cn.zenrevik.show.ui.common.KwDialog;
import cn.zenrevik.show.ui.livebase.danmaku.LiveDanmakuItem;
import cn.zenrevik.show.ui.livebase.danmaku.LiveDanmakuView;
import cn.zenrevik.show.ui.room.adapter.EmoticonViewPageAdapter;
import cn.zenrevik.show.ui.utils.UIUtils;
import cn.zenrevik.show.ui.view.ToggleImageView;
import cn.zenrevik.show.ui.view.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 聊天输入框控制器
 */
public class RoomInputControl {

	private static final String TAG = "RoomInputControl";
	// 输入根view
	View inputRootView;
	EditText chatEditText;
	View emoticonPanel;
	private ToggleImageView bulletSwitch;
	/**
	 * Gates the layout listener; set by onResume and cleared by onPause.
	 */
	boolean resumed;
	/**
	 * While true, hideInputRoot does nothing, so the input root stays up beneath the emoticon
	 * panel.
	 */
	boolean emoticonMode;
	boolean keyboardVisible;
	/**
	 * Last measured keyboard height; the layout listener ignores passes that yield the same value.
	 */
	int keyboardHeight;
	Context context;
	/**
	 * One SpannableString per inserted emoticon, in insertion order; cleared on pause and resume,
	 * so the delete key only reaches emoticons added since then.
	 */
	List emoticonSpans = new ArrayList();
	SoftKeyboardListener softKeyboardListener;
	View containerView;
	private LiveDanmakuView danmakuView;
	/**
	 * Set INVISIBLE while the input is shown and back to VISIBLE whenever hideInputRoot runs.
	 */
	private ArrayList hideableViews;
	/**
	 * Bullets held back while the danmaku view already has more than two waiting.
	 */
	private Queue pendingBullets = new LinkedList();
	/**
	 * Each view's bottom margin is set to the keyboard height; its layout params are cast to
	 * RelativeLayout.LayoutParams.
	 */
	private ArrayList marginViews;

	/**
	 * 初始化时输入框根view的padding
	 */
	private int basePaddingBottom;

	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

	/**
	 * Field initializers, including both listeners and statusBarHeight = -1, run before this body,
	 * so the listeners already exist when initViews and initEmoticonPager attach them.
	 */
	public RoomInputControl(Context context, View containerView) {
		this.context = context;
		this.containerView = containerView;
		hideableViews = new ArrayList();
		marginViews = new ArrayList();
		initViews();
		initEmoticonPager();
		statusBarHeight = getStatusBarHeight();
	}

	/**
	 * 调整输入框view位置，该方法主要是在软键盘变化时被调用，改变输入框view的bottom padding，
	 * 使输入框跟随软键盘。
	 * 
	 * @param keyboardHeight 软键盘高度
	 */
	private void adjustFrame(int keyboardHeight) {
		// 0x20: softInputMode中的adjustPan位
		if ((MainActivity.getInstance().getWindow().getAttributes().softInputMode & 0x20) != 0) {
			// Acts only when the keyboard is gone or the chat box has focus, so a keyboard opened
			// for another field leaves the input root alone.
			if (keyboardHeight <= 0 || chatEditText.isFocused()) {
			int paddingLeft = inputRootView.getPaddingLeft();
			int paddingTop = inputRootView.getPaddingTop();
			int paddingRight = inputRootView.getPaddingRight();
			// Example: base padding 10 and keyboard 800 give 810; a height of 0 restores 10.
			int paddingBottom = basePaddingBottom + keyboardHeight;
			// 当前paddingBottom
			int curPaddingBottom = inputRootView.getPaddingBottom();
			LogMgr.debug(TAG, "adjustFrame: keyBoardHeight = " + keyboardHeight
					+ " paddingBottom = " + paddingBottom + " curPaddingBottom = "
					+ curPaddingBottom);
			// Skips setPadding when nothing changed, since each padding change triggers another
			// layout pass.
			if (curPaddingBottom != paddingBottom) {
				inputRootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				if (keyboardHeight > 0) {
					inputRootView.setVisibility(View.VISIBLE);
				} else {
					// Goes through hideInputRoot, which keeps the root visible in emoticon mode.
					hideInputRoot();
				}
			}
			// Margins are applied even when the padding was already right.
			applyBottomMargin(keyboardHeight);
			}
		}
	}

	/**
	 * 使用底部Margin,让某些控件跟随键盘高度保持在键盘上面
	 */
	private void applyBottomMargin(int bottom) {
		if(marginViews == null || marginViews.size() == 0)
			return;
		
		for (Object obj : marginViews)
		{
			View view = (View) obj;
			if (view != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				int left = lp.leftMargin;
				int top = lp.topMargin;
				int right = lp.rightMargin;
				
				int b = bottom;
				b += 0;
				// Layout params are only reassigned when the bottom margin actually differs.
				if (lp.bottomMargin != b) {
					lp.setMargins(left, top, right, b);
					view.setLayoutParams(lp);
				}
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		View emotionBtn = containerView.findViewById(R.id.liveroom_emoticon_btn);
		ImageView sendBtn = (ImageView) containerView.findViewById(R.id.send_btn);
		emotionBtn.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);

		bulletSwitch = (ToggleImageView) containerView
				.findViewById(R.id.switch_bullet_screen);
		// The bullet switch always starts off, matching the plain chat hint.
		bulletSwitch.setChecked(false, R.drawable.kwjx_btn_fly_screen_off);
		bulletSwitch.setOnClickListener(clickListener);

		danmakuView = (LiveDanmakuView) containerView.findViewById(R.id.bullet_view);
		// Each finished danmaku item frees a slot, so queued bullets are fed in then.
		danmakuView.setOnDanmakuItemEndListener(new LiveDanmakuView.OnDanmakuItemEndListener() {

			@Override
			public void onEnd() {
				drainBulletQueue();
			}
		});
		danmakuView.show();
		inputRootView = containerView.findViewById(R.id.liveroom_input_root);
		// 记录初始paddingBottom
		basePaddingBottom = inputRootView.getPaddingBottom();

		chatEditText = (EditText) containerView.findViewById(R.id.liveroom_chat_edittext);
		chatEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chatEditText.requestFocus();
				showInputNow();
			}
		});
		// Derives the keyboard height from how much of the container the visible window frame no
		// longer covers.
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (!resumed)
					return;
				Rect r = new Rect();
				chatEditText.getWindowVisibleDisplayFrame(r);
				// Passes whose visible frame starts exactly at the status bar height are ignored;
				// with -1 this check is off.
				if (statusBarHeight != -1) {
					if (r.top == statusBarHeight) {
						return;
					}
				}
				int screenHeight = containerView.getHeight();
				// Example: container 1920 high, frame top 0 and bottom 1120 give 800; a
				// full-height frame gives 0.
				int thisKeyboardHeight = screenHeight - (r.bottom - r.top);
				LogMgr.debug(TAG, "onGlobalLayout: screenHeight = " + screenHeight + " thisKeyboardHeight = "
						+ thisKeyboardHeight + " keyBoardHeight = " + keyboardHeight +
						" r.bottom = " +	r.bottom + " r.top = " + r.top + " mStatusBarHeight = " + statusBarHeight);
				if (keyboardHeight == thisKeyboardHeight) {
					return;
				}

				keyboardHeight = thisKeyboardHeight;
				adjustFrame(keyboardHeight);

				if (keyboardHeight > 0) {
					keyboardVisible = true;
					// Persisted so showInputView can place the input before the next measurement
					// arrives.
					saveKeyboardHeight(keyboardHeight);
					if (softKeyboardListener != null)
						softKeyboardListener.onSoftKeyBoardChange(true);
				} else {
					keyboardVisible = false;
					if (softKeyboardListener != null)
						softKeyboardListener.onSoftKeyBoardChange(false);
				}
			}
		};
		chatEditText.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		// Tapping the input root's own area hides input, keyboard and emoticon panel.
		inputRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInput();
			}
		});
	}
	
	private void initEmoticonPager() {
		ViewPager emoticonViewPager = (ViewPager) containerView
				.findViewById(R.id.emoticon_viewpager);
		// The adapter reports taps on emoticons to itemClickListener, which inserts or deletes
		// spans.
		EmoticonViewPageAdapter adapter = new EmoticonViewPageAdapter(context,
				itemClickListener);
		emoticonViewPager.setAdapter(adapter);
		CirclePageIndicator indicatorView = (CirclePageIndicator) containerView
				.findViewById(R.id.emoticon_indicator);
		indicatorView.setViewPager(emoticonViewPager);
		emoticonPanel = containerView.findViewById(R.id.emoticon_input_normal);
	}

	/**
	 * Bullets without a user are dropped; the item is sized to the danmaku view's current width.
	 */
	private void addBulletItem(BulletCmd bullet) {
		if (danmakuView != null && bullet != null) {
			SimpleUserInfo user = bullet.getUser();
			if (user != null) {
				LiveDanmakuItem item = new LiveDanmakuItem(context, user.getNickname(), bullet.getWord(), user.getPicUrl(), danmakuView.getWidth());
				danmakuView.addItem(item);
			}
		}
	}
	/**
	 * Initialized to -1 before the constructor body, which then overwrites it with the measured
	 * value.
	 */
	int statusBarHeight = -1;
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.liveroom_emoticon_btn: { // 表情
				// Toggles: a shown panel gives way to the keyboard, otherwise emoticonMode is set
				// before hiding the keyboard so hideInputRoot leaves the root visible.
				if (isEmoticonShown()) {
					hideEmoticonPanel();
					showInputNow();
				} else {
					emoticonMode = true;
					hideSoftKeyboard();
					showEmoticonPanel();
				}
				break;
			}
			case R.id.send_btn: { // 发送按钮
				// Whitespace-only text is rejected, but the untrimmed text is what gets sent.
				if (TextUtils.isEmpty(chatEditText.getText().toString().trim())) {
					ToastUtil.show("请输入内容");
					return;
				}
				String sendText = chatEditText.getText().toString();

				// Text is cleared and the input hidden only when the length check passes, so
				// over-long text stays for editing.
				if (checkMessageLength(sendText)) {
					sendBulletMessage(sendText);
					chatEditText.setText("");
					hideInput();
				}
				break;
			}
			case R.id.switch_bullet_screen: { // 开关弹幕
				toggleBulletScreen();
				break;
			}
			default:
				break;
			}
		}
	};




	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			if (chatEditText != null) {
				Emoticon emoticon = (Emoticon) parent.getAdapter().getItem(position);
				try {
					String code = emoticon.code;
					if (StringUtils.isNotEmpty(code)) {
						// This code marks the delete key rather than an emoticon.
						if ("emotionDel".equals(code)) {
							if (emoticonSpans.size() > 0) {
								// Removes the text covered by the newest tracked emoticon, wherever
								// it now sits, then drops that entry.
								SpannableString last = (SpannableString) emoticonSpans.get(emoticonSpans.size()-1);
								ImageSpan[] lastSpans = last.getSpans(0, last.length(), ImageSpan.class);
								Editable text = chatEditText.getEditableText();
								if (lastSpans.length > 0) {
									int spanStart = text.getSpanStart(lastSpans[0]);
									int spanEnd = text.getSpanEnd(lastSpans[0]);
									// If the user already erased that emoticon the span is no
									// longer in the text and nothing is deleted, but its entry is
									// still dropped.
									if (spanStart >= 0 && spanEnd > spanStart) {
										text.delete(spanStart, spanEnd);
									}
								}
								emoticonSpans.remove(emoticonSpans.size()-1);
							}
						} else {
							Editable editable = chatEditText.getText();
							// The 50-character cap counts raw code characters: 45 existing plus a
							// 6-character code gives 51 and the tap is ignored.
							if (editable != null && editable.length() + code.length() > 50) {
								return;
							}
							Drawable drawable = context.getResources().getDrawable(emoticon.resId);
							// Every emoticon is drawn as a 20dp square regardless of its image
							// size.
							drawable.setBounds(0, 0, ScreenUtility.dip2px(context,20.0F), ScreenUtility.dip2px(context,20.0F));
							ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
							SpannableString spannableString = new SpannableString(code);
							spannableString.setSpan(imageSpan, 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							emoticonSpans.add(spannableString);
							// Inserted at the cursor's selection start, replacing nothing.
							chatEditText.getEditableText().insert(chatEditText.getSelectionStart(), spannableString);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 展示弹幕，等待中的弹幕过多时先放入队列
	 * 
	 * @param cmd
	 */
	public void enqueueBullet(BulletCmd cmd) {
		if (danmakuView != null) {
			// Example: a wait count of 3 queues the bullet; 2 or less shows it now.
			if (danmakuView.getWaitSize() > 2) {
				pendingBullets.add(cmd);
			} else {
				addBulletItem(cmd);
			}
		}
	}

	/**
	 * After this the control keeps no views or lists; drainBulletQueue still works because it
	 * treats a null danmaku view as a sink.
	 */
	public void release() {
		if (danmakuView != null) {
			danmakuView.setVisibility(View.GONE);
			danmakuView.clear();
			danmakuView = null;
			//系统GC
			System.gc();
		}
		if (emoticonSpans != null) {
			emoticonSpans.clear();
			emoticonSpans = null;
		}
		if (softKeyboardListener != null) {
			softKeyboardListener = null;
		}
		if (hideableViews != null) {
			hideableViews.clear();
			hideableViews = null;
		}
		if (marginViews != null) {
			marginViews.clear();
			marginViews = null;
		}
		if(globalLayoutListener != null && chatEditText != null){
			// Below API 16 only the older removeGlobalOnLayoutListener name exists.
			if(Build.VERSION.SDK_INT<16){
				chatEditText.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
			}else{
				chatEditText.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
			}
		}
	}

	/**
	 * 隐藏软键盘
	 */
	final void hideSoftKeyboard() {
		if (chatEditText != null) {
			// Asks only while the keyboard is believed shown, falling back to hideSoftInput when
			// hideKeyboard returns false.
			if (keyboardVisible) {
				if (!UIUtils.hideKeyboard(chatEditText)) {
					UIUtils.hideSoftInput(context);
				}
			}
		}
		// Without the adjustPan bit adjustFrame never runs, so the input root is hidden directly
		// here.
		if ((MainActivity.getInstance().getWindow().getAttributes().softInputMode & 0x20) == 0) {
			hideInputRoot();
		}
	}

	/**
	 * 显示输入框并弹出软键盘
	 */
	public void showInputNow() {
		showInput(0);
	}

	/**
	 * 弹幕开启时发送弹幕，余额不足则提示；否则发送普通消息
	 */
	final void sendBulletMessage(String text) {
		if (isBulletChecked()) {
			RoomInfo info = ModMgr.getRoomMgr().getCurrentRoomInfo();
			if (info == null)
				return;
			UserPageInfo user = ModMgr.getUserinfoXCMgr().getCurrentUser();
			if (user == null)
				return;
			int coin;
			try {
				// A non-numeric coin string counts as 0, which leads to the recharge dialog.
				coin = Integer.valueOf(user.getCoin());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				coin = 0;
			}
			// Bullets need at least 500 coins; 499 opens a dialog whose OK button opens recharge.
			if (500 > coin) {
				KwDialog dialog = new KwDialog(context, -1);
				dialog.setTitle(R.string.videoview_error_title);
				dialog.setMessageRes(R.string.alert_no_showb);
				dialog.setOkButton(R.string.alert_confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JumpUtils.openStarCoinRecharge();
					}
				});
				dialog.setCancelButton(R.string.alert_cancel, null);
				dialog.setCloseVisible(false);
				dialog.showWithMode(3);
			} else {
				ModMgr.getChatMgr().sendBullet(info.getRoomId(), text);
			}
		} else {
			sendMessage(text);
		}
	}

	/**
	 * 发送普通消息
	 */
	public void sendMessage(String text) {
		RoomInfo info = ModMgr.getRoomMgr().getCurrentRoomInfo();
		// On success the listener is told, pkPoint rises by 1, and pkRank rises by 1 when the text
		// exceeds 10 bytes in the default charset; "hello" (5 bytes) only adds the point.
		if (ModMgr.getChatMgr().sendChatMessage(info.getChatInfo(), "", text)) {
			if (softKeyboardListener != null) {
				softKeyboardListener.onSendMsg(isBulletChecked(), text);
			}
			info.setPkPoint(info.getPkPoint()+1);
			if(text.getBytes().length>10){
				info.setPkRank(info.getPkRank() +1);
			}
		}		
	}
	
	/**
	 * 发送普通消息
	 */
	public void sendMessageChecked(String text) {
		RoomInfo info = ModMgr.getRoomMgr().getCurrentRoomInfo();
		// Same as sendMessage except that a missing room info returns without sending.
		if(info == null)
			return;
		if (ModMgr.getChatMgr().sendChatMessage(info.getChatInfo(), "", text)) {
			if (softKeyboardListener != null) {
				softKeyboardListener.onSendMsg(isBulletChecked(), text);
			}
			info.setPkPoint(info.getPkPoint()+1);
			if(text.getBytes().length>10){
				info.setPkRank(info.getPkRank() +1);
			}
		}		
	}
    
	public boolean checkMessageLength(String text) {
		int level;
		int curIdentity;
		int curPic;
		boolean b = false;
		UserPageInfo user = ModMgr.getUserinfoXCMgr().getCurrentUser();
		RoomInfo info = ModMgr.getRoomMgr().getCurrentRoomInfo();
		if(info == null){
			return false;
		}
		// A null user or any non-numeric field throws here and the message is refused.
		try {
			curIdentity = Integer.parseInt(user.getIdentity());
			curPic = Integer.parseInt(info.getPic());
			level = Integer.parseInt(user.getRichLvl());
		} catch (Throwable e) {
			// 信息解析失败时不允许发送
			return b;
		}

		// Limits, counting text without emoticons: identity bit 1 or room pic 11 or 12 allow 200,
		// rich level 3 and up 200, levels 1 and 2 100, below that 50; a level 2 user with 120
		// characters is refused with a toast.
		if ((curIdentity & 1) == 1 || curPic == 11 || curPic == 12) {
			if ((EmoticonParser.getInstance().countCharsWithoutEmoticons(text) > 200)) {
				Toast.makeText(context.getApplicationContext(),
						"每次发言不能超过200个字~", Toast.LENGTH_SHORT)
						.show();
				return b;
			}
		} else if (level >= 3) {
			if ((EmoticonParser.getInstance().countCharsWithoutEmoticons(text) > 200)) {
				Toast.makeText(context.getApplicationContext(),
						"提示：每次发言不能超过200个字~", Toast.LENGTH_SHORT)
						.show();
				return b;
			}
		} else if (level >= 1) {
			if ((EmoticonParser.getInstance().countCharsWithoutEmoticons(text) > 100)) {
				Toast.makeText(context.getApplicationContext(),
						"提示：一富到三富每次发言不能超过100个字~",
						Toast.LENGTH_SHORT).show();
				return b;
			}
		} else {
			if ((EmoticonParser.getInstance().countCharsWithoutEmoticons(text) > 50)) {
				Toast.makeText(context.getApplicationContext(),
						"提示：新人每次发言不能超过50个字~",
						Toast.LENGTH_SHORT).show();
				return b;
			}
		}
		b = true;
		return b;
	}

	/**
	 * 显示原生输入框，并弹出软键盘
	 * 
	 * @param delay 未使用
	 */
	public void showInput(long delay) {
		// Positions the input first, then requests the keyboard.
		showInputView();
		UIUtils.showKeyboard(chatEditText);
	}

	public void hideInput() {
		if (softKeyboardListener != null) {
			// Listeners hear the prepare event before anything hides; the root is tried first but
			// stays up in emoticon mode until hideEmoticonPanel clears that flag.
			softKeyboardListener.onSoftKeyBoardChangePrepare(false);
		}
		hideInputRoot();
		hideEmoticonPanel();
		hideSoftKeyboard();
	}
	/**
	 * 显示输入视图
	 */
	private void showInputView() {
		if (isEmoticonShown()) {
			hideEmoticonPanel();
		}
		if ((this.bulletSwitch != null) && (!this.bulletSwitch.isShown())) {
			this.bulletSwitch.setVisibility(View.VISIBLE);
		}
		if (inputRootView != null) {
			int savedKeyboardHeight = getSavedKeyboardHeight();
			LogMgr.debug(TAG, "beforeShowInputView: tempkeyboardHeight = " + savedKeyboardHeight + " isShown = " + inputRootView.isShown());
			// With a saved height the input is placed above the expected keyboard at once; on
			// first use the height is 0 and placement waits for the layout listener.
			if (savedKeyboardHeight > 0) {
				// 输入框根据软键盘高度自动适应
				chatEditText.requestFocus();
				adjustFrame(savedKeyboardHeight);
				if (inputRootView != null && !inputRootView.isShown()) {
					// A root still hidden becomes visible 100 ms later.
					inputRootView.postDelayed(new Runnable() {
						public void run() {
							inputRootView.setVisibility(View.VISIBLE);
							LogMgr.debug(TAG, "beforeShowInputView: inputRootView VISIBLE tempkeyboardHeight = " + savedKeyboardHeight);
						}
					}, 100);
				}
			}
			hideViews();
			if (softKeyboardListener != null) {
				softKeyboardListener.onSoftKeyBoardChangePrepare(true);
			}
		}
	}

	/**
	 * 表情面板是否已显示
	 */
	final boolean isEmoticonShown() {
		return ((emoticonPanel != null) && (emoticonPanel.isShown()));
	}

	/**
	 * 隐藏表情面板
	 */
	final boolean hideEmoticonPanel() {
		if (emoticonPanel != null) {
			// Cleared even when the panel is already hidden; true is returned only if this call
			// hid it.
			emoticonMode = false;
			if (emoticonPanel.isShown()) {
				emoticonPanel.setVisibility(View.GONE);
				// With emoticonMode now false, this really hides the root and restores
				// hideableViews.
				hideInputRoot();
				return true;
			}
		}
		return false;
	}

	private void hideInputRoot() {
		if (emoticonMode)
			return;
		if (inputRootView != null && inputRootView.isShown()) {
			inputRootView.setVisibility(View.GONE);
		}
		showHiddenViews();
	}

	private void showHiddenViews(){
		if(hideableViews != null && hideableViews.size() > 0){
			for(Object v : hideableViews){
				if(v != null && !((View)v).isShown()){
					((View) v).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private void hideViews(){
		if(hideableViews != null && hideableViews.size() > 0){
			for(Object v : hideableViews){
				if(v != null && ((View) v).isShown()){
					((View) v).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * 得到SharedPreferences
	 */
	private SharedPreferences getPreferences() {
		// A private preference file, mode 0, holding only the keyboard height.
		return MainActivity.getInstance().getSharedPreferences("keyboard", 0);
	}

	/**
	 * 保存键盘高度
	 * 
	 * @param height
	 */
	private void saveKeyboardHeight(int height) {
		SharedPreferences SharedPreferences = getPreferences();
		if (SharedPreferences != null) {
			SharedPreferences.edit().putInt("keyboardheight", height).apply();
		}
	}

	/**
	 * 获取保存的键盘高度
	 */
	public int getSavedKeyboardHeight() {
		SharedPreferences sharedPreferences = getPreferences();
		if (sharedPreferences != null) {
			// Returns 0 when nothing has been saved yet.
			return sharedPreferences.getInt("keyboardheight", 0);
		}
		return 0;
	}

	/**
	 * 显示表情面板
	 */
	final void showEmoticonPanel() {
		if (emoticonPanel != null) {
			emoticonMode = true;
			if (!emoticonPanel.isShown()) {
				// Appears 200 ms later, after the click handler has already asked the keyboard to
				// close.
				emoticonPanel.postDelayed(new Runnable() {
					public void run() {
						emoticonPanel.setVisibility(View.VISIBLE);
					}
				}, 200);
			}
		}
	}

	private boolean isBulletChecked() {
		return ((bulletSwitch != null) && (bulletSwitch.isChecked()));
	}

	/**
	 * 切换弹幕开关
	 */
	final void toggleBulletScreen() {
		if (chatEditText != null) {
			// Flips the switch together with its icon and the edit text hint.
			if (isBulletChecked()) {
				chatEditText.setHint(context.getString(R.string.chat_msg_hint));
				bulletSwitch.setChecked(false, R.drawable.kwjx_btn_fly_screen_off);
			} else {
				bulletSwitch.setChecked(true, R.drawable.kwjx_btn_fly_screen_on);
				chatEditText.setHint(context.getString(R.string.live_room_send_msg_hint));
			}
		}
	}

	/**
	 * 获取手机状态栏高度
	 */
	private int getStatusBarHeight() {
		int height = -1;
		int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Stays -1 when the system dimension is missing, which disables the status bar check in
		// the layout listener.
		if (statusBarId > 0) {
			height = context.getResources().getDimensionPixelSize(statusBarId);
		}
		return height;
	}

	public void setSoftKeyboardListener(SoftKeyboardListener l) {
		softKeyboardListener = l;
	}

	/**
	 * 弹幕队列等待执行函数
	 */
	final void drainBulletQueue() {
		if (pendingBullets != null) {
			while (!pendingBullets.isEmpty()) {
				// Feeds queued bullets while the view has at most two waiting and stops at the
				// first busy check; with no view, every bullet is polled and discarded.
				if (danmakuView == null || danmakuView.getWaitSize() <= 2) {
					BulletCmd bullet = (BulletCmd) pendingBullets.poll();
					addBulletItem(bullet);
				} else {
					return;
				}
			}
		}
	}

	public void setHint(String hint) {
		if (chatEditText != null) {
			chatEditText.setHint(hint);
		}
	}

	public void onPause() {
		resumed = false;
		if (emoticonSpans != null) {
			emoticonSpans.clear();
		}
	}

	public void onResume() {
		resumed = true;
		if (emoticonSpans != null) {
			emoticonSpans.clear();
		}
		// Resuming always closes any input left open, whether keyboard, root or emoticon panel.
		if (isInputActive()) {
			hideInput();
		}
	}

	/**
	 * 输入框是否处于激活状态
	 */
	public boolean isInputActive() {
		return (isInputVisible() || isEmoticonShown());
	}

	/**
	 * 输入框是否可见
	 */
	public boolean isInputVisible() {
		// True if the keyboard was last measured open, even when the root itself is hidden.
		return (keyboardVisible || (inputRootView != null && inputRootView.isShown()));
	}

	/**
	 * Prepare fires before showing or hiding, change fires after a measured keyboard change, and
	 * onSendMsg after a successful chat send.
	 */
	public interface SoftKeyboardListener {

		public void onSoftKeyBoardChange(boolean shown);

		public void onSoftKeyBoardChangePrepare(boolean shown);

		public void onSendMsg(boolean checked, String msg);

	}
}
