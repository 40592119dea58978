/*
 * A chat list row with one line of text: for the "notifytruelovemsg" command it picks one of two
 * fixed prompts from the message's trueLove flag, and for any other command it shows the raw
 * command string. onSetUpView assumes onFindViewById has already run, since detail_text is only
 * assigned there.
 */
package cn.zenrevik.jx.chat.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.msg.TrueLoveMsg;

/**
 * 用于显示当天开始真爱任务和加入真爱团
 *
 */
public class ChatRowButton extends ChatRow{
	private TextView detail_text;

	public ChatRowButton(Context context, MyMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}



	private void refreshTrueloveView(TrueLoveMsg truelovemsg) {
		// A true flag gives the "start today's task" prompt; false gives the "join the group"
		// invitation.
		if(truelovemsg.trueLove){
			detail_text.setText("今天开始真爱团任务");
		}else{
			detail_text.setText("喜欢主播就加入TA的真爱团");
		}
	}

	@Override
	protected void onFindViewById() {
		detail_text = (TextView) findViewById(R.id.detail_text);
		if(textSize > 0){
			detail_text.setTextSize(textUnit, textSize);
		}
	}

	@Override
	protected void onInflateView() {
		// Only roomType 2 gets the audio variant; every other value, including 3, uses the
		// standard button layout.
		int layout = roomType == 2 ? R.layout.chat_list_item_audio_button : R.layout.chat_list_item_button;
		inflater.inflate(layout, this);
	}

	@Override
	public void onSetUpView() {
		// The command is assumed non-null, and for this command the body must be a TrueLoveMsg or
		// the cast fails.
		if(message.getCmd().equals("notifytruelovemsg")){
			refreshTrueloveView((TrueLoveMsg) message.getBody()); 
		}else{
			detail_text.setText(message.getCmd());
		}
	}

}
