/*
 * Date subclass that formats itself with SimpleDateFormat in the US locale, and compares a day
 * string in yyyyMMdd form with today.
 */
package cn.zenrevik.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带格式化和按天比较的日期。
 */
public class KwDate extends Date {

    private static final String DAY_FORMAT = "yyyyMMdd";

    public KwDate() {
        super();
    }

    public KwDate(long time) {
        super(time);
    }

    /**
     * 形如 "2019-08-30 12:00:00"。
     */
    public String toDateTimeString() {
        return toFormatString("yyyy-MM-dd HH:mm:ss");
    }

    public String toFormatString(String format) {
        // Creates a new formatter on each call, in the device's default time zone; Locale.US keeps
        // the digits and names fixed.
        return new SimpleDateFormat(format, Locale.US).format(this);
    }

    /**
     * day 是 "yyyyMMdd" 形式的日期：是今天返回1，早于今天返回0，晚于今天返回2。
     */
    public int compareToToday(String day) {
        // Compares with the current day, not with the time this object holds. Plain string
        // comparison works because yyyyMMdd strings of equal length sort in date order, so an
        // earlier day compares lower and gives 0.
        int c = day.compareTo(new KwDate().toFormatString(DAY_FORMAT));
        if (c == 0) {
            return 1;
        }
        return c < 0 ? 0 : 2;
    }
}
