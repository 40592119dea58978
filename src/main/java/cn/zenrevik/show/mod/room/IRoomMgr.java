package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.ui.room.control.RoomRecommendType;

import java.util.HashMap;

/**
 * Module interface for the current room. It covers room and user lookups by sid, the singer and
 * gift maps, gift lookup by numeric id, messaging, and connection and mute state.
 */
public interface IRoomMgr extends IModuleBase {
    public RoomInfo getRoomInfo();
    public UserInfo getUserInfo(String sid);
    public HashMap getSingerMap();
    public HashMap getGiftMap();
    public void setCurrentSinger(Singer singer);
    public Singer getCurrentSinger();
    public void leaveRoom(String sid);
    public GifInfo getGiftById(int giftId);
    public void updateGiftState(int type, String cmd);
    public void requestRecommend(RoomRecommendType currentType, String targetId);
    public void setCurrentRoomId(String sid);
    
    public void addRoomEntry(String sid, String nick, int sex);
    public void sendRoomMessage(String userName, String imageUrl, String body, boolean toGroup);
    public void setConnected(boolean isConnected);
    public void removeUser(String sid);

	public String getRoomValue(String key1, String key2, String key3);
	public void removeUserInfo(String sid);
    public void setMuted(boolean muted);

}
