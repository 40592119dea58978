/*
 * Holds one user's account, profile, login and membership data as plain fields with getters and
 * setters. It also defines groups of int and String codes for login status, login method, account
 * type, network state and registration state. Most accessors only read or write a field. The two
 * exceptions are setLevel, which also passes the level to ConfMgr, and reset, which clears a few
 * identity fields. Several codes are aliases that copy another code's value when the class loads.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.config.ConfMgr;

import java.util.List;

// 用户信息

public class UserInfo {

    /**
     * No method here reads the numbered groups TYPE_, MODE_, SOURCE_, SWITCH_, OPTION_, VALUE_ and
     * CODE_. Only the named groups further down serve as field defaults.
     */
    public static int TYPE_1 = 1;

    public static int TYPE_2 = 2;

    public static int TYPE_3 = 3;

    public static int TYPE_4 = 4;

    public static int TYPE_6 = 6;

    public static int MODE_NONE = 0;

    public static int MODE_ONE = 1;

    public static int MODE_TWO = 2;

    /**
     * SOURCE_ codes are strings, so compare them with equals, not ==.
     */
    public static String SOURCE_0 = "0";

    public static String SOURCE_1 = "1";

    public static String SOURCE_2 = "2";

    public static String SOURCE_3 = "3";

    public static String SOURCE_4 = "4";

    public static String SOURCE_5 = "5";

    public static int SWITCH_OFF = 0;

    public static int SWITCH_ON = 1;

    public static int OPTION_0 = 0;

    public static int OPTION_1 = 1;

    public static String VALUE_0 = "0";

    public static String VALUE_1 = "1";

    public static int CODE_1 = 1;

    public static int CODE_2 = 2;

    public static int CODE_0 = 0;

    // 登录状态（getLoginStatus），取值同 MODE_NONE / MODE_ONE / MODE_TWO
    public static int STATUS_LOGOUT = 0;

    public static int STATUS_LOGIN = 1;

    public static int STATUS_OFFLINE = 2;

    /**
     * This alias takes STATUS_LOGOUT's value, 0, once at class load; assigning STATUS_LOGOUT later
     * would not change it.
     */
    public static int LOGIN_STATUS_NOT_LOGIN = STATUS_LOGOUT;

    // 登录方式（UserInfoMgr.login 的参数）
    public static int LOGIN_AUTO = 0;

    public static int LOGIN_ACCOUNT = 1;

    public static int LOGIN_MOBILE = 2;

    // 账号类型（getLoginType），取值同 SOURCE_0 ... SOURCE_5
    public static String TYPE_ACCOUNT = "0";

    public static String TYPE_QQ = "1";

    public static String TYPE_SINA = "2";

    public static String TYPE_WX = "3";

    public static String TYPE_MOBILE = "4";

    public static String TYPE_CODE = "5";

    /**
     * The LOGIN_TYPE_ aliases copy TYPE_ACCOUNT, TYPE_SINA and TYPE_MOBILE, giving "0", "2" and
     * "4".
     */
    public static String LOGIN_TYPE_EMAIL = TYPE_ACCOUNT;

    public static String LOGIN_TYPE_WEIBO = TYPE_SINA;

    public static String LOGIN_TYPE_MOBILE = TYPE_MOBILE;

    // 网络状态（setNetState）
    public static int NET_OFFLINE = 0;

    public static int NET_ONLINE = 1;

    // 注册状态（setState）
    public static int STATE_REGISTERED = 1;


    /**
     * Leaves uid and counters at 0 and strings and lists null, except for the initialized login
     * type "0", login status 0 and net state 0.
     */
    public UserInfo() {

    }

    /**
     * Stores the number in phone, not phoneNumber; phoneNumber, phoneCode and phoneToken stay null
     * until their setters run.
     */
    public UserInfo(String userPhone, String password) {
        this.phone = userPhone;
        this.password = password;
    }

    /** 用户id */
    private int uid;
    /** 用户session */
    private String sessionId;
    /** 用户ticket */
    private String ticket;
    /** 用户昵称 */
    private String nickName;
    /** 用户头像 */
    private byte[] portrait;
    /** 用户真实姓名 */
    private String realName;
    /** 用户性别 */
    private int sex;
    /** 用户生日 */
    private String birthday;
    /** 用户手机 */
    private String phone;
    /** 用户登录账号 */
    private String account;
    /** 用户登录密码 */
    private String password;
    /** 用户签名 */
    private String signature;
    /** 用户的VIP信息 */
    private VipInfo vipInfo;
    /** 朋友(关注)列表 */
    private List friends;
    /** 粉丝列表 */
    private List fans;
    /** 收藏列表 */
    private List favorites;

    /**
     * Kept in memory and also handed to ConfMgr by setLevel; getLevel reads only this field.
     */
    private int level;

    private String openId;
    private String unionId;
    private int type;

    private String userName;
    private String headPic;
    /**
     * These initializers run before either constructor body: account type "0", logged out,
     * offline.
     */
    private String loginType = TYPE_ACCOUNT;
    private int loginStatus = STATUS_LOGOUT;
    private int netState = NET_OFFLINE;
    private int state;
    private String phoneNumber;
    private String phoneCode;
    private String phoneToken;
    // 会员、超级会员和其他会员记录（VipUserInfo）
    private List vipUserList;
    private List svipUserList;
    private List otherUserList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Accepts any string; nothing checks it against the TYPE_ codes.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /**
     * Any int is stored; only 0, 1 and 2 have named STATUS_ codes.
     */
    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getNetState() {
        return netState;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhoneToken() {
        return phoneToken;
    }

    public void setPhoneToken(String phoneToken) {
        this.phoneToken = phoneToken;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getFirstVipList.
     */
    public void setVipUserList(List vipUserList) {
        this.vipUserList = vipUserList;
    }

    public void setSvipUserList(List svipUserList) {
        this.svipUserList = svipUserList;
    }

    public void setOtherUserList(List otherUserList) {
        this.otherUserList = otherUserList;
    }

    /**
     * Returns vipUserList; the First, Second and Third getters map to the vip, svip and other
     * lists in that order.
     */
    public List getFirstVipList() {
        return vipUserList;
    }

    public List getSecondVipList() {
        return svipUserList;
    }

    public List getThirdVipList() {
        return otherUserList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setFriends(List friends) {
        this.friends = friends;
    }

    public String getAccount() {
        return account;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setFans(List fans) {
        this.fans = fans;
    }

    public int getUid() {
        return uid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFavorites(List favorites) {
        this.favorites = favorites;
    }


    public String getPhone() {
        return phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }


    public String getTicket() {
        return ticket;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its bytes show up in this object.
     */
    public byte[] getPortrait() {
        return portrait;
    }


    public String getSessionId() {
        return sessionId;
    }

    public String getOpenId() {
        return openId;
    }


    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUnionId() {
        return unionId;
    }


    public String getRealName() {
        return realName;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Gets friends.
     *
     * @return the friends
     */
    public List getFriends() {
        return friends;
    }

    /**
     * Gets fans.
     *
     * @return the fans
     */
    public List getFans() {
        return fans;
    }

    /**
     * Gets favorites.
     *
     * @return the favorites
     */
    public List getFavorites() {
        return favorites;
    }


    /**
     * Clears only uid, phone, sessionId, nickName and ticket, setting the strings to empty rather
     * than null. Password, account, login type and status, VIP data and lists keep their values,
     * so any caller needing a full logout must clear those separately.
     */
    public void reset() {
        this.uid = 0;
        this.phone = "";
        this.sessionId = "";
        this.nickName = "";
        this.ticket = "";
    }

    /**
     * Calls ConfMgr.setIntValue under the "login_level" key before updating the field; if that
     * call throws, the field keeps its old level.
     */
    public void setLevel(int level) {
        ConfMgr.setIntValue("", "login_level", level, false);
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public void setUid(int uid) {
        this.uid = uid;
    }
}
