/*
 * Fetches the VIP sysinfo configuration through AdUrlManagerUtils.buildUrl and hands the raw
 * response to parseConfig, which ignores an empty result and keeps the current values.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.mod.mobilead.AdUrlManagerUtils;

class VipConfigMgr$1 implements Runnable {
    final VipConfigMgr configMgr;

    VipConfigMgr$1(VipConfigMgr configMgr) {
        this.configMgr = configMgr;
    }

    @Override
    public void run() {
        String result = HttpSession.getString(AdUrlManagerUtils.buildUrl("http://vip1.music.example/vip/v2/sysinfo?op=getRePayAndDoPayBox&platform=android&isShowNewPayConfig=1&"));
        configMgr.parseConfig(result);
    }
}
