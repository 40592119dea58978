/*
 * Sends a single GET to the dosoy URL with a ten second timeout and logs only whether it
 * succeeded. The caller chooses between the network thread pool and the current thread.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;

/**
 * 统计类的简单请求。
 */
public final class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final long TIMEOUT = 10000L;

    private HttpUtils() {
    }

    /**
     * 发送一次设备活跃上报（见 DeviceUtils.dosoy）。async 为 true 时在网络线程里发。
     */
    public static void dosoyRequest(boolean async) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpSession(TIMEOUT).get(UrlManagerUtils.getDosoyUrl());
                LogMgr.d(TAG, "dosoy request ok:" + (result != null && result.isOk()));
            }
        };
        if (async) {
            KwThreadPool.runThread(KwThreadPool.JobType.NET, r);
        } else {
            // Blocks the calling thread until the request finishes or times out.
            r.run();
        }
    }
}
