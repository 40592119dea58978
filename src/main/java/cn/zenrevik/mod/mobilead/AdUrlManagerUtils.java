/*
 * Builds the ad service URLs. buildUrl appends the common client parameters (device id, install
 * source, version, platform) to any prefix. The shield and statistics getters start from fixed
 * base URLs and go through buildUrl, except the shield cache-key form, which adds only source and
 * version.
 */
package cn.zenrevik.mod.mobilead;

import android.text.TextUtils;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccar.App;

/**
 * 广告、屏蔽配置等服务的请求地址
 */
public class AdUrlManagerUtils {
    private static final String SHIELD_URL = "http://mobilead.music.example/mobilead/shield?";
    private static final String STATISTICS_URL = "http://mobilead.music.example/mobilead/statistics?";

    /**
     * Appends the client's common parameters to prefix; a prefix without '?' gets one, and one
     * that does not already end in '?' or '&' gets an '&'.
     */
    public static String buildUrl(String prefix) {
        // A null or empty prefix comes back unchanged, with no parameters.
        if (TextUtils.isEmpty(prefix)) {
            return prefix;
        }
        StringBuilder builder = new StringBuilder(prefix);
        if (prefix.indexOf('?') < 0) {
            builder.append('?');
        } else if (!prefix.endsWith("?") && !prefix.endsWith("&")) {
            builder.append('&');
        }
        builder.append("devid=").append(App.getAppUid())
                .append("&src=").append(DeviceUtils.INSTALL_SOURCE)
                .append("&version=").append(DeviceUtils.VERSION_NAME)
                .append("&from=android");
        return builder.toString();
    }

    /**
     * 屏蔽配置地址。withParams为false时只带版本和渠道，不随设备变化，可做缓存的key。
     */
    public static String getShieldUrl(boolean withParams) {
        if (withParams) {
            return buildUrl(SHIELD_URL);
        }
        // The base already ends in '?', so the parameters follow directly.
        return SHIELD_URL + "src=" + DeviceUtils.INSTALL_SOURCE + "&version=" + DeviceUtils.VERSION_NAME;
    }

    /**
     * 广告统计地址，type如"click"，data是广告自带的统计参数
     */
    public static String getStatisticsUrl(String type, String data) {
        StringBuilder builder = new StringBuilder(STATISTICS_URL);
        builder.append("type=").append(type);
        if (!TextUtils.isEmpty(data)) {
            // data is appended as given, without encoding.
            builder.append('&').append(data);
        }
        // Example: type "click" with data "id=7" gives
        // "…statistics?type=click&id=7&devid=…&from=android".
        return buildUrl(builder.toString());
    }
}
