/*
 * On a background thread, sets started under this object's lock, POSTs body to url through an
 * HttpSession built with 5000, and passes the result to handler on that same thread.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;

public class KwjxUserinfoPostThread extends Thread {
    BaseUserMgrHandle handler;
    byte[] body;
    boolean started;
    String url;

    @Override
    public void run() {
        super.run();
        synchronized (this) {
            started = true;
        }
        HttpResult httpResult = new HttpSession(5000L).post(url, body);
        handler.handleResult(httpResult);
    }
}
