package cn.zenrevik.base.bean.vipnew;

import java.io.Serializable;

/**
 * 用户的一条会员记录
 */
public class VipUserInfo implements Serializable {
    // "vip" 等
    public String type;
    // 0 为有效
    public int status;
    public String productType;
    public int vipType;
    // 到期时间，毫秒
    public long expireDate;
    public int downCnt;
    public int downUpper;

    /**
     * Valid while its status is 0 and it has not expired.
     */
    public boolean isValid() {
        return status == 0 && expireDate > System.currentTimeMillis();
    }
}
