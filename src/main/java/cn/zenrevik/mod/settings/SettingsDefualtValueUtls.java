/*
 * Turns raw config integers from KwSettingMgr into bounded values for listen quality, download
 * quality, sound effect, download-while-listening and a vertical count. Values of 10 or more are
 * cut to their last digit before the range check, and out-of-range values fall back to 0. The two
 * limit getters first read BuildConfig fields by reflection and cache the result in static fields.
 */
package cn.zenrevik.mod.settings;

import cn.zenrevik.kwmusiccar.BuildConfig;

import java.lang.reflect.Field;

public class SettingsDefualtValueUtls {

    public static int getListenMode(){
        int value = KwSettingMgr.getInstance().getInt("setting_listen", 0);
        // Example: 12 becomes 2, which is valid. 15 becomes 5, which is out of range and gives 0.
        if(value>=10){
            value=value%10;
        }
        // Negative values, including -100 from a non-numeric config entry, become 0.
        if(value<0 || value>2) {
            value=0;
        }
        return value;
    }

    public static int getDownloadMode() {
        int value = KwSettingMgr.getInstance().getInt("setting_download", 0);
        if(value>=10){
            value=value%10;
        }
        if(value<0 || value>4) {
            value=0;
        }
        return value;
    }

    public static boolean isDownloadWhenListen(){
        int value = KwSettingMgr.getInstance().getInt("setting_downloadWhenListen", 0);
        if(value>=10){
            value=value%10;
        }
        // True for 0, for negatives and for anything above 1 after the cut. Only values ending in
        // 1, such as 1 or 11, turn it off.
        if(value<0 || value>1 || value==0) {
            return true;
        }
        return false;
    }

    public static int getEffectMode() {
        int value = KwSettingMgr.getInstance().getInt("setting_effect", 0);
        if(value>=10){
            value=value%10;
        }
        if(value<0 || value>3) {
            value=0;
        }
        return value;
    }

    public static int getVerticalNumber() {
        int value = KwSettingMgr.getInstance().getInt("isVerticalNumber", 3);
        // 0 counts as unset and becomes 3. Negative values pass through unchanged.
        if(value == 0) {
            value = 3;
        }
        return value;

    }

    /**
     * -1 means the BuildConfig lookup has not run yet.
     */
    private static long limitDownload = -1;
    public static long getLimitDownload() {
        if(limitDownload<0){
            try {
                // A missing field, or one that is not a Long, throws and is caught, which gives 0.
                Field field = BuildConfig.class.getField("isLimitDownload");
                limitDownload = (Long) field.get(BuildConfig.class);
            } catch (Exception ex) {
                limitDownload = 0;
            }
        }
        // When BuildConfig gives 0 or less, the config value replaces it. If that value is
        // negative, such as -100, the reflection lookup runs again on the next call.
        if(limitDownload<=0){
            limitDownload = KwSettingMgr.getInstance().getInt("isLimitDownload", 0);
        }
        return limitDownload;
    }

    private static long limitMvDownload = -1;
    public static long getLimitMvDownload() {
        // Unlike getLimitDownload, there is no config fallback here, so a failed lookup stays at
        // 0.
        if(limitMvDownload<0){
            try {
                Field field = BuildConfig.class.getField("isLimitMVDownload");
                limitMvDownload = (Long) field.get(BuildConfig.class);
            } catch (Exception ex) {
                limitMvDownload = 0;
            }
        }
        return limitMvDownload;
    }

    /**
     * 默认的试听音质序号，同 getListenMode
     */
    public static int getDefaultQuality() {
        return getListenMode();
    }

    /**
     * 默认的下载音质序号，同 getDownloadMode
     */
    public static int getDefaultDownloadQuality() {
        return getDownloadMode();
    }

    /**
     * Returns the same value as getDefaultDownloadQuality.
     */
    public static int getDownloadQuality() {
        return getDownloadMode();
    }

    /**
     * 边听边下默认是否打开，同 isDownloadWhenListen
     */
    public static boolean getDownloadWhenPlayDefault() {
        return isDownloadWhenListen();
    }

}
