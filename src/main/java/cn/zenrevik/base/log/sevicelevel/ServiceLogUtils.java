/*
 * Builds typed records for app, cloud, login, music-bag, music-operation, page, play, search and
 * click events, fills each through fillCommonFields with shared user, device, network and location
 * fields, and queues it with ServiceLogMgr.sendLog. The remaining methods read and write values
 * under the "appconfig" name in ConfMgr without logging anything. Event-specific fields that
 * should override the common ones, such as time, must be set after fillCommonFields, since it sets
 * time to now.
 */
package cn.zenrevik.base.log.sevicelevel;

import android.os.SystemClock;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.CarVenderParamsMgr;
import cn.zenrevik.base.log.sevicelevel.bean.AppLog;
import cn.zenrevik.base.log.sevicelevel.bean.ClickOperationLog;
import cn.zenrevik.base.log.sevicelevel.bean.CloudLog;
import cn.zenrevik.base.log.sevicelevel.bean.LoginLog;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.log.sevicelevel.bean.OnlineLog;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.base.log.sevicelevel.bean.PlayLog;
import cn.zenrevik.base.log.sevicelevel.bean.SearchLog;
import cn.zenrevik.base.util.CopyrightInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwLocationClient;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;

import java.util.Iterator;
import java.util.List;

public class ServiceLogUtils {
    public static void setKuwoStartTime(long time) {
        ConfMgr.setLongValue("appconfig", "key_kuwo_start_time", time, false);
    }

    public static void logAppEvent(AppLog.LogType type) {
        // Passing -1 for both keeps the time set by fillCommonFields and skips the duration, since
        // both checks below need a value above zero.
        logAppEventTimed(type, -1L, -1L);
    }

    public static void logAppEventTimed(AppLog.LogType type, long time, long usedTime) {
        AppLog log = new AppLog();
        log.setType(type);
        if (type == AppLog.LogType.Start) {
            // uptimeMillis counts milliseconds since boot, not wall time, and is set only for
            // Start events.
            log.setDevTime(SystemClock.uptimeMillis());
        }
        fillCommonFields(log);
        // Applied after fillCommonFields so it replaces the current time that fillCommonFields
        // wrote.
        if (time > 0) {
            log.setTime(time);
        }
        if (usedTime > 0) {
            // usedTime becomes the show time for Hide, the run time for Exit, and is dropped for
            // every other type.
            switch (type) {
                case Hide:
                    log.setShowTime(usedTime);
                    break;
                case Exit:
                    log.setRunTime(usedTime);
                    break;
                default:
                    break;
            }
        }
        ServiceLogMgr.sendLog(log);
    }

    public static void logCloudEvent(CloudLog.LogType type) {
        CloudLog log = new CloudLog();
        log.setType(type);
        fillCommonFields(log);
        ServiceLogMgr.sendLog(log);
    }

    public static void logLogin(LoginLog.LogType type, String result) {
        LoginLog log = new LoginLog();
        log.setType(type);
        log.setExtra2(result);
        fillCommonFields(log);
        ServiceLogMgr.sendLog(log);
    }

    public static void logMusicBag(MusicBagLog.LogType type, String pageSource, Music music) {
        MusicBagLog log = new MusicBagLog();
        log.setType(type);
        log.setPageSource(pageSource);
        log.setMusic(music);
        fillCommonFields(log);
        ServiceLogMgr.sendLog(log);
    }

    public static void logMusicOperation(MusicOperationLog.OperationType type, Music music, MusicList list, int result) {
        MusicOperationLog log = new MusicOperationLog();
        log.setMusic(music);
        log.setOperationType(type);
        log.setMusicList(list);
        log.setQuality(result);
        fillCommonFields(log);
        ServiceLogMgr.sendLog(log);
    }

    /**
     * Each Music gets its own log and its own queued message; a null list logs nothing.
     */
    public static void logMusicOperations(MusicOperationLog.OperationType type, List musics, MusicList list,
                                          int result) {
        if (musics != null) {
            for (Iterator iterator = musics.iterator(); iterator.hasNext(); ) {
                Music music = (Music) iterator.next();
                logMusicOperation(type, music, list, result);
            }
        }
    }

    /**
     * Ignores a null log; otherwise overwrites time with the current time along with the shared
     * fields.
     */
    private static void fillCommonFields(final OnlineLog log) {
        if (log == null) {
            return;
        }
        int ui = ModMgr.getUserInfoMgr().getUid();
        // A uid of 0 leaves ui unset at this point.
        if (ui != 0) {
            log.setUi(ui + "");
        }
        log.setUser(App.getAppUid());
        log.setTime(System.currentTimeMillis());
        log.setVersion("5.0.0.0");
        log.setSource(DeviceUtils.VERSION_NAME_CAR);
        log.setFrom(DeviceUtils.INSTALL_SOURCE_CAR);
        log.setNetType(NetworkStateUtil.getNetworkTypeName());
        log.setClientIp(CopyrightInfo.CLIENT_IP);
        log.setPackTime("2019-08-30");
        log.setCpu(DeviceUtils.getCpuName());
        log.setDeviceId(DeviceUtils.getDeviceId());
        log.setDevice(android.os.Build.DEVICE);
        log.setOsVersion(android.os.Build.VERSION.RELEASE);
        log.setMacAddress(DeviceUtils.MAC_ADDR);
        log.setImei(DeviceUtils.getDeviceId());
        log.setExtra(CarVenderParamsMgr.params);
        log.setRr(DeviceUtils.WIDTH + "x" + DeviceUtils.HEIGHT);
        log.setDeviceType("Car");
        KwLocationClient kwLocation = KwLocationClient.getInstance();
        // Location fields are filled only when the client and its current location both exist.
        if (kwLocation != null) {
            KwLocationClient.KwLocation location = kwLocation.getLocation();
            if (location != null) {
                log.setProvince(location.getProvince());
                log.setCity(location.getCity());
                log.setDistrict(location.getDistrict());
                log.setLongitude(location.getLongitude());
                log.setLatitude(location.getLatitude());
            }
        }
        log.setMemory(DeviceUtils.getTotalMemory() + "");
        // The Runner re-reads the uid later and writes it on the same log object; unlike the check
        // above, a uid of 0 is written there as "0".
        MessageManager.getInstance().post(new MessageManager.Runner() {

            @Override
            public void call() {
                // 用户身份异步更新
                int ui = ModMgr.getUserInfoMgr().getUid();
                log.setUi(ui + "");
            }
        });
    }

