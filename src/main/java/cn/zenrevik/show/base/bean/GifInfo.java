/*
 * Describes one gift in the live room catalogue and builds it from a JSON entry. fromJson checks
 * the start and end times, coin and id, returning null when any of them is missing or unparsable.
 * It then copies the remaining keys and derives the image URL and a signed type id.
 * canShowNormalGift and typeOf are static helpers over gift data: the first tests a display bit of
 * showStatus, the second looks a gift up in the RoomData singleton. Most other members are
 * accessors for local display state such as the selected, locked and played flags.
 */
package cn.zenrevik.show.base.bean;

import android.text.TextUtils;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.StringUtils;

import org.json.JSONObject;

/**
 * 礼物信息
 */
public class GifInfo {
    /**
     * Empty interface, like the two that follow; none of them declares constants or methods.
     */
    static public interface IGiftTypeEnum {
    }
    
    static public interface IGiftCodeEnum {
    }
    
    static public interface IStarTypeEnum {
    }
    
    static KwDate kwDate = new KwDate();
    
    /**
     * -1 marks a gift whose id has not been set yet; fromJson always overwrites it with the parsed
     * id.
     */
    int id = -1;          //礼物编号
    String name;          //礼物名称
    String type;          //礼物类型
    String typeDesc;      //礼物类型描述
    int coin;             //礼物价格
    String tips;          //礼物提示信息
    String vipLevel;      //会员限制
    String showType;      //展示控制
    String condType;
    String show;
    String gif;
    String duetime;       //失效时间
    String attr;          //附加信息
    /**
     * Start and end instants as parsed longs; fromJson rejects a gift unless both of them parse.
     */
    long starttm;       //开始时刻
    long endtm;         //结束时刻
    
    boolean isHot;
    boolean isCombo;
    
    /**
     * fromJson fills imageUrl and order from the id rather than from JSON keys.
     */
    String imageUrl;//本地使用
    int order; //本地使用
    /**
     * Numeric form of type, negated when typedesc ends with _1; it stays 0 when type is empty.
     */
    int typeId; //type值的转化，使用时存储
    int version; //当前版本号
    int sort; //排序号
    String newtype;
    int showStatus;
    String mcId; //mc id
    int ver; //版本号
    
    boolean isFree;//是否是免费礼物
    boolean isPremium;//是否是高级礼物
    boolean isAnimated;
    
    boolean visible;//是否可见
    boolean enabled;//是否可用
    /**
     * Backs setPlayed and isPlayed, whatever its name suggests.
     */
    boolean isTyped;//是否已记录播放过
    boolean selected;//是否已经选中
    boolean locked;
    
    String count;    //送出礼物个数

    /** 
     * 按 showStatus 判断普通礼物是否可显示；未取得礼物信息时返回 false
     */
    public static boolean canShowNormalGift(String gid, String logTag) {
        GifInfo info = null;
        if (info != null) {
            // The log line is written only when a non-empty tag is passed.
            if (!TextUtils.isEmpty(logTag)) {
                LogMgr.i(logTag, "showNormalGift: gid = " + gid + " ShowStatus = " + info.getShowStatus());
            }
            // Tests bit 2 (mask 4): showStatus 6 (binary 110) passes, while 3 (binary 011) does
            // not.
            if (((info.getShowStatus()) &(1 << 2)) != 0) {
                return true;
            }
        }

        return false;
    }
    
    public static GifInfo fromJson(JSONObject json) {
        // json must be non-null, since it is dereferenced without a check.
        GifInfo gifInfo = new GifInfo();
        String starttmStr = json.optString("starttm", "");
        String endtmStr = json.optString("endtm", "");
        long startTm = 0;
        long endTm = 0;
        try {
            // Both timestamps are required: an empty value returns null, and a non-numeric one
            // throws inside the try, which also returns null.
            if (TextUtils.isEmpty(starttmStr) ||
                    TextUtils.isEmpty(endtmStr)) {
                return null;
            }
            startTm = Long.parseLong(starttmStr);
            endTm = Long.parseLong(endtmStr);
        } catch (Throwable e) {
            return null;
        }
        
        String coinStr = json.optString("coin", "");
        // coin is required and must be a non-negative int, e.g. "0" is accepted but "-5" or "abc"
        // returns null.
        if (TextUtils.isEmpty(coinStr)) return null;
        int temp1 = 0;
        try {
            temp1 = Integer.parseInt(coinStr);
            if (temp1 < 0) return null;
        } catch (Throwable e) {
            return null;
        }
        
        gifInfo.setAttr(json.optString("attr", ""));
        gifInfo.setCoin(temp1);
        gifInfo.setDueTime(json.optString("duetime", ""));
        gifInfo.setEndTime(endTm);
        gifInfo.setStartTime(startTm);
        
        int order;
        try {
            // An empty or non-numeric id makes Integer.valueOf throw, which rejects the whole
            // gift; the parsed id also becomes order and feeds the image URL.
            order = Integer.valueOf(json.optString("id", ""));
        } catch (Throwable e) {
            return null;
        }
        
        gifInfo.setId(order);
        gifInfo.setOrder(order);
        // For id 123 the stored URL ends in 123_50.png.
        gifInfo.setImageUrl(getGiftImageUrl(order));
        // ver defaults to 0 when it is absent or not numeric.
        gifInfo.setVer(json.optInt("ver", 0));
        
        gifInfo.setMcId(json.optString("mc_id", ""));
        gifInfo.setName(json.optString("name", ""));
        gifInfo.setNewType(json.optString("newtype", ""));
        gifInfo.setShowType(json.optString("showtype", ""));
        gifInfo.setTips(json.optString("tips", ""));
        String typeString = json.optString("type", "");;
        gifInfo.setType(typeString);
        String typeDescString = json.optString("typedesc", "");
        gifInfo.setTypeDesc(typeDescString);
        // Example: type "3" with typedesc "x_1" gives typeId -3, and with typedesc "x" gives 3.
        // These parseInt calls sit outside any try, so a non-numeric type throws
        // NumberFormatException to the caller instead of returning null. An empty type with a _1
        // typedesc throws as well.
        if (typeDescString.endsWith("_1")) {
            gifInfo.setTypeId(-Integer.parseInt(typeString));
        } else if (StringUtils.isNotEmpty(typeString))
        {
            gifInfo.setTypeId(Integer.parseInt(typeString));
        }
        
        // The VIP level is read from the key vipLel, spelled as it stands.
        gifInfo.setVipLevel(json.optString("vipLel", ""));
        gifInfo.setCondType(json.optString("condtype", ""));
        gifInfo.setShow(json.optString("show", ""));
        gifInfo.setGif(json.optString("gif", ""));
        // showStatus defaults to 0, which clears every display bit, including the one
        // canShowNormalGift tests.
        gifInfo.setShowStatus(json.optInt("showStatus", 0));
        
        // A tips value that is the literal text null is cleared to an empty string; getTips cannot
        // be null here, because optString was given a default.
        if (gifInfo.getTips().equals("null")) {
            gifInfo.setTips("");
        }
        
        return gifInfo;
    }

