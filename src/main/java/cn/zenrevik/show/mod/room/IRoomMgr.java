/*
 * Declares the room module contract. Callers use it to read room, user and singer state, look up
 * gifts by id, follow or unfollow users, and start requests for gift, audience, recommendation and
 * true-love data. It also exposes setters for muted, initialized and enabled state. As an
 * IModuleBase, it shares the init and release lifecycle of modules such as H5Mgr.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.ui.room.control.RoomRecommendType;

import java.util.HashMap;

public interface IRoomMgr extends IModuleBase {
    public RoomInfo getRoomInfo();
    public RoomInfo getCurrentRoomInfo();
    public RoomInfo getCurrentRoom();
    public UserInfo getUserInfo(String sid);
    public UserInfo findUserInfo(String uid);
    public HashMap getEnterRoomParams();
    public HashMap getGiftMap();
    public void setCurrentSinger(Singer singer);
    public Singer getCurrentSinger();
    public void setSinger(Singer singer);
    public Singer getSinger();
    public void unfollowUser(String uid);
    public void followUser(String uid);
    /**
     * Takes the gift id as an int, while the gift handlers in this package compare ids as strings.
     */
    public GifInfo getGiftInfo(int giftId);
    public void updateGiftState(int type, String cmd);
    public void requestRecommendSingers(RoomRecommendType currentType, String targetId);
    public void requestAudienceList(String roomId);
    
    public void addRoomEntry(String sid, String nick, int sex);
    public void checkTrueLove(String uid, String sid, String anchorId, boolean addNotify);
    public void requestGiftList(boolean forceFetch);
    public void requestRoomOtherInfo(String uid);

	public String getLivePlayUrl(String key1, String key2, String key3);
    public void setMuted(boolean muted);
    public void setInitialized(boolean initialized);
    public void setEnabled(boolean enabled);

}
