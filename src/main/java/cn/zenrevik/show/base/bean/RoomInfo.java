/*
 * Holds the state of one live room: identity, title, cover, owner, tag, nested chat, live, user
 * and true-love info, plus PK score and status. It also keeps a server clock. setSystemTime stores
 * a server time in seconds together with the local moment it arrived, and getCurrentSystemTime
 * adds the local seconds elapsed since then. Because setSystemTime also zeroes pkPoint and pkRank,
 * those values must be set after the clock, or they are lost.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwDate;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoomInfo {

	public static interface LiveStatusType {

	}

	public static enum PkStatus {
		BEGIN, PAUSE, OVER
	}

	String name;

	String roomId;

	String cover = null;

	/**
	 * Server time in seconds as last passed to setSystemTime, zero until then; it is multiplied by
	 * 1000 only to build the logged date.
	 */
	long systemTime;

	/**
	 * Local milliseconds at the last setSystemTime call; before any call it is the construction
	 * time.
	 */
	long startTime = System.currentTimeMillis();

	int pkPoint = 0;

	int pkRank = 0;

	public JSONObject getExtraJson() {
		return extraJson;
	}

	public void setPkPoint(int pkPoint) {
		this.pkPoint = pkPoint;
	}

	/**
	 * Restarts the local reference clock before storing the new server time, so elapsed time is
	 * counted from this call.
	 */
	public void setSystemTime(long systemTime) {
		this.startTime = System.currentTimeMillis();
		this.pkPoint = 0;
		this.pkRank = 0;
		LogMgr.e("systm", "set systm=" + new KwDate(systemTime * 1000).toDateTimeString());
		this.systemTime = systemTime;
	}

	String owner;

	String roomTitle;
	String tag;

	public void setChatInfo(ChatInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

	public void setLiveInfo(LiveInfo liveInfo) {
		this.liveInfo = liveInfo;
	}

	public void setMobileLiveInfo(MobileLiveInfo mobileLiveInfo) {
		this.mobileLiveInfo = mobileLiveInfo;
	}

	public void setTrueLoveInfo(TrueLoveInfo trueLoveInfo) {
		this.trueLoveInfo = trueLoveInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	ChatInfo chatInfo;
	LiveInfo liveInfo;
	MobileLiveInfo mobileLiveInfo;
	ArrayList userList;
	UserInfo userInfo;
	TrueLoveInfo trueLoveInfo;
	JSONObject extraJson;

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserList(ArrayList userList) {
		this.userList = userList;
	}

	public void setExtraJson(JSONObject extraJson) {
		this.extraJson = extraJson;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public String getTag() {
		return tag;
	}

	int level;


	String pic;

	public void setPkRank(int pkRank) {
		this.pkRank = pkRank;
	}

	public void setNotice(String mNotice) {
		this.notice = mNotice;
	}

	String notice;
	boolean isLive = false;
	boolean isMuted = false;

	/**
	 * Starts as OVER.
	 */
	PkStatus pkStatus = PkStatus.OVER;

	public void setMuted(boolean muted) {
		this.isMuted = muted;
	}

	public String getPic() {
		return pic;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public long getCurrentSystemTime() {
		// Whole seconds since startTime, truncated: with systemTime 1000 and 2500 ms elapsed, ret
		// is 2 and the result is 1002. Without a setSystemTime call the result is just the seconds
		// since construction.
		long ret = (System.currentTimeMillis() - startTime) / 1000;
		LogMgr.e("systm", "get systm=" + new KwDate((systemTime + ret) * 1000).toDateTimeString());
		return systemTime + ret;
	}

	public void setRoomTitle(String title) {
		this.roomTitle = title;
	}

	public int getPkPoint() {
		return pkPoint;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getPkRank() {
		return pkRank;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getRoomTitle() {
		return roomTitle;
	}

	public String getName() {
		return name;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getCover() {
		return cover;
	}

	public LiveInfo getLiveInfo() {
		return liveInfo;
	}

	public ChatInfo getChatInfo() {
		return chatInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getOwner() {
		return owner;
	}

	public PkStatus getPkStatus() {
		return pkStatus;
	}

	public void setName(String name) {
		this.name = name;
	}
}
