/*
 * Serializable anchor profile filled by parsers through setters, with most fields kept as plain
 * strings from server JSON. Two singers are equal when their ownerId strings match, whatever their
 * singerId. getDisplayPic chooses one image URL from artPic, logo and pic, in that order. The
 * nested interfaces declare no members.
 */
package cn.zenrevik.show.base.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 主播信息
 */
public class Singer implements Serializable {
	public static interface SingerCategoryType {
	}

	public static interface SingerRecordType {
	}

	public static interface ExtFlagEnum {
	}

	public interface LiveMethodType {
	}

	/**
	 * Stays -1 until setId is called.
	 */
	private Long singerId = -1l; // 歌手rid
	private int sortIndex = -1;
	private boolean isHot;

	private String liveMethod; // 直播方式
	private String level; // 歌手等级
	private String name; // 歌手名称
	private String pic; // 歌手小图标
	private String bigPic;
	private String smallPic;
	private String artPic; // 歌手大头像
	private String headPic;
	private String logo; // 歌手图标
	private String fansCnt;
	private String songName;
	private String curSong;
	private String onlineCnt;
	private String ownerId;
	private String liveStatus;
	private String audioTopic;// 录播师标签
	private int fanCount;
	private int songCount;
	private String audioTag = "";
	/**
	 * isVip is true only when this is exactly 1.
	 */
	private int vipFlag;// 大咖标志
	private String category;// 分类
	public int hourGiftRank;
	/**
	 * SingerCategoryBean.fromJson copies the category's typeId here; otherwise it stays -1.
	 */
	public int categoryId = -1;
	private String cover = null;
	public int rank = -1;
	private int rmdRank;

	public int getSortIndex() {
		return sortIndex;
	}

	public void setRmdRank(int rmdRank) {
		this.rmdRank = rmdRank;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setVipFlag(int vipFlag) {
		this.vipFlag = vipFlag;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLiveStatus() {
		return liveStatus;
	}

	public void setFanCount(int fanCount) {
		this.fanCount = fanCount;
	}

	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setSongCount(int songCount) {
		this.songCount = songCount;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getLogo() {
		return logo;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getOnlineCnt() {
		return onlineCnt;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Long getId() {
		return singerId;
	}

	public String getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public void setOnlineCnt(String onlineCnt) {
		this.onlineCnt = onlineCnt;
	}

	public String getLiveMethod() {
		return liveMethod;
	}

	/**
	 * Identity rests on ownerId alone, so two entries with different singerId but the same ownerId
	 * are equal; the argument's ownerId must be non-null for the comparison to run.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		return obj instanceof Singer && obj != null && ((Singer) obj).ownerId.equals(this.ownerId);
	}

	/**
	 * Matches equals by hashing ownerId, which must be set before a Singer goes into a hash-based
	 * collection.
	 */
	@Override
	public int hashCode() {
		return ownerId.hashCode();
	}

	public String getPic() {
		return pic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public void setArtPic(String artPic) {
		this.artPic = artPic;
	}

	public String getArtPic() {
		return artPic;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCoverPic() {
		return cover;
	}

	public void setCurSong(String curSong) {
		this.curSong = curSong;
	}

	public void setLiveMethod(String liveMethod) {
		this.liveMethod = liveMethod;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getFansCnt() {
		return fansCnt;
	}

	public void setFansCnt(String fansCnt) {
		this.fansCnt = fansCnt;
	}

	public void setAudioTopic(String audioTopic) {
		this.audioTopic = audioTopic;
	}

	public void setId(Long id) {
		this.singerId = id;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isVip() {
		return 1 == this.vipFlag;
	}

	public String getAudioTopic() {
		return audioTopic;
	}

	public String getAudioTag() {
		return audioTag;
	}

	public void setAudioTag(String audioTag) {
		this.audioTag = audioTag;
	}

	/**
	 * Returns "" for a null singer or when all three images are empty; logo and pic are returned
	 * unchanged, and only artPic is rewritten.
	 */
	public static String getDisplayPic(Singer singer) {
		if (singer == null)
			return "";

		String display = singer.getArtPic();
		if (TextUtils.isEmpty(display)) {
			display = singer.getLogo();
			if (TextUtils.isEmpty(display)) {
				display = singer.getPic();
				if (TextUtils.isEmpty(display)) {
					display = "";
				}
			}
		} else {
			// Every ".jpg" in the URL gets the suffix, e.g. "img/a.jpg" becomes "img/axxl.jpg".
			display = display.replace(".jpg", "xxl.jpg");
		}

		return display;
	}

	/**
	 * Only id and name are printed, e.g. Singer{id=-1, name='null'} for a fresh object.
	 */
	@Override
	public String toString() {
		return "Singer{" +
				"id=" + singerId +
				", name='" + name + '\'' +
				'}';
	}
}
