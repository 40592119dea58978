package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;

/**
 * Runs a GET to url on a background thread with a Referer header of XcUrlManagerUtils.jxHost. It
 * then gives the result, even a failed one, to handler on that thread unless cancelled is set. url
 * and handler both come from the constructor.
 */
public class SendGiftThread extends Thread {
    private boolean cancelled = false;
    private BaseUserMgrHandle handler = null;
    private String url = null;

    public SendGiftThread(String str, BaseUserMgrHandle baseUserMgrHandle) {
        this.url = str;
        this.handler = baseUserMgrHandle;
    }

    @Override
    public void run() {
        HttpSession httpSession = new HttpSession(5000L);
        httpSession.setHeader("Referer", XcUrlManagerUtils.jxHost);
        HttpResult httpResult = httpSession.get(this.url);
        if (!this.cancelled) {
            this.handler.handleResult(httpResult);
        }
    }
}
