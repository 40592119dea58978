/*
 * Declares the VIP config module. loadCachedConfig and requestConfig fill the config; the getters
 * then return the pay dialogs, the download tips and the pay-strategy flag.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * VIP服务下发的付费弹框、浮层配置
 */
public interface IVipConfig extends IModuleBase {
    /**
     * 先读缓存的配置
     */
    void loadCachedConfig();

    /**
     * 异步向服务端请求最新配置
     */
    void requestConfig();

    boolean isUseNewPayStrategy();

    /**
     * 首次付费框的配置，未取到时为null
     */
    VipDialogInfo getDoPayDialogInfo();

    /**
     * 再次付费框的配置，未取到时为null
     */
    VipDialogInfo getRePayDialogInfo();

    VipDownTipsInfo getDownTipsInfo();
}
