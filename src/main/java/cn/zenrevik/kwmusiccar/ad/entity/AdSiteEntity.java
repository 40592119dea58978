/*
 * Describes one ad slot request: slot id, the number of ads wanted (AD_CNT, 1), its tab and
 * subtab, and playlist or music list context.
 */
package cn.zenrevik.kwmusiccar.ad.entity;

import java.util.List;

public class AdSiteEntity {
    public static final int AD_CNT = 1;

    public int posid = 1021000000;     // 广告位ID
    public int adcnt = AD_CNT;    // 期望返回的广告个数
    public String tab;      // 站位所在的tab
    public String subtab;   // 站位所在的subtab
    public PlayList playList;
    public List musicList;
}
