/*
 * Renders a vehicle entry announcement, "欢迎 [label][name]:  驾驶 car 进入房间 ", in one TextView and
 * starts CarAnimation on car_img with the car id, the message and the row position. Two specific
 * car ids swap the verb and the car name for fixed text. The layout depends on roomType.
 */
package cn.zenrevik.jx.chat.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.msg.EnterRoomMsg;
import cn.zenrevik.jx.chat.widget.animation.CarAnimation;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 座驾进入房间
 */
public class ChatRowEntry extends ChatRow {
	private TextView detail_text;
	private SimpleDraweeView car_img;

	public ChatRowEntry(Context context, MyMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	private void refreshEnterCarView(EnterRoomMsg enterRoomMsg, int position) {
		if(enterRoomMsg != null && enterRoomMsg.enterNickname != null){
			sb.clear();
			String nickName = enterRoomMsg.enterNickname;
			String userId = enterRoomMsg.enterUserId;
			senderSpan.setColor(Color.parseColor("#fcff24"));
			String onLine = enterRoomMsg.enterOnlineStatus;
			
			// The sender span keeps the real nickname and status; unlike ChatRowCommon, there is
			// no guest or anonymous substitution here.
			senderSpan.set(userId, nickName, onLine);
			sb.append("欢迎 ");

			SpannableString enterImg = matcherLabelImg(enterRoomMsg.ext, detail_text, simpleLabelImg);
			if(enterImg != null){
				sb.append(enterImg);
			}
			
			sb.append(senderSpan.getSpannable()).append(": ");

			String action = " 驾驶";
			String carName = enterRoomMsg.carName;
			
			// Car ids "6701" and "6702" replace the verb with " 驾驭" and the message's carName with
			// a fixed name; every other id keeps " 驾驶" and carName.
			if("6701".equals(enterRoomMsg.carId)){
				action = " 驾驭";
				carName = "飞龙神兽";
			}else if("6702".equals(enterRoomMsg.carId)){
				action = " 驾驭";
				carName = "独角神兽";
			}
			String space = " ";
			// For example, a carName of "跑车" gives " 驾驶 跑车", so two spaces follow the ": ".
			sb.append(action+space+carName);
			sb.append(space+"进入房间");
			detail_text.setText(sb.append(" "));
			//启动动画
			CarAnimation.start(context, enterRoomMsg.carId, enterRoomMsg, car_img, position);
		}
	}

	@Override
	protected void onFindViewById() {
		detail_text = (TextView) findViewById(R.id.enter_text);
		car_img = (SimpleDraweeView) findViewById(R.id.car_img);
		if (textSize > 0) {
			detail_text.setTextSize(textUnit, textSize);
		}
	}

	@Override
	protected void onInflateView() {
		// roomType 2 picks the audio entry layout and 3 the phone one; the later check overrides
		// the ternary.
		int layout = roomType == 2 ? R.layout.chat_list_item_audio_entry : R.layout.chat_list_item_entry;
		if(roomType == 3){
			layout = R.layout.chat_list_item_phone_entry;
		}
		inflater.inflate(layout, this);
	}

	@Override
	public void onSetUpView() {
		refreshEnterCarView((EnterRoomMsg) message.getBody(), position);
	}

}
