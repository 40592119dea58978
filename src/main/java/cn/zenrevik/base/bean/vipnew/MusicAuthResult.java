/*
 * Public-field record of one auth result: the charge type, the single song's bitrate, pid and
 * price, and the album's id, bitrate, pid and price.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeType;

import java.io.Serializable;

/**
 * 一首歌在一种音质下的鉴权结果：付费方式，以及单曲和专辑的价格
 */
public class MusicAuthResult implements Serializable {
    public MusicChargeType chargeType;
    public int bitrate;
    public String pid;
    public double price;
    public long albumId;
    public int albumBitrate;
    public String albumPid;
    public double albumPrice;
}