    public static void logPage(PageLog.LogType type, String pageName, long timeOffset, long usedTime, String pageSource) {
        PageLog log = new PageLog();
        log.setType(type);
        log.setPageName(pageName);
        ServiceLogUtils.fillCommonFields(log);
        log.setPageSource(pageSource);
        // Only -1 keeps the current time; any other value, including 0, replaces it.
        if (timeOffset != -1) {
            log.setTime(timeOffset);
        }
        // Only PageOut records the used time as page time.
        if (usedTime > 0) {
            switch (type) {
                case PageOut:
                    log.setPageTime(usedTime);
                    break;
                default:
                    break;
            }
        }
        ServiceLogMgr.sendLog(log);
    }

    public static void logPageSimple(PageLog.LogType type, String pageName, String pageSource) {
        // -1 for both keeps the current time and records no page time.
        logPage(type, pageName, -1L, -1L, pageSource);
    }

    public static void logPlayEvent(PlayLog.LogType type, PlayLog.Result result, Music music, int playTime,
                                    int position, String source) {
        PlayLog log = new PlayLog();
        log.setType(type);
        log.setPosition(position);
        log.setSource2(source);
        log.setMusic(music);
        log.setPlayTime(playTime);
        log.setResult(result);
        ServiceLogUtils.fillCommonFields(log);
        ServiceLogMgr.sendLog(log);
    }

    public static void logPlayEventTimed(PlayLog.LogType type, PlayLog.Result result, Music music, int position,
                                         String source, int playTime) {
        PlayLog log = new PlayLog();
        log.setType(type);
        log.setPosition(position);
        log.setSource2(source);
        log.setMusic(music);
        // This variant takes milliseconds and stores whole seconds by integer division, for
        // example 61500 becomes 61, while logPlayEvent stores playTime as given.
        log.setPlayTime(playTime / 1000);
        log.setResult(result);
        ServiceLogUtils.fillCommonFields(log);
        ServiceLogMgr.sendLog(log);
    }

    public static void logSearch(SearchLog.LogType type, String keyword) {
        SearchLog log = new SearchLog();
        log.setType(type);
        log.setKeyword(keyword);
        fillCommonFields(log);
        ServiceLogMgr.sendLog(log);
    }

    public static void setCurrentPage(String curPage) {
        ConfMgr.setStringValue("appconfig", "key_current_page", curPage, false);
    }

    public static void logClick(String pageSource, String click) {
        ClickOperationLog log = new ClickOperationLog();
        log.setPageSource(pageSource);
        log.setClick(click);
        ServiceLogUtils.fillCommonFields(log);
        ServiceLogMgr.sendLog(log);
    }

    public static void setShowTimeSend(boolean send) {
        ConfMgr.setBooleanValue("appconfig", "key_kuwo_show_time_send", send, false);
    }

    public static boolean isShowTimeSend() {
        // Defaults to true when the key has never been written.
        return ConfMgr.getBooleanValue("appconfig", "key_kuwo_show_time_send", true);
    }

    public static long getKuwoStartTime() {
        // -1 is returned when no start time has been stored.
        return ConfMgr.getLongValue("appconfig", "key_kuwo_start_time", -1L);
    }

    public static void setKuwoNormalExit(boolean isNormalExit) {
        ConfMgr.setBooleanValue("appconfig", "key_kuwo_normal_exit", isNormalExit, false);
    }

    public static void setKuwoShowTime(long time) {
        ConfMgr.setLongValue("appconfig", "key_kuwo_show_time", time, false);
    }

    public static long getKuwoShowTime() {
        return ConfMgr.getLongValue("appconfig", "key_kuwo_show_time", -1L);
    }

    public static void setKuwoPageShowTime(long time) {
        ConfMgr.setLongValue("appconfig", "key_kuwo_page_show_time", time, false);
    }

    public static long getKuwoPageShowTime() {
        return ConfMgr.getLongValue("appconfig", "key_kuwo_page_show_time", -1L);
    }

    public static void setKuwoRunningTime(long time) {
        ConfMgr.setLongValue("appconfig", "key_kuwo_running_time", time, false);
    }

    public static long getKuwoRunningTime() {
        return ConfMgr.getLongValue("appconfig", "key_kuwo_running_time", -1L);
    }

    public static String getCurrentPage() {
        // Returns null when no page has been stored.
        return ConfMgr.getStringValue("appconfig", "key_current_page", null);
    }

    public static boolean isKuwoNormalExit() {
        // Defaults to true when no exit state has been stored.
        return ConfMgr.getBooleanValue("appconfig", "key_kuwo_normal_exit", true);
    }
}
