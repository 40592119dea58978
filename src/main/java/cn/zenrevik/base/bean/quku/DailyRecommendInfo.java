/*
 * Entry of kind "DailyRecommend" carrying one long timestamp, stored and returned as given.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 日推信息
 *
 *
 */
public class DailyRecommendInfo extends BaseQukuItem {

    public DailyRecommendInfo() {
        super("DailyRecommend");
    }

    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
