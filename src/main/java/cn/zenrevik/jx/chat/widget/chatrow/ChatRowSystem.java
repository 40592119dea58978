/*
 * Renders system notices in a chat list row. onSetUpView picks a formatter from the message's cmd
 * string and casts the body to the matching message type. Each formatter clears the shared builder
 * sb, refills it with plain text and the clickable name spans from senderSpan and receiveSpan, and
 * sets the result on contentView. onFindViewById looks up tv_content in the layout that
 * onInflateView inflates into this row, and every refresh method depends on that view having been
 * found.
 */
package cn.zenrevik.jx.chat.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.msg.GiftSendMsg;
import cn.zenrevik.jx.chat.msg.KickMsg;
import cn.zenrevik.jx.chat.msg.LuckyGiftMsg;
import cn.zenrevik.jx.chat.msg.RoleMsg;
import cn.zenrevik.jx.chat.msg.SystemMsg;

public class ChatRowSystem extends ChatRow {

	public ChatRowSystem(Context context, MyMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	
    private TextView contentView;

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setTextColor(getResources().getColor(R.color.rgbfcff24));
        // The text size is overridden only for a positive textSize; zero or a negative value keeps
        // the size from the layout.
        if(textSize > 0) contentView.setTextSize(textUnit, textSize);
    }

    @Override
    protected void onInflateView() {
    	int layout = R.layout.chat_list_item_system;
    	// roomType 2 and 3 choose other layouts, and every other value, including 0, uses the
    	// system layout. Each layout needs a tv_content TextView, or contentView is null in
    	// onFindViewById.
    	if(roomType==2) layout = R.layout.chat_list_item_audio_common;
    	else if(roomType==3) layout = R.layout.chat_list_item_phone_common;
        inflater.inflate(layout, this);
    }

    @Override
    public void onSetUpView() {
    	// The comparisons are case-sensitive. Any command not listed here, including a new one,
    	// goes to the SystemMsg branch, so its body must really be a SystemMsg or the cast throws
    	// ClassCastException.
    	if(message.getCmd().equals("notifyluckygift")){
    		refreshLuckyGiftMsg((LuckyGiftMsg) message.getBody());
    	}else if(message.getCmd().equals("notifyrole")){
    		refreshRoleView((RoleMsg) message.getBody());
    	}else if(message.getCmd().equals("notifykick")){
    		refreshKickView((KickMsg) message.getBody());
    	}else{
    		refreshSystemView((SystemMsg) message.getBody());
    	}
    }

	/**
	 * If body or its target nickname is null, the row keeps its previous text. type chooses the
	 * wording: 1 kicked, 2 muted for five minutes, 4 unmuted, 5 and 6 refused because of member
	 * privilege. For types 1 and 2 the target is plain text, and for 4 to 6 it is a clickable
	 * receiveSpan. Any other type shows only the prefix.
	 */
	private void refreshKickView(KickMsg body) {
		if(body!=null && body.toNickname!=null){
	    	sb.clear();
	    	sb.append("系统消息: ");
	    	if(body.type==1){
				sb.append(body.toNickname).append(" ");
				sb.append("被").append(" ");
				// Visibility "1" makes NameSpan show the real name and accept clicks.
				senderSpan.set(body.fromUserId, body.fromNickname, "1");
				sb.append(senderSpan.buildSpannable()).append(" ");
				sb.append("踢出房间");
			}else if(body.type==2){
				sb.append(body.toNickname).append(" ");
				sb.append("被").append(" ");
				senderSpan.set(body.fromUserId, body.fromNickname, "1");
				sb.append(senderSpan.buildSpannable()).append(" ");
				sb.append("禁言5分钟");
			}else if(body.type==4){
				receiveSpan.set(body.toUserId, body.toNickname, "1");
				sb.append(receiveSpan.buildSpannable()).append(" ");
				sb.append("被").append(" ");
				senderSpan.set(body.fromUserId, body.fromNickname, "1");
				sb.append(senderSpan.buildSpannable()).append(" ");
				sb.append("解除禁言");
			}else if(body.type==5){
				receiveSpan.set(body.toUserId, body.toNickname, "1");
				sb.append(receiveSpan.buildSpannable()).append(" ");
				sb.append("享有会员特权，无法被").append(" ");
				senderSpan.set(body.fromUserId, body.fromNickname, "1");
				sb.append(senderSpan.buildSpannable()).append(" ");
				sb.append("踢出房间");
			}else if(body.type==6){
				receiveSpan.set(body.toUserId, body.toNickname, "1");
				sb.append(receiveSpan.buildSpannable()).append(" ");
				sb.append("享有会员特权，无法被").append(" ");
				senderSpan.set(body.fromUserId, body.fromNickname, "1");
				sb.append(senderSpan.buildSpannable()).append(" ");
				sb.append("禁言");
			}
			// The trailing space means the text never ends inside a name span.
			contentView.setText(sb.append(" "));
		}
	}

