/*
 * Mutable bean of a user's membership and download quota: type, level, days left, state, per-kind
 * download counts and remaining counts, the next available date and a last check time. It only
 * stores and returns values through getters and setters; no method here computes or checks
 * anything, so callers decide what each number means.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

/**
 * 会员信息和下载额度
 */
public class VipInfo implements Serializable {
    private int vipType;
    private int vipLevel;
    // 会员剩余天数
    private int vipExpire;
    private int state;
    private int downloadCount;
    private int downloadHCount;
    private int download128kCount;
    private int downloadAacCount;
    private int remainCount;
    private int remain128kCount;
    private int remainAacCount;
    /**
     * Kept as raw text; nothing here parses it as a date.
     */
    private String nextAvailDate;
    /**
     * Stored as given; this class never reads the clock itself.
     */
    private long lastCheckTime;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipExpire() {
        return vipExpire;
    }

    public void setVipExpire(int vipExpire) {
        this.vipExpire = vipExpire;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getDownloadHCount() {
        return downloadHCount;
    }

    public void setDownloadHCount(int downloadHCount) {
        this.downloadHCount = downloadHCount;
    }

    public int getDownload128kCount() {
        return download128kCount;
    }

    public void setDownload128kCount(int download128kCount) {
        this.download128kCount = download128kCount;
    }

    public int getDownloadAacCount() {
        return downloadAacCount;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getRemain128kCount() {
        return remain128kCount;
    }

    public void setRemain128kCount(int remain128kCount) {
        this.remain128kCount = remain128kCount;
    }

    public int getRemainAacCount() {
        return remainAacCount;
    }

    public void setRemainAacCount(int remainAacCount) {
        this.remainAacCount = remainAacCount;
    }

    public String getNextAvailDate() {
        return nextAvailDate;
    }

    public void setNextAvailDate(String nextAvailDate) {
        this.nextAvailDate = nextAvailDate;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }
}
