/*
 * Runnable that performs one blocking GET with a Referer header and passes the result, which may
 * be null or failed, to its handler on the same thread.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.mod.chat.BaseResultHandler;

public class RoomBaseHttpRequestThread implements Runnable {
    private boolean cancelled = false;
    private String url = null;
    private BaseResultHandler handler = null;

    public RoomBaseHttpRequestThread(String url, BaseResultHandler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpSession session = new HttpSession (10000L);
        session.setHeader("Referer", XcUrlManagerUtils.jxHost);
        HttpResult result = session.get(url);
        // Delivery is skipped when the cancelled flag is set or when no handler was given.
        if ((!this.cancelled) && this.handler != null) {
            handler.onResult(result);
        }
    }
}
