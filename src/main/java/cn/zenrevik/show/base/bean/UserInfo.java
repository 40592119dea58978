/*
 * Holds one user's profile fields parsed from a JSON object and ranks users by a derived float
 * score. fromJson reads each key with optString or optInt defaults, URL-decodes nickname and pic,
 * and passes the gift counts as text to setters that parse them. getLevelScore computes the score
 * from role, identity, richLvl and starLvl on its first call and caches it in levelScore, and the
 * two static comparators sort by that score. Because the score is cached, changing role, identity
 * or the levels after the first getLevelScore call does not change the result.
 */
package cn.zenrevik.show.base.bean;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Comparator;

import org.json.JSONObject;

// 用户基本信息
public class UserInfo {

	/**
	 * Sorts higher scores first. The difference is scaled by -100 before the int cast so
	 * fractional gaps still count; for example, 9.4 against 9.3 gives about -10. Gaps below 0.01
	 * truncate to 0 and tie. A role-11 user (Float.MAX_VALUE) against a normal score overflows to
	 * negative infinity, which casts to Integer.MIN_VALUE, so that user still sorts first. Because
	 * the Comparator is raw, elements that are not UserInfo throw ClassCastException.
	 */
	public static Comparator levelDescComparator = new Comparator() {

		public int compare(Object arg0, Object arg1) {
			UserInfo userInfo0 = (UserInfo) arg0;
			UserInfo userInfo1 = (UserInfo) arg1;
			return (int) ((userInfo0.getLevelScore() - userInfo1.getLevelScore()) * -100);
		}
	};

	/**
	 * Uses the same scaling as levelDescComparator without the sign flip, so lower scores come
	 * first.
	 */
	public static Comparator levelAscComparator = new Comparator() {

		public int compare(Object arg0, Object arg1) {
			UserInfo userInfo0 = (UserInfo) arg0;
			UserInfo userInfo1 = (UserInfo) arg1;
			return (int) ((userInfo0.getLevelScore() - userInfo1.getLevelScore()) * 100);
		}
	};

	public static interface HasFavTypeEnum {
	}

	String nickname;
	String pic;
	String name;
	String id;
	String uid;
	String onlineStatus;
	String singerLvl;
	String richLvl;
	String starLvl;
	String rid;
	String fid;// 家族id
	String frole;// 家族角色
	String singerStatus;// 主播状态
	String badge;
	String userBadge;
	String liveSpan;
	String identity;
	String role;
	String chatId;
	String consume, hasFav;
	int flowerGiftCnt;
	int goldFlowerGiftCnt;
	/**
	 * The value -1 means not yet computed. getLevelScore stores its result here and returns it
	 * directly on later calls whenever it is non-negative.
	 */
	float levelScore = -1;
	String rankScore;//当前获取的积分
	int consumeLevel;
	int hasFavFlag;
	String car;

	long time;

	int wishingCnt, wishingRecvCnt, wishingGid;
	public Birthday birthday;

	public static UserInfo fromJson(JSONObject json) {

		// A null input yields null, unlike UserPageInfo.fromJson.
		if (null == json) {
			return null;
		}

		UserInfo userInfo = new UserInfo();
		userInfo.setBadge(json.optString("badge", ""));
		userInfo.setId(json.optString("id", ""));
		// Nickname and pic arrive URL-encoded. The single-argument URLDecoder.decode uses the
		// platform default charset.
		userInfo.setNickname(URLDecoder.decode(json.optString("nickname", "")));
		userInfo.setPic(URLDecoder.decode(json.optString("pic", "")));
		userInfo.setSingerLvl(json.optString("singerlvl", ""));
		userInfo.setRichLvl(json.optString("richlvl", ""));
		userInfo.setStarLvl(json.optString("starlvl", ""));
		userInfo.setRid(json.optString("rid", ""));
		userInfo.setFid(json.optString("fid", ""));
		userInfo.setFrole(json.optString("frole", ""));
		userInfo.setSingerStatus(json.optString("singerstatus", ""));
		userInfo.setUserBadge(json.optString("userbadge", ""));
		userInfo.setLiveSpan(json.optString("livespan", ""));
		// A missing onlinestatus defaults to "1", while most other keys default to empty.
		userInfo.setOnlineStatus(json.optString("onlinestatus", "1"));
		userInfo.setIdentity(json.optString("identity", ""));
		userInfo.setRole(json.optString("role", ""));
		userInfo.setChatId(json.optString("chatid", ""));
		userInfo.setConsume(json.optString("consume", ""));
		userInfo.setHasFav(json.optString("hasfav", ""));
		// An empty string leaves the int count at 0. A non-numeric value makes Integer.valueOf
		// throw NumberFormatException out of fromJson.
		userInfo.setFlowerGiftCnt(json.optString("flowergiftcnt", ""));
		userInfo.setGoldFlowerGiftCnt(json.optString("goldflowergiftcnt", ""));
		userInfo.setRankScore(json.optString("rankscore", "0"));
		userInfo.setCar(json.optString("car",""));
		// The remark is read from the key "remaking", not "remark".
		userInfo.setRemark(json.optString("remaking",""));  //# 备注名
        // optJSONObject returns null when the key is missing or is not an object, and that null is
        // passed straight to Birthday.fromJson.
        userInfo.birthday = Birthday.fromJson(json.optJSONObject("birthday"));

        userInfo.setWishingGid(json.optInt("wishinggid", 0));
        userInfo.setWishingRecvCnt(json.optInt("wishingrecvcnt", 0));
        userInfo.setWishingCnt(json.optInt("wishingcnt", 0));

		return userInfo;
	}

