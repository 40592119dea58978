/*
 * Builds a chat gift event from a room message. parse dispatches on the type given at
 * construction, and only the PC branch fills sender and gift; the MOB and AUDIO parsers leave both
 * null yet still return true. The PC parser decodes the names and consults the room manager for
 * the anchor, the sender's picture and the gift catalogue entry, then stores sender, gift and
 * special. The getters that read through gift need a successful PC parse first, and equals
 * compares gift and then sender.
 */
package cn.zenrevik.show.ui.chat.command;

import android.util.Log;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.ui.chat.gift.ChatGift;
import cn.zenrevik.show.ui.chat.gift.SimpleUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class GiftCmd {
    private ChatGift gift;
    private SimpleUserInfo sender;
    private boolean special;
    /**
     * Fixed at construction, so a GiftCmd always uses the same parser.
     */
    private final GiftCmd$GifCmdType type;

    public GiftCmd(GiftCmd$GifCmdType type) {
        this.type = type;
    }

    public boolean isSpecial() {
        return this.special;
    }

    public boolean parse(JSONObject msgObj) {
        try {
            if (this.type == GiftCmd$GifCmdType.AUDIO) {
                parseAudio(msgObj);
            } else if (this.type == GiftCmd$GifCmdType.MOB) {
                parseMob(msgObj);
            } else if (this.type == GiftCmd$GifCmdType.PC) {
                parsePc(msgObj);
            }
            return true;
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e("GiftCmd", message, e);
            return false;
        }
    }

    @Deprecated
    private void parseMob(JSONObject msgObj) {
    }

    private void parsePc(JSONObject msgObj) {
        String giftId = msgObj.optString("gid", "");
        String senderId = msgObj.optString("fid", "");
        String recerUid = msgObj.optString("tid", "");
        // cnt defaults to "1"; for example, "3" gives a count of 3.
        int count = Integer.valueOf(msgObj.optString("cnt", "1")).intValue();
        String senderName = "";
        String recerName = "";
        String senderPic = "";
        try {
            senderName = URLDecoder.decode(msgObj.optString("fn", ""), "utf-8");
            recerName = URLDecoder.decode(msgObj.optString("tn", ""), "utf-8");
            RoomInfo roomInfo = ModMgr.getRoomMgr().getRoomInfo();
            if (roomInfo != null) {
                UserInfo anchorInfo = roomInfo.getUserInfo();
                // Gifts sent to the room's anchor show the anchor label instead of the name
                if (anchorInfo != null && StringUtils.isNotEmpty(recerUid) && recerUid.equals(anchorInfo.getId())) {
                    recerName = "主播";
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The sender picture stays empty when the room manager has no user for senderId.
        UserInfo usrinfo = ModMgr.getRoomMgr().findUserInfo(senderId);
        if (usrinfo != null) {
            senderPic = usrinfo.getPic();
        }
        // A missing online status defaults to 1, and a missing chat id defaults to empty.
        int imsg = msgObj.optInt("fonlinestatus", 1);
        String chatid = msgObj.optString("fchatid", "");
        this.sender = new SimpleUserInfo(senderId, recerUid, senderName, recerName, senderPic, chatid, imsg);
        String giftName = "礼物";
        String comment = "";
        String price = "1";
        int gid = 0;
        // An empty or non-numeric gid looks up gift 0. An oversized number throws from parseInt,
        // which makes parse return false.
        if (StringUtils.isNumeric(giftId)) {
            gid = Integer.parseInt(giftId);
        }
        GifInfo gifInfo = ModMgr.getRoomMgr().getGiftInfo(gid);
        // Without a catalogue entry the gift keeps the default name, a price of "1" and special
        // false.
        if (gifInfo != null) {
            giftName = gifInfo.getName();
            price = String.valueOf(gifInfo.getCoin());
            this.special = gifInfo.isEnabled();
        }
        // The image address is built from the raw giftId string plus "_50.png" under a fixed
        // prefix, with kind 0 and an empty comment.
        this.gift = new ChatGift(giftId, giftName, "http://image.gifts.example/live/gift/" + giftId + "_50.png", 0, price, count, comment);
    }

    @Deprecated
    private void parseAudio(JSONObject msgObj) {
    }

    public ChatGift getGift() {
        return this.gift;
    }

    public String getGiftName() {
        return this.gift.getName();
    }

    public String getImageUrl() {
        return this.gift.getImageUrl();
    }

    public int getCount() {
        return this.gift.getCount();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GiftCmd)) {
            return false;
        }
        GiftCmd cmd = (GiftCmd) obj;
        // Two commands are equal only when both their gifts and their senders are equal by their
        // own equals.
        if (this.gift.equals(cmd.gift)) {
            return this.sender.equals(cmd.sender);
        }
        return false;
    }

    public SimpleUserInfo getSender() {
        return this.sender;
    }
}
