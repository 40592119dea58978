/*
 * Starts the show module once: base initialisation, then the room manager flagged initialised and
 * enabled, then the cache manager. The static flag turns every later call into a no-op; the
 * activity argument is unused.
 */
package cn.zenrevik.show.mod;

import android.app.Activity;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.jx.base.BaseInit;
import cn.zenrevik.kwmusiccar.App;

public final class Init {

    private static boolean initialized = false;

    private Init() {
    }

    public static void init(Activity activity) {
        if (!initialized) {
            //基础模块初始化
            BaseInit.init(App.getInstance(), "");

            //秀场 SDK 初始化
            ModMgr.getRoomMgr();

            ModMgr.getRoomMgr().setInitialized(true);
            ModMgr.getRoomMgr().setEnabled(true);
            CacheMgr.getInstance().init();
            initialized = true;
        }
    }

}
