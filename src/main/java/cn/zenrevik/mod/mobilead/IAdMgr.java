/*
 * Declares the ad module's one operation beyond IModuleBase: reporting a statistics event. The
 * type enum carries the name that AdMgrImpl sends as the URL's type parameter.
 */
package cn.zenrevik.mod.mobilead;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 产品版广告模块
 */
public interface IAdMgr extends IModuleBase {

    enum StatisticsType {
        CLICK("click");

        private final String name;

        StatisticsType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 上报广告统计，data为广告下发的统计参数，为空时不上报
     */
    void sendStatistics(StatisticsType type, String data);
}