	/**
	 * Returns without changing the view when either nickname is empty or the gift list is empty.
	 * Each gift adds its count, its name and the image from matcherGiftImg, with commas between
	 * gifts. For example, gifts (3, A) and (1, B) give "3个A" + image + "," + "1个B" + image.
	 */
	private void refreshLuckyGiftMsg(LuckyGiftMsg body) {
		if(body==null || TextUtils.isEmpty(body.fromNickname)||TextUtils.isEmpty(body.toNickname)) return;
		sb.clear();
		sb.append("系统消息: ");
		if(body.gifts==null||body.gifts.size()<=0) return;
			// The online statuses come from the message, so a status of "0" shows the hidden-user
			// name and ignores clicks (see NameSpan).
			senderSpan.setCustomColor(Color.parseColor("#fcff24"));
			senderSpan.set(body.fromUserId, body.fromNickname, body.fromOnlineStatus);
			receiveSpan.set(body.toUserId,body.toNickname,body.toOnlineStatus);
			// Both the receiver and the sender keep their click spans here.
			sb.append(receiveSpan.buildSpannable()).append(" 从 ");
			sb.append(senderSpan.buildSpannable());
			sb.append(" 送给的"+body.giftName+"中得到");
		for (int i = 0; i < body.gifts.size(); i++) {
			GiftSendMsg gift = (GiftSendMsg)body.gifts.get(i);
			if(gift!=null){
				sb.append(gift.count+"个"+gift.giftName);
				sb.append(matcherGiftImg(gift.giftId,contentView));
				// No comma is added after the entry at the last index.
				if(i<body.gifts.size()-1) sb.append(",");
			}
		}
		contentView.setText(sb.append(" "));
	}
	/**
	 * Role 12 and role 13 are appointments. Role 21 is a removal, and its wording depends on
	 * oldRole being 12 or 13. Any other combination shows only the prefix plus a space.
	 */
	private void refreshRoleView(RoleMsg body) {
		if(body==null)return ;
		String role = body.nickname;
	    sb.clear();
		sb.append("系统消息: ");
		if(body.role==12){
			senderSpan.set(body.userId, role, "1");
			sb.append(senderSpan.buildSpannable()).append(" ");
			sb.append("被任命为房间管理");
		}else if(body.role==13){
			senderSpan.set(body.userId, role, "1");
			sb.append(senderSpan.buildSpannable()).append(" ");
			sb.append("被任命为房间场控");
		}else if(body.role==21){
			if(body.oldRole==12){
				senderSpan.set(body.userId, role, "1");
				sb.append(senderSpan.buildSpannable()).append(" ");
				sb.append("被取消房间管理员任命");
			}else if(body.oldRole==13){
				senderSpan.set(body.userId, role, "1");
				sb.append(senderSpan.buildSpannable()).append(" ");
				sb.append("被取消房间场控任命");
			}
		}
		contentView.setText(sb.append(" "));
	}
	/**
	 * The first "|" in content is replaced by the clickable user name, but only when both userId
	 * and nickname are non-empty. For example, "A|B" with nickname N becomes "A" + span(N) + "B".
	 * With no "|", indexOf gives -1 and the content shows unchanged. A userId that is not numeric
	 * makes NameSpan.set throw NumberFormatException.
	 */
	public void refreshSystemView(SystemMsg body) {
		if(body!=null){
    		sb.clear();
    		sb.append(body.content);
    	    if(StringUtils.isNotEmpty(body.userId)&&StringUtils.isNotEmpty(body.nickname)){
    	    	senderSpan.setCustomColor(Color.parseColor("#fcff24"));
    	    	senderSpan.set(body.userId, body.nickname, body.onlineStatus); 
    			int start = body.content.indexOf("|");
    			if(start >0|| start==0){
    				sb.replace(start,start+1, senderSpan.buildSpannable());
    			}
    	    }
    		contentView.setText(sb.append(" "));
    	}
	}


}
