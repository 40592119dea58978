/*
 * Holds a user's profile-page fields, filled by fromJson from a JSON object and by setters for
 * values the JSON does not carry. The getters for id, sid and pic fall back to idFallback,
 * sidFallback and picFallback when the main value is empty, and getCoin turns an empty coin into
 * "0". A single type field backs all three TYPE getters as well as setType and setLoginType. clone
 * gives a shallow copy through Object.clone.
 */
package cn.zenrevik.show.base.bean;

import android.text.TextUtils;

import cn.zenrevik.base.log.LogMgr;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONObject;

public class UserPageInfo implements Serializable,Cloneable {

	String coin = "0"; // 用户乐币,网络返回可能是空,客户端统一用的时候就变0

	String nickname;
	String pic;
	String name;
	String rid;
	String shell;// 金贝数
	String richLvl;
	String singerLvl;
	String singerUpLeft, richUpLeft;
	String identity;
	String uid;
	String sid;
	String liveStatus;
	String gender;
	long regTm;
	String pointLvl;
	String point;
	String fav;
	String onlineStatus;
	String fans;
	String hasFav;
	long onlineTm; //用户最后在线时间
	String status;// 主播状态
	String startTm;
	int singerFlag;
	String statusExtra;


	String sourceId;
	String flowerCnt;
	String goldFlowerCnt;
	/**
	 * 赛车
	 */
	String car;

	/**
	 * Starts as "0", and fromJson never assigns it.
	 */
	String  baseLevel = "0";
	String vipAwardStatus;
	long updateTime; //数据更新时间
	int upay;
	boolean self;
	String height;
	String bwh;// bust-waistline-hip
	String weight;
	int constellation;
	int newLogin;
	boolean newRegister;

	/**
	 * This one field is read by getType, getPageType and getLoginType, and written by setType,
	 * setLoginType and the TYPE constructor.
	 */
	TYPE type;
	SignInfo signInfo;

	/**
	 * getId, getSid and getPic use these when uid, sid or pic is empty. fromJson sets none of
	 * them.
	 */
	String idFallback;
	String sidFallback;
	String picFallback;
	String extra;

	/**
	 * Object.clone copies field references, so the clone shares signInfo and every String with the
	 * original. Implementing Cloneable is what lets this super.clone call succeed.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public int getUpay() {
		return upay;
	}

	/** Marks the page info as the signed-in user's own. */
	public void setSelf(boolean self) {
		this.self = self;
	}

	public void setIdFallback(String idFallback) {
		this.idFallback = idFallback;
	}

	public void setSidFallback(String sidFallback) {
		this.sidFallback = sidFallback;
	}