	public int getHasFavFlag() {
		return hasFavFlag;
	}

	public void setWishingGid(int wishingGid) {
		this.wishingGid = wishingGid;
	}

	public void setTime(long t) {
		this.time = t;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCar() {
		return car;
	}

	public void setWishingRecvCnt(int wishingRecvCnt) {
		this.wishingRecvCnt = wishingRecvCnt;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getRankScore() {
		return rankScore;
	}

	public void setWishingCnt(int wishingCnt) {
		this.wishingCnt = wishingCnt;
	}

	public void setRankScore(String rankScore) {
		this.rankScore = rankScore;
	}

	public String getHasFav() {
		return hasFav;
	}

	String remark; //备注名称

	public void setHasFavFlag(int favFlag){
		this.hasFavFlag = favFlag;
	}

	public void setHasFav(String hasFav) {
		this.hasFav = hasFav;
	}

	public String getNickname() {
		return nickname;
	}

	public void setConsumeLevel(int l) {
		this.consumeLevel = l;

	}
	public void setConsume(String consume) {
		this.consume = consume;
	}

	public String getPic() {
		return pic;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRid() {
		return rid;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public void setSingerLvl(String singerLvl) {
		this.singerLvl = singerLvl;
	}

	public String getRole() {
		return role;
	}

	public void setRichLvl(String richLvl) {
		this.richLvl = richLvl;
	}

	public String getChatId() {
		return chatId;
	}

	public void setStarLvl(String starLvl) {
		this.starLvl = starLvl;
	}

	/**
	 * Precondition: role must be non-null, because it is dereferenced before any check; fromJson
	 * sets it to at least an empty string. identity, richLvl and starLvl must each be empty or
	 * integer text, or Integer.parseInt throws.
	 */
	public float getLevelScore() {// 排序用的分数，首次计算后缓存
		if (levelScore >= 0){
			return levelScore;
		}

		// This returns before the star bonus is added, so every role-11 user gets exactly
		// Float.MAX_VALUE and all of them tie.
		if (role.equalsIgnoreCase("11")) {
			// 角色 11 排最高
			levelScore = Float.MAX_VALUE;
			return levelScore;
		}


		// identity 按位表示身份，可叠加

		String identity = this.identity;
		String titleLevel = this.richLvl;
		String starLevel = this.starLvl;

		int identityLevel = 0;
		int tLevel = 0;
		int sLevel = 0;

		if (!TextUtils.isEmpty(identity)) {
			identityLevel = Integer.parseInt(identity);
		}

		if (!TextUtils.isEmpty(titleLevel)) {
			tLevel = Integer.parseInt(titleLevel);
		}

		if (!TextUtils.isEmpty(starLevel)) {
			sLevel = Integer.parseInt(starLevel);
		}

		// Bits are checked from 0x10 down to 0x02 and the first set bit wins, so identity 0x12
		// takes the 0x10 branch. For example, identity "16" with richLvl "7" gives 7 + 2.4 = 9.4.
		if ((identityLevel & 0x10) == 0x10) {
			levelScore = tLevel + 2.4f;
		} else if ((identityLevel & 0x08) == 0x08) {
			levelScore = tLevel + 2.3f;

		} else if ((identityLevel & 0x04) == 0x04) {
			levelScore = tLevel + 2.2f;

		} else if ((identityLevel & 0x02) == 0x02) {
			// When only bit 0x02 applies, richLvl 0 to 5 map to fixed values from 5.1 to 5.6, and
			// higher levels map to tLevel + 0.1. For example, richLvl 3 gives 5.4 and richLvl 8
			// gives 8.1.
			switch (tLevel) {
				case 0:
					levelScore = 5.1f;
					break;
				case 1:
					levelScore = 5.2f;
					break;
				case 2:
					levelScore = 5.3f;
					break;
				case 3:
					levelScore = 5.4f;
					break;
				case 4:
					levelScore = 5.5f;
					break;
				case 5:
					levelScore = 5.6f;
					break;
				default:
					levelScore = tLevel + 0.1f;
					break;
			}
		} else {
			levelScore = tLevel;
		}

		// The star level is added on top of whichever branch ran above; for example, 9.4 with
		// starLvl 3 becomes 12.41. A starLvl of 0 or empty adds nothing.
		if (sLevel > 0) {
			levelScore += sLevel + 0.01f;
		}
		return levelScore;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getFlowerGiftCnt() {
		return flowerGiftCnt;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public int getGoldFlowerGiftCnt() {
		return goldFlowerGiftCnt;
	}

	public void setFrole(String frole) {
		this.frole = frole;
	}

	public void setSingerStatus(String singerStatus) {
		this.singerStatus = singerStatus;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setUserBadge(String userBadge) {
		this.userBadge = userBadge;
	}

	public void setLiveSpan(String liveSpan) {
		this.liveSpan = liveSpan;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setChatId(String chatid) {
		this.chatId = chatid;
	}

	/**
	 * Non-empty text is parsed with Integer.valueOf and may throw NumberFormatException. Empty
	 * text keeps the previous value.
	 */
	public void setFlowerGiftCnt(String flowerGiftCnt) {
		if (!"".equals(flowerGiftCnt)) {
			this.flowerGiftCnt = Integer.valueOf(flowerGiftCnt);
		}
	}

	/**
	 * Follows the same empty-skip and parse rules as setFlowerGiftCnt.
	 */
	public void setGoldFlowerGiftCnt(String goldFlowerGiftCnt) {
		if (!"".equals(goldFlowerGiftCnt)) {
			this.goldFlowerGiftCnt = Integer.valueOf(goldFlowerGiftCnt);
		}
	}

}