    /**
     * Type id of the room catalogue's gift with this id, 0 when the catalogue has none.
     */
    public static int typeOf(int giftId) {
        // Looks the gift up in the RoomData singleton's catalogue on every call; the result may be
        // negative for gifts whose typedesc ended in _1.
        GifInfo gift = cn.zenrevik.show.mod.room.RoomData.getInstance().getGifInfo(giftId);
        return gift == null ? 0 : gift.getTypeId();
    }

    /**
     * Builds the image address from the id alone, the id followed by _50.png, with no lookup.
     */
    public static String getGiftImageUrl(int giftId) {
        return "http://image.example/live/gift/" + giftId + "_50.png";
    }
    
    public int getShowStatus() {
        return showStatus;
    }
    
    public void setVer(int ver) {
        this.ver = ver;
    }
    
    public void setStartTime(long start) {
        this.starttm = start;
    }
    
    public void setGif(String gif) {
        this.gif = gif;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public int getVer() {
        return ver;
    }
    
    public void setTypeId(int type) {
        this.typeId = type;
    }
    
    public void setEndTime(long endTime) {
        this.endtm = endTime;
    }
    
    public void setShow(String show) {
        this.show = show;
    }
    
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    public void setImageUrl(String url) {
        imageUrl = url;
    }
    
    public void setSort(int sort) {
        this.sort = sort;
    }
    
    public void setPremium(boolean premium) {
        this.isPremium = premium;
    }
    
    public boolean isLocked() {
        return locked;
    }
    
    public void setMcId(String mcId) {
        this.mcId = mcId;
    }
    
    public void setOrder(int order) {
        this.order = order;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public boolean isPremium() {
        return isPremium;
    }
    
    public void setShowType(String showType) {
        this.showType = showType;
    }
    
    public void setCoin(int coin) {
        this.coin = coin;
    }
    
    public void setFree(boolean free) {
        this.isFree = free;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public boolean isFree() {
        return isFree;
    }
    
    public void setDueTime(String dueTime) {
        this.duetime = dueTime;
    }
    
    public void setShowStatus(int showStatus){
        this.showStatus = showStatus;
    }
    
    public void setCombo(boolean combo) {
        this.isCombo = combo;
    }
    
    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }
    
    public boolean isCombo() {
        return isCombo;
    }
    
    public void setAnimated(boolean animated) {
        this.isAnimated = animated;
    }
    
    public void setHot(boolean hot) {
        this.isHot = hot;
    }
    
    public boolean isAnimated() {
        return isAnimated;
    }
    
    public String getCount() {
        return count;
    }
    
    public int getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
    
    public void setSelected(boolean select) {
        selected = select;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setNewType(String type) {
        newtype = type;
    }

    public void setPlayed(boolean played) {
        isTyped = played;
    }
    
    public int getTypeId() {
        return typeId;
    }
    
    public void setTips(String tips) {
        this.tips = tips;
    }
    
    public String getGif() {
        return gif;
    }
    
    public void setAttr(String attr) {
        this.attr = attr;
    }
    
    public String getShow() {
        return show;
    }
    
    public void setCondType(String condType) {
        this.condType = condType;
    }
    
    public int getSort() {
        return sort;
    }
    
    public int getOrder() {
        return order;
    }
    
    public int getVersion() {
        return version;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public int getCoin() {
        return coin;
    }
    
    public String getType() {
        return type;
    }
  
    public String getTypeDesc() {
        return typeDesc;
    }
    
    public void setCount(String count) {
        this.count = count;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public void setVersion(int version) {
        this.version = version;
    }

    public long getStartTime() {
        return starttm;
    }

    public long getEndTime() {
        return endtm;
    }
    
    public String getVipLevel() {
        return vipLevel;
    }
    
    public String getTips() {
        return tips;
    }
    
    public String getCondType() {
        return condType;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public boolean isPlayed() {
        return isTyped;
    }
}