	public boolean isNewRegister() {
		return newRegister;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public static interface NewRegisterEnum {
	}

	/**
	 * NOT_PAID is the value fromJson gives upay when the key is missing.
	 */
	public static interface UpayEnum {
		int NOT_PAID = 0;
	}

	public static enum TYPE{
		ANONY,
		ACCOUNT,//正常账号
		MOBILE,//手机号注册
		THIRD_QQ,
		THIRD_SINA,
		THIRD_WX,
		CODE,

	}

	public UserPageInfo() {
	}

	public UserPageInfo(TYPE t) {
		type = t;
	}

	public void setFlowerCnt(String flowerCnt) {
		this.flowerCnt = flowerCnt;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setGoldFlowerCnt(String goldFlowerCnt) {
		this.goldFlowerCnt = goldFlowerCnt;
	}

	public void setStatusExtra(String statusExtra) {
		this.statusExtra = statusExtra;
	}

	public void setExtra(String e){
		extra = e;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getBaseLevel() {
		return baseLevel;
	}

	public void setSingerFlag(int singerFlag) {
		this.singerFlag = singerFlag;
	}

	public void setOnlineTm(long onlineTm) {
		this.onlineTm = onlineTm;
	}

	public void setSignInfo(SignInfo signInfo) {
		this.signInfo = signInfo;
	}

	public void setType(TYPE t){
		type = t;
	}

	public void setBaseLevel(String baseLevel) {
		this.baseLevel = baseLevel;
	}

	public void setNewRegister(boolean newRegister) {
		this.newRegister = newRegister;
	}

	public String getCar() {
		return car;
	}

	public void setConstellation(int constellation) {
		this.constellation = constellation;
	}

	public void setRegTm(long regTm) {
		this.regTm = regTm;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getHasFav() {
		return hasFav;
	}

	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setNewLogin(int flag) {
		this.newLogin = flag;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public TYPE getType() {
		return type;
	}

	public void setUpay(int u) {
		this.upay = u;
	}

	public void setHasFav(String hasFav) {
		this.hasFav = hasFav;
	}

	public String getFav() {
		return fav;
	}

	public void setPointLvl(String pointLvl) {
		this.pointLvl = pointLvl;
	}

	public String getFans() {
		return fans;
	}

	public void setStartTm(String startTm) {
		this.startTm = startTm;
	}

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public void setFav(String fav) {
		this.fav = fav;
	}

	/**
	 * Returns exactly what getId returns, including the idFallback case.
	 */
	public String getIdAlias() {
		return getId();
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getNickname() {
		return nickname;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	// pic为空时用picFallback
	public String getPic() {
		// Only null or "" trigger the fallback. A whitespace-only pic is returned as it is, and a
		// missing picFallback yields null.
		return pic != null && !pic.isEmpty() ? pic : picFallback;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getRid() {
		return rid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Writes "0" back into coin when it is null or empty, so fromJson's "" default for a missing
	 * coin key reads as "0".
	 */
	public String getCoin() {
		if (TextUtils.isEmpty(coin)) {
			coin = "0";
		}

		return coin;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShell() {
		return shell;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getIdentity() {
		return identity;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getRichLvl() {
		return richLvl;
	}

	public void setShell(String shell) {
		this.shell = shell;
	}

	public int getConstellation() {
		return constellation;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getHeight() {
		return height;
	}

	public void setSingerLvl(String singerLvl) {
		this.singerLvl = singerLvl;
	}

	public String getWeight() {
		return weight;
	}

	public void setSingerUpLeft(String singerUpLeft) {
		this.singerUpLeft = singerUpLeft;
	}

	public String getBwh() {
		return bwh;
	}

	public void setRichLvl(String richLvl) {
		this.richLvl = richLvl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGender() {
		return gender;
	}

	public void setRichUpLeft(String richUpLeft) {
		this.richUpLeft = richUpLeft;
	}

	/**
	 * Returns the raw fallback, not the resolved sid that getSid gives.
	 */
	public CharSequence getSidFallback() {
		return sidFallback;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public CharSequence getIdFallback() {
		return idFallback;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public TYPE getPageType(){
		return type;
	}

	public TYPE getLoginType(){
		return type;
	}

	/**
	 * Sets the same field as setType.
	 */
	public void setLoginType(TYPE t){
		type = t;
	}

	public void setBwh(String bwh) {
		this.bwh = bwh;
	}

	public String getFlowerCnt() {
		return flowerCnt;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGoldFlowerCnt() {
		return goldFlowerCnt;
	}

	public void setPicFallback(String picFallback) {
		this.picFallback = picFallback;
	}

	public String getStatusExtra() {
		return statusExtra;
	}

	public void setVipAwardStatus(String vipAwardStatus) {
		this.vipAwardStatus = vipAwardStatus;
	}

	/**
	 * uid holds the JSON "id" value. When uid is null or empty, the result is idFallback, which
	 * may itself be null.
	 */
	public String getId() {
		return TextUtils.isEmpty(uid)?idFallback:uid;
	}

	public String getName() {
		return name;
	}

	/**
	 * Follows the same rule as getId: sid wins unless it is null or empty, otherwise sidFallback
	 * is returned. fromJson never sets sid, so parsed items depend on setSid or the fallback.
	 */
	public String getSid() {
		return TextUtils.isEmpty(sid)?sidFallback:sid;
	}

	public String getStatus() {
		return status;
	}


	/**
	 * Unlike UserInfo.fromJson, a null input is logged and an item holding initial values is
	 * returned instead of null. sid, type, signInfo, self, sourceId, updateTime, extra and the
	 * fallbacks are left untouched here.
	 */
	public static UserPageInfo fromJson(JSONObject itemJS) {
		UserPageInfo item = new UserPageInfo();
		if (itemJS == null) {
			LogMgr.e("UserPageInfo", "fromJS item is null");
		} else {

			item.setUid(itemJS.optString("id", ""));
			item.setName(itemJS.optString("name", ""));

			// optLong without a fallback returns 0 when onlinetm is missing.
			item.setOnlineTm(itemJS.optLong("onlinetm"));
			// nickname, height, weight and bwh are URL-decoded, but pic is stored as received.
			item.setNickname(URLDecoder.decode(itemJS.optString("nickname", "")));
			item.setPic(itemJS.optString("pic", ""));
			item.setCoin(itemJS.optString("coin", ""));
			item.setShell(itemJS.optString("shell", ""));
			item.setSingerLvl(itemJS.optString("singerlvl", ""));
			item.setSingerUpLeft(itemJS.optString("singerupleft", ""));
			item.setRichLvl(itemJS.optString("richlvl", ""));
			item.setRichUpLeft(itemJS.optString("richupleft", ""));
			item.setIdentity(itemJS.optString("identity", ""));
			item.setPoint(itemJS.optString("point", ""));
			item.setFans(itemJS.optString("fans", ""));
			item.setFav(itemJS.optString("fav", ""));
			item.setRid(itemJS.optString("rid", ""));
			item.setStartTm(itemJS.optString("starttm", ""));
			item.setStatus(itemJS.optString("status", ""));
			item.setPointLvl(itemJS.optString("pointlvl", ""));
			item.setFlowerCnt(itemJS.optString("flowercnt", ""));
			item.setGoldFlowerCnt(itemJS.optString("goldflowercnt", ""));
			item.setOnlineStatus(itemJS.optString("onlinestatus", ""));
			// When absent, getvipawardstatus defaults to "1" and newlogin to 1, not to empty or 0.
			item.setVipAwardStatus(itemJS.optString("getvipawardstatus", "1"));
			item.setHasFav(itemJS.optString("hasfav", ""));
			item.setLiveStatus(itemJS.optString("livestatus", ""));
			item.setCar(itemJS.optString("car", ""));
			item.setNewLogin(itemJS.optInt("newlogin", 1));
			item.setUpay(itemJS.optInt("upay",UpayEnum.NOT_PAID));
			item.setRegTm(itemJS.optLong("regtm",0L));// 注册时间
			item.setGender(itemJS.optString("gender",""));
			item.setConstellation(itemJS.optInt("constellation",0));
			item.setHeight(URLDecoder.decode(itemJS.optString("height","")));
			item.setWeight(URLDecoder.decode(itemJS.optString("weight","")));
			item.setBwh(URLDecoder.decode(itemJS.optString("bwh","")));
			// optInt without a fallback yields 0 for a missing or non-numeric singerflag.
			item.setSingerFlag(itemJS.optInt("singerflag"));
		}

		return item;
	}
}
