/*
 * Names the preset formations, one for each exact gift count that has one, with TYPE_NONE for
 * every other count. Looking up a type also sets the shared display duration that the next gift
 * built will use.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

public enum GiftSetType {
    TYPE_NONE,
    TYPE_50,
    TYPE_99,
    TYPE_200,
    TYPE_300,
    TYPE_520,
    TYPE_999,
    TYPE_1314,
    TYPE_3344,
    TYPE_9999;

    /**
     * Only exact counts map to a preset, so 100 gives TYPE_NONE. The duration is still set from
     * the count's range, which for 100 is 5000.
     */
    public static GiftSetType fromCount(int count) {
        setDurationForCount(count);
        return count == 50 ? TYPE_50 : count == 99 ? TYPE_99 : count == 200 ? TYPE_200 : count == 300 ? TYPE_300 :
                count == 520 ? TYPE_520 : count == 999 ? TYPE_999 : count == 1314 ? TYPE_1314 :
                        count == 3344 ? TYPE_3344 : count == 9999 ? TYPE_9999 : TYPE_NONE;

    }

    /**
     * Counts that fall in the gaps between ranges, such as 400, 1000 or 5000, and counts below 50
     * get the default 3000 ms.
     */
    private static void setDurationForCount(int count) {
        if (count >= 50 && count <= 99) {
            AbsGift.DURATION = 4000;
        } else if (count >= 100 && count <= 300) {
            AbsGift.DURATION = 5000;
        } else if (count >= 520 && count <= 999) {
            AbsGift.DURATION = 7000;
        } else if (count >= 1314 && count <= 3344) {
            AbsGift.DURATION = 9000;
        } else if (count >= 9999) {
            AbsGift.DURATION = 10000;
        } else {
            // 默认显示时长
            AbsGift.DURATION = 3000;
        }
    }

}
