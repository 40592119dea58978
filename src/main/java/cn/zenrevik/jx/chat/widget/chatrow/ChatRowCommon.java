/*
 * Renders most text chat events into one TextView. onSetUpView measures the glyph height once,
 * then switches on the message command to set a base text colour and call one builder. Each
 * builder clears the shared builder sb, appends the sender span, an optional label image, room
 * tags and the body, and then sets sb on contentView. When roomType is 2, each builder drops the
 * sender prefix or replaces it with a fixed word. An unknown command is shown as its raw string.
 */
package cn.zenrevik.jx.chat.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.base.utils.EmoticonParser;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.msg.ChatMsg;
import cn.zenrevik.jx.chat.msg.EnterRoomMsg;
import cn.zenrevik.jx.chat.msg.GiftSendMsg;
import cn.zenrevik.jx.chat.msg.RobPacketMsg;
import cn.zenrevik.jx.chat.msg.SelectSongMsg;
import cn.zenrevik.jx.chat.msg.ShareMsg;
import cn.zenrevik.jx.chat.widget.span.ShareSpan;

import java.net.URLDecoder;

public class ChatRowCommon extends ChatRow {
	private TextView contentView;
	/**
	 * Pixel height of the glyph "我", measured once in onSetUpView and passed to EmoticonParser; 0
	 * means not yet measured.
	 */
	int textHight = 0;

