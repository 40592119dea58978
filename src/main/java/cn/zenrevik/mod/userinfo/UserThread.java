/*
 * Runs one blocking HTTP GET and hands the result to a ResultHandler: the request runs on whatever
 * thread executes call(), and handleResult is posted through MessageManager.asyncRun.
 */
package cn.zenrevik.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;

public class UserThread extends Runner {
	private String url;
	private HttpSession session;
	ResultHandler handler;

	public UserThread(HttpSession session, String url, ResultHandler handler) {
		this.url = url;
		this.session = session;
		this.handler = handler;
	}

	@Override
	public void call() {
		// An empty URL returns at once and the handler is never called, so the caller gets no
		// result.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (session == null) {
			// A missing session is replaced with a new one with a 10-second timeout.
			session = new HttpSession(10 * 1000);
		}
		final HttpResult r = session.get(url);
		MessageManager.getInstance().asyncRun(new Runner() {

			@Override
			public void call() {
				handler.handleResult(r);
			}

		});
		session = null;
	}

}
