/*
 * Builds an anonymous OnlineLog for each call. Its action is the given type, and its text appends
 * the result code and optional info. It is stamped with time, version, install source, device id
 * and the vendor extra, then handed to ServiceLogMgr.
 */
package cn.zenrevik.base.log;

import cn.zenrevik.base.log.sevicelevel.ServiceLogMgr;
import cn.zenrevik.base.log.sevicelevel.bean.OnlineLog;
import cn.zenrevik.base.util.DeviceUtils;

/**
 * 服务质量日志：类型(ACT)、结果码(RESULT，0为成功)和附加信息，交给 ServiceLogMgr 发送，发不出去时存为离线日志。
 */
public final class ServiceLevelLogger {

    private ServiceLevelLogger() {
    }

    public static void sendLog(final String type, final String info, final int code) {
        OnlineLog log = new OnlineLog() {
            @Override
            public String getAction() {
                return type;
            }

            @Override
            public String buildLog() {
                // For example, type PLAY, code 0 and info "a=1" give LOG_PREFIX + base text +
                // "|RESULT:0|a=1" + LOG_SUFFIX; a null or empty info adds no separator.
                StringBuilder sb = new StringBuilder(LOG_PREFIX).append(super.buildLog());
                sb.append("|RESULT:").append(code);
                if (info != null && info.length() > 0) {
                    sb.append("|").append(info);
                }
                return sb.append(LOG_SUFFIX).toString();
            }
        };
        log.setTime(System.currentTimeMillis());
        log.setSource(DeviceUtils.VERSION_NAME_CAR);
        log.setFrom(DeviceUtils.INSTALL_SOURCE_CAR);
        log.setDeviceId(DeviceUtils.getDeviceId());
        log.setExtra(CarVenderParamsMgr.params);
        ServiceLogMgr.sendLog(log);
    }
}
