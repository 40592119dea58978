/*
 * Renders a VIP entry row with a label image and the sender's name. The first time a given
 * EnterRoomMsg is shown, the row slides in and then the welcome icon slides across. The selected
 * flag on the message records that the animation has run, so showing the same message again
 * doesn't replay it. The layout depends on roomType.
 */
package cn.zenrevik.jx.chat.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.msg.EnterRoomMsg;

/**
 * VIP进入房间
 */
public class ChatRowEntryVip extends ChatRow {
	private TextView detail_text;
	/**
	 * Visible only while its slide animation is running; the animation listener toggles it.
	 */
	ImageView welcome_icon;
	private View enter_ll;

	public ChatRowEntryVip(Context context, MyMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	private void refreshVipEnterView(EnterRoomMsg enterRoomMsg) {
		if (enterRoomMsg != null && enterRoomMsg.enterNickname != null) {
			sb.clear();
			String nickName = enterRoomMsg.enterNickname;
			String userId = enterRoomMsg.enterUserId;
			String roomid = enterRoomMsg.roomId;
			senderSpan.set(userId, nickName, enterRoomMsg.enterOnlineStatus);
			senderSpan.setColor(Color.parseColor("#fcff24"));

			SpannableString enterImg = matcherLabelImg(enterRoomMsg.ext, detail_text,simpleLabelImg);

			if (enterImg != null) {
				sb.append(enterImg);
			}

			sb.append(senderSpan.getSpannable());
			String space = " ";
			detail_text.setText(sb.append(space));
			// The flag lives on the message, not on the view, so any row that later shows this
			// message skips the animation.
			if(!enterRoomMsg.isSelected()){
				enterRoomMsg.setSelected(true);
				//滑动动画
				TranslateAnimation anim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, 
						Animation.RELATIVE_TO_SELF, 0.0f);

				anim.setDuration(500);
				// Clearing first drops any animation still attached from an earlier message before
				// the new one starts.
				enter_ll.clearAnimation();
				enter_ll.setAnimation(anim);
				enter_ll.startAnimation(anim);
				
				// The icon crosses from one parent width to the left into place over 700 ms and
				// starts after a 500 ms offset, so it follows the row slide and ends at 1200 ms.
				TranslateAnimation anim2 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, -1.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f, 
						Animation.RELATIVE_TO_PARENT, 0.0f);
				anim2.setDuration(700);
				anim2.setStartOffset(500);
				anim2.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						welcome_icon.setVisibility(View.VISIBLE);
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						welcome_icon.setVisibility(View.GONE);							
					}
				});
				welcome_icon.clearAnimation();
				welcome_icon.setAnimation(anim2);
				welcome_icon.startAnimation(anim2);				
			}else{
				// On a later showing, the icon is hidden only if it is still visible and its last
				// animation has finished; an animation still running is left alone.
				Animation anim2 = welcome_icon.getAnimation();
				if(welcome_icon.isShown() && anim2 != null && anim2.hasEnded()){
					welcome_icon.setVisibility(View.GONE);
				}				
			}
		
		}
	}

	@Override
	protected void onFindViewById() {
		enter_ll = findViewById(R.id.ll_row);
		welcome_icon = (ImageView)findViewById(R.id.welcome_icon);
		detail_text = (TextView) findViewById(R.id.welcome_title);
		TextView detail_text2 = (TextView) findViewById(R.id.welcome_ic);
		if (textSize > 0) {
			detail_text.setTextSize(textUnit, textSize);
			// The secondary text is shrunk only in audio rooms and only when the layout contains
			// it; for example, textSize 20 gives 12.
			if(roomType == 2 && detail_text2!=null){
				detail_text2.setTextSize(textUnit, textSize-8);
			}
		}
	}

	@Override
	protected void onInflateView() {
		// Only roomType 2 gets the audio layout; all other values use the standard VIP entry
		// layout.
		int layout = roomType == 2 ? R.layout.chat_list_item_audio_entryvip : R.layout.chat_list_item_entryvip;
		inflater.inflate(layout, this);
	}

	@Override
	public void onSetUpView() {
		refreshVipEnterView((EnterRoomMsg) message.getBody());
	}

}
