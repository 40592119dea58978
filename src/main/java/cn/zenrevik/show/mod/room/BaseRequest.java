/*
 * Base for the room's network requests: holds the result delegate and a cancel flag that the retry
 * loop checks between attempts.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;

public class BaseRequest {
	protected ResultDelegate resultDelegate;
	volatile boolean cancelled = false;
	
	/**
	 * Tries a GET up to tries times with a fresh 15-second session each time, stopping on the
	 * first OK result or once cancelled; returns the last result, which may be null or not OK, and
	 * null when tries is 0 or less.
	 */
	protected HttpResult requestWithRetry(String requestURL, int tries) {
		LogMgr.info("BaseRequest", requestURL);
		HttpResult result = null;
		for (int i = 0; i < tries; ++i) {
			HttpSession session = new HttpSession();
			session.setTimeout(15000L);
			result = session.get(requestURL);
			if (result != null && result.isOk()) {
				break;
			}
			if (cancelled) {
				break;
			}
		}
		return result;
	}

	public void setResultDelegate(ResultDelegate resultDelegate) {
		this.resultDelegate = resultDelegate;
	}

	/**
	 * The flag only ends requestWithRetry between attempts; a GET already under way still runs
	 * until it returns.
	 */
	public void cancel() {
		cancelled = true;
		resultDelegate = null;
	}

	public interface ResultDelegate {
		public void onNetUnavailable(boolean completed);

		public void onFinish(boolean completed, boolean isCache);
	}
}
