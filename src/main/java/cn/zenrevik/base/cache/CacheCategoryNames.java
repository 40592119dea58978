/*
 * Names each cache category together with its directory name and the two factors of its lifetime.
 */
package cn.zenrevik.base.cache;

/**
 * 缓存分类及其有效期：有效期 = timeType(秒) * timeValue。
 */
public enum CacheCategoryNames {
    // 歌手写真，30天
    CATEGORY_ARTISTPIC_TYPE("ARTISTPIC_CACHE", 86400, 30);

    private final String category;
    /**
     * Seconds per unit, multiplied by timeValue for the lifetime: 86400 × 30 = 2,592,000 seconds.
     */
    private final int timeType;
    private final int timeValue;

    CacheCategoryNames(String category, int timeType, int timeValue) {
        this.category = category;
        this.timeType = timeType;
        this.timeValue = timeValue;
    }

    public String getCategory() {
        return category;
    }

    public int getTimeType() {
        return timeType;
    }

    public int getTimeValue() {
        return timeValue;
    }
}
