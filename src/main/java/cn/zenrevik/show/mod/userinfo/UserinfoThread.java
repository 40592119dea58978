/*
 * Runs a single blocking HTTP GET on its own thread, using an HttpSession built with 5000L. It
 * then passes the result, whatever it is, to the handler.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;

public class UserinfoThread extends Thread {
	
	boolean paused = false;
	BaseUserMgrHandle handler = null;
	String url = null;
	boolean started = false;
	
	public UserinfoThread(BaseUserMgrHandle handler, String url)
	{
		this.handler = handler;
		this.url = url;
	}
	
	
	public void run()
	{
		super.run();
		synchronized(this) {
			// The flag is set under this object's lock so other threads that lock on it see the
			// update.
			started = true;
		}
		LogMgr.info("UserinfoThread", "url:" + url);
		HttpSession session = new HttpSession(5000L);
		HttpResult result = session.get(url);
		handler.handleResult(result);
	}

}
