/*
 * Shows an interactive guide row: guideType 0 to 3 picks the prompt text and the button label,
 * then the avatar is loaded from the message's picture with a default image behind it. Any command
 * other than the guide command shows its raw string in tv_content.
 */
package cn.zenrevik.jx.chat.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.msg.InteractiveGuideMsg;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用于显示互动引导 InteractiveGuideMsg
 *
 */
public class ChatRowGuide extends ChatRow{
	private TextView tv_content;
	private Button btn_guide;
	private SimpleDraweeView simpleDraweeView;

	public ChatRowGuide(Context context, MyMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}



	private void refreshGuideView(InteractiveGuideMsg guidemsg) {
		// A guideType outside 0 to 3 leaves the text and the button label unchanged, but the
		// picture is still loaded.
		int guideType = guidemsg.guideType;
		if(guideType == 0){//关注
			tv_content.setText("@我 喜欢就关注我吧");
			btn_guide.setText("关注");
		}else if(guideType == 1){//设置个人资料
			// guideNickname is inserted as-is; a null value would appear as the text "null".
			tv_content.setText("欢迎"+guidemsg.guideNickname+"，修改个人资料让我认识你吧");
			btn_guide.setText("修改");
		}else if(guideType == 2){//送礼物
			tv_content.setText("@我 送我一支玫瑰吧，么么哒");
			btn_guide.setText("赠送");
		}else if(guideType == 3){//聚星投票
			tv_content.setText("用酷我聚星APP投票，投票加成5%");
			btn_guide.setText("立即打开");
		}
		// The default chat picture is set as placeholder and failure image in every case.
		simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.chat_default_pic);
		simpleDraweeView.getHierarchy().setFailureImage(R.drawable.chat_default_pic);
		// The hierarchy images are set before the URI so the default picture covers both loading
		// and failure.
		simpleDraweeView.setImageURI(guidemsg.picture);
	}

	@Override
	protected void onFindViewById() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_guide = (Button)findViewById(R.id.btn_guide); 
		simpleDraweeView = (SimpleDraweeView)findViewById(R.id.iv_user_img);
	}

	@Override
	protected void onInflateView() {
		inflater.inflate(R.layout.chat_list_item_guide, this);
	}

	@Override
	public void onSetUpView() {
		// The command is assumed non-null, and for this command the body must be an
		// InteractiveGuideMsg or the cast fails.
		if(message.getCmd().equals("notifyinteractiveguidemsg")){
			refreshGuideView((InteractiveGuideMsg) message.getBody()); 
		}else{
			tv_content.setText(message.getCmd());
		}
	}
}
