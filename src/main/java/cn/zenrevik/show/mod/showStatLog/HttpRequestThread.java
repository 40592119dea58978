/*
 * Runnable that sends one HTTP GET to the URL given at construction, with a Referer header set to
 * XcUrlManagerUtils.jxHost, and ignores the response.
 */
package cn.zenrevik.show.mod.showStatLog;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;

public class HttpRequestThread implements Runnable {
	
	private String url = null;
	
	public HttpRequestThread(String url){
		this.url = url;
	}
	
	public void run() {
		HttpSession httpSession = new HttpSession();
		httpSession.setHeader("Referer", XcUrlManagerUtils.jxHost);
		httpSession.get(url);
	}

}