	public ChatRowCommon(Context context, MyMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	/**
	 * If the message or its nickname is null, nothing is written and the view keeps its current
	 * text.
	 */
	private void refreshEnterView(EnterRoomMsg enterRoomMsg) {
		if(enterRoomMsg != null && enterRoomMsg.enterNickname != null){
			sb.clear();
			// Audio rooms show only a fixed greeting, so the sender span is never built here even
			// though sb was cleared.
			if(roomType == 2){
				contentView.setText("我来了");
			}else{
				String nickName = enterRoomMsg.enterNickname;
				String userId = enterRoomMsg.enterUserId;
				String status = enterRoomMsg.enterOnlineStatus; 
				// enterUserId must be non-null here; for example, an id of "1234567890" is shown
				// as "游客1234567890" with status forced to "0".
				if (userId.length() >= 10) {// 10位及以上说明为游客
					nickName = "游客"+userId;
					status = "0";
				}else if("0".equals(enterRoomMsg.enterOnlineStatus)){//神秘人
					nickName = "神秘人";
					status = "0";
				}
				senderSpan.set(userId, nickName, status);
				senderSpan.setColor(Color.parseColor("#ce7400"));
				sb.append(senderSpan.getSpannable());
				sb.append(" 进入房间");
				contentView.setText(sb);			
			}
		}
	}

	/**
	 * Builds "[label][sender][ (room)][:] 送 [receiver] N个gift [gift image]"; the receiver wording
	 * depends on whether toUserId is the singer id, the current user or the PK opponent, and on
	 * pkStatus.
	 */
	private void refreshGiftSendView(GiftSendMsg giftMsg) {
		if( giftMsg != null && giftMsg.giftName != null){
			String giftName =  giftMsg.giftName;
			// toUserId is turned into a string so it can be compared with the string ids from
			// chatInitInfo.
			String toId = String.valueOf(giftMsg.toUserId);
			String myId = chatInitInfo.getSingerId();
			sb.clear();
			
			if (roomType != 2) {
				// 送  
				senderSpan.set(giftMsg.userId, giftMsg.nickname, giftMsg.onlineStatus);
                
				SpannableString enterImg = matcherLabelImg(giftMsg.ext, contentView, allLabelImg);
				if (enterImg != null) {
					sb.append(enterImg);
				}

				sb.append(senderSpan.getSpannable());

				// In PK mode the sender's room id is added only when ext exists, the id is
				// non-empty and not "0", and the sender's status isn't "0".
				if( giftMsg.pkStatus != 0){//pk 
					if (giftMsg.ext != null && StringUtils.isNotEmpty(giftMsg.ext.getUser1RoomId()) && !"0".equals(giftMsg.ext.getUser1RoomId()) && !"0".equals(giftMsg.onlineStatus)) {
						// Only ids of 1–9 characters are shown in parentheses, e.g. "8801" gives "
						// (8801) "; matcherStartNum still receives every id that passed the outer
						// check.
						if (giftMsg.ext.getUser1RoomId().length()<10 && giftMsg.ext.getUser1RoomId().length() > 0) {	
							sb.append(" (");
							sb.append(giftMsg.ext.getUser1RoomId());
							sb.append(") ");
						}

						matcherStartNum(giftMsg.ext.getUser1RoomId(), sb);
					}
					// The colon follows every PK gift, even when the room tag was skipped.
					sb.append(":");
				}
				sb.append(" ");

			}
			sb.append("送");
			
			//给	
			receiveSpan.set(giftMsg.toUserId, giftMsg.toNickname, giftMsg.toOnlineStatus);
			
			if(roomType == 2){
				// In audio rooms a gift to the singer reads "送给主播"; any other receiver is named.
				if(toId.equals(myId)){	
					sb.append("给主播");
				}else{
					sb.append("给").append(receiveSpan.getSpannable());
				}
			}else{
				if(giftMsg.pkStatus != 0){//pk
					// The order matters: a receiver who is both singer and current user also
					// matches the next test, so the "you" case must come first.
					if(toId.equals(myId) && toId.equals(chatInitInfo.getUserId())){//自己给自己的单场pk送礼物
						SpannableString mChannelSpan= new SpannableString(" 你 ");
						sb.append(mChannelSpan);
					}else if(toId.equals(myId)){
						SpannableString mChannelSpan= new SpannableString(" 红方 ");
						// The span runs from 1 to length-1 so the surrounding spaces stay
						// uncoloured; " 红方 " has length 4, so characters 1 to 3 are coloured.
						mChannelSpan.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.rgbce7400)), 1, mChannelSpan.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.append(mChannelSpan);
					}else if(toId.equals(chatInitInfo.getPkSingerId())){
						SpannableString mChannelSpan= new SpannableString(" 蓝方 ");
						mChannelSpan.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.rgbce7400)), 1, mChannelSpan.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.append(mChannelSpan);
					}else{
						sb.append(" ").append(receiveSpan.getSpannable()).append(" ");
					}
				}else{
					if(toId.equals(myId)){
						// A non-PK gift to the singer reads "送出" and names no receiver.
						sb.append("出");
					}else{
						sb.append(" ").append(receiveSpan.getSpannable());
						// The receiver's room tag follows the same rules as the sender's, using
						// User2RoomId and the receiver's online status.
						if (giftMsg.ext != null && StringUtils.isNotEmpty(giftMsg.ext.getUser2RoomId()) && !"0".equals(giftMsg.ext.getUser2RoomId()) && !"0".equals(giftMsg.toOnlineStatus)) {
							if (giftMsg.ext.getUser2RoomId().length()<10 && giftMsg.ext.getUser2RoomId().length() > 0) {	
								sb.append(" (");
								sb.append(giftMsg.ext.getUser2RoomId());
								sb.append(") ");
							}
							matcherStartNum(giftMsg.ext.getUser2RoomId(), sb);
						}
						sb.append(" ");			
					}
				}
			}

			// For example, count 3 and giftName "玫瑰" give "3个玫瑰 ".
			String giftCount = giftMsg.count+"个" + giftName + " ";
			
			if(giftMsg.pkStatus != 0){//pk
				SpannableString giftSpan = new SpannableString(giftCount);
				// The colour stops before the trailing space, at length-1.
				giftSpan.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.rgbfcff24)), 0, giftSpan.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(giftSpan);
			}else{
				sb.append(giftCount);
			}
			SpannableString giftImgSpan = matcherGiftImg(giftMsg.giftId,contentView);
			sb.append(giftImgSpan);
			contentView.setText(sb);
		}
	}

	/**
	 * Builds "[label][sender][ (room)]: @ [target][ (room)]: content " and highlights the whole
	 * row when the current user sent the message or is addressed.
	 */
	private void refreshPubChatView(ChatMsg chatMsg) {
		if(chatMsg != null && chatMsg.content != null){
			sb.clear();
			if (roomType != 2) {
				senderSpan.set(chatMsg.userId, chatMsg.nickname, "1");
				
				SpannableString enterImg = matcherLabelImg(chatMsg.ext, contentView, allLabelImg);
				if(enterImg != null){
					sb.append(enterImg);
				}
				sb.append(senderSpan.getSpannable());//name用户名
				// fromRoomId is assumed non-null; "0" means no room tag, otherwise the same 1–9
				// character rule as gift tags applies.
				if (!"0".equals(chatMsg.fromRoomId)) {
					if (chatMsg.fromRoomId.length()<10 && chatMsg.fromRoomId.length() > 0) {
						sb.append(" (");
						sb.append(chatMsg.fromRoomId);
						sb.append(") ");
					}
					matcherStartNum(chatMsg.fromRoomId, sb);
				}
				sb.append(": ");
			}
			if(!TextUtils.isEmpty(chatMsg.toNickname)){//@内容
				String myId = chatInitInfo.getSingerId();
				// An @ aimed at the singer shows the fixed label "主播" instead of the target's
				// nickname.
				boolean isMainTo = (StringUtils.isNotEmpty(myId) && myId.equals(chatMsg.toUserId))?true:false;//@主播
				if (isMainTo) {
					receiveSpan.set(chatMsg.toUserId, "主播", "1");
				}else{
					receiveSpan.set(chatMsg.toUserId, chatMsg.toNickname, "1");
				}
				sb.append("@ ");
				sb.append(receiveSpan.getSpannable());//到用户名
				// toRoomId is only read when toNickname is non-empty, and it must then be
				// non-null.
				if(!"0".equals(chatMsg.toRoomId)){
					if (chatMsg.toRoomId.length()<10 && chatMsg.toRoomId.length() > 0) {
						sb.append(" (");
						sb.append(chatMsg.toRoomId);
						sb.append(") ");
					}
					matcherStartNum(chatMsg.toRoomId, sb);
				}
				sb.append(": ");
			}
			// A space is appended to the content before it is parsed for emoticons and links.
			sb.append(EmoticonParser.getInstance().buildSpansWithUrls(chatMsg.content+" ", context, textHight, contentView));

			String masterId = chatInitInfo.getUserId();
			boolean isMaster = false;
			if (StringUtils.isNotEmpty(masterId) && (masterId.equals(chatMsg.userId) || masterId.equals(chatMsg.toUserId))) {
				isMaster = true;
			}
			
			// This overrides the white colour that onSetUpView set just before calling this
			// builder.
			if(isMaster){
				contentView.setTextColor(context.getResources().getColor(R.color.rgbd87fff));
			}else{
				contentView.setTextColor(context.getResources().getColor(R.color.white));
			}
			contentView.setText(sb);
		}
	}

	/**
	 * greetings must be non-null because concat is called on it; for example, greeting "恭喜" and
	 * coin 88 give "恭喜，我抢到88星币！" followed by a space.
	 */
	private void refreshRobPacketView(RobPacketMsg robPacketMsg) {
		if(robPacketMsg != null ){
			String greeting = robPacketMsg.greetings;
			String starCoinCount = robPacketMsg.coin +"";
			sb.clear();
			if (roomType != 2) {
				senderSpan.set(robPacketMsg.robUserId, robPacketMsg.robNickname, robPacketMsg.robOnlineStatus);
				
				SpannableString enterImg = matcherLabelImg(robPacketMsg.ext, contentView, allLabelImg);
				if (enterImg != null) {
					sb.append(enterImg);
				}
				sb.append(senderSpan.getSpannable());//继续中间的文字
				sb.append(": ");
			}
			greeting = greeting.concat("，我抢到");
			greeting = greeting.concat(starCoinCount+"星币！");
			// Unlike the chat body, the greeting goes through buildEmoticonSpans, which receives
			// no view.
			sb.append(EmoticonParser.getInstance().buildEmoticonSpans(greeting, context, textHight));
			contentView.setText(sb.append(" "));
		}
	}

	private void refreshSelectSongView(SelectSongMsg agreeFansMsg) {
		if(agreeFansMsg != null && agreeFansMsg.fansName != null){
			sb.clear(); 
			String fansName = agreeFansMsg.fansName;
			String onLine = agreeFansMsg.fansOnlineStatus;
			// A fan with online status "0" is shown under the fixed anonymous name in every status
			// branch.
			if("0".equals(onLine)){
				fansName = "神秘人";
			}

			String status = agreeFansMsg.status;//1为申请点歌,2为同意点歌，3为拒绝点歌
			if ("1".equals(status)) {
				// Only the request (status 1) carries a sender prefix; the agree and refuse lines
				// are worded as the singer's action.
				if (roomType != 2) {
					SpannableString enterImg = matcherLabelImg(agreeFansMsg.ext, contentView, allLabelImg);
					if (enterImg != null) {
						sb.append(enterImg);
					}
					senderSpan.set(agreeFansMsg.fansId, fansName, agreeFansMsg.fansOnlineStatus);
					sb.append(senderSpan.getSpannable());//继续中间的文字
					sb.append(": ");
				}	
				sb.append("我点了一首歌《").append(agreeFansMsg.songName).append("》，主播能唱么?");
			}else if("2".equals(status)){
				sb.append("主播同意了").append(fansName).append("的点歌");
			}else if("3".equals(status)){
				sb.append("主播拒绝了").append(fansName).append("点的歌《").append(agreeFansMsg.songName).append("》");
			}
			// A status other than 1, 2 or 3 leaves only this space, so the row looks blank.
			sb.append(" ");
			contentView.setText(sb);
		}
	}

	/**
	 * Builds "[sender]:分享了X的直播间[，content] 我也分享", colouring from the colon up to the share link,
	 * and makes the last four characters an underlined, clickable ShareSpan.
	 */
	private void refreshShareInfoView(ShareMsg shareMsg) {
		if(shareMsg != null && shareMsg.nickname != null){
			sb.clear();
			int senderBegin = 0;
			if (roomType != 2) {
				senderSpan.set(shareMsg.userId, shareMsg.nickname, "1");
				sb.append(senderSpan.getSpannable());
				// senderBegin sits just after the name, so the colour starts at the colon; in
				// audio rooms it stays 0, so "我" is coloured too.
				senderBegin = sb.length();
				sb.append(":");
			}else{
				sb.append("我");
			}
			sb.append("分享了"+shareMsg.singerName+"的直播间");
			String myChatId = chatInitInfo.getUserId();
			// The percent-decoded share text is added only for the current user's own first share
			// (shareCount == 1).
			if (StringUtils.isNotEmpty(myChatId) && myChatId.equals(shareMsg.userId) && shareMsg.shareCount == 1) {
				String shareContent = URLDecoder.decode(shareMsg.content);
				sb.append("，"+shareContent);
			}
			int spanEnd = sb.length();
			sb.append(" 我也分享");
			sb.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.rgbfcff24)), senderBegin, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			UnderlineSpan test = new UnderlineSpan();
			// The last four characters are exactly "我也分享", so the link spans skip the space before
			// it.
			int spanstart = sb.length()-4;
			int spanend = sb.length();
			sb.setSpan(test, spanstart, spanend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The ShareSpan reuses the underline span's flags, which are exclusive at both ends.
			int flags = sb.getSpanFlags(test);
			// A new ShareSpan is created and stored in shareSpan on every render.
			shareSpan = new ShareSpan();
			sb.setSpan(shareSpan, spanstart, spanend, flags);
			sb.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.kwjx_common_share_btn)), spanstart, spanend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A transparent highlight stops a tap on the clickable span from drawing a highlight
			// box.
			contentView.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
			contentView.setText(sb);
		}

	}

	@Override
	protected void onFindViewById() {
		contentView = (TextView) findViewById(R.id.tv_content);
		if(textSize > 0){
			contentView.setTextSize(textUnit, textSize);
		}
	}

	@Override
	protected void onInflateView() {
		int layout = R.layout.chat_list_item_common;
		// roomType 2 picks the audio layout, 3 the phone layout, and anything else the common
		// layout.
		if(roomType == 2){
			layout = R.layout.chat_list_item_audio_common;
		}else if(roomType == 3){
			layout = R.layout.chat_list_item_phone_common;
		}
		inflater.inflate(layout, this);
	}

	@Override
	public void onSetUpView() {
		// Measured only on the first setup of this row, after onFindViewById may have changed the
		// text size, so the paint reflects that size.
		if(textHight == 0){
			Rect rect = new Rect();
			TextPaint tp = contentView.getPaint();
			String text = "我";
			tp.getTextBounds(text, 0, text.length(), rect);
			textHight = rect.height();
		}
		// Each branch sets a base colour before building; the command is assumed non-null, and the
		// body cast must match the command or it fails.
		if (message.getCmd().equals("channel")) {
			contentView.setTextColor(context.getResources().getColor(R.color.white));
			refreshPubChatView((ChatMsg)message.getBody());
		} else if (message.getCmd().equals("notifyenter")) {
			contentView.setTextColor(context.getResources().getColor(R.color.white));
			refreshEnterView((EnterRoomMsg)message.getBody());
		} else if (message.getCmd().equals("notifygift")) {
			contentView.setTextColor(context.getResources().getColor(R.color.rgbfcff24));
			refreshGiftSendView((GiftSendMsg)message.getBody());
		} else if(message.getCmd().equals("notifyselectedsong")){
			contentView.setTextColor(context.getResources().getColor(R.color.white));
			refreshSelectSongView((SelectSongMsg)message.getBody());
		} else if(message.getCmd().equals("notifyredpacketrob")){
			contentView.setTextColor(context.getResources().getColor(R.color.white));
			refreshRobPacketView((RobPacketMsg)message.getBody());
		} else if(message.getCmd().equals("notifyappshare")){
			contentView.setTextColor(context.getResources().getColor(R.color.white));
			refreshShareInfoView((ShareMsg)message.getBody());
		} else {
			// Unrecognised commands are shown in white as their raw command string.
			contentView.setTextColor(context.getResources().getColor(R.color.white));
			contentView.setText(message.getCmd());
		}
	}

}
