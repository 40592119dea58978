/*
 * Runs one HTTP GET on its url in the background and hands whatever the session returns straight
 * to the handler, still on this worker thread.
 */
package cn.zenrevik.show.mod.onlinelist;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;

public class GetThread extends Thread {

	boolean cancelled = false;
	BaseHandle handler = null;
	String url = null;
	boolean started = false;

	public GetThread(BaseHandle handler, String url) {
		super();
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		super.run();

		// Sets started under the instance lock so threads synchronizing on this object see it.
		synchronized (GetThread.this) {
			started = true;
		}
		
		HttpSession hs = new HttpSession();

		HttpResult ret = hs.get(url);
		handler.handleResult(ret);

	}
	
	

}
