package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;

/**
 * Handles the answer to one account request; UserThread calls handleResult on the main thread.
 */
public abstract class ResultHandler {
	/**
	 * The user the request was made for.
	 */
	protected UserInfo userInfo;
	/**
	 * What kind of request it was; each handler gives its own meaning.
	 */
	protected int type;

	public ResultHandler(UserInfo userInfo, int type) {
		this.userInfo = userInfo;
		this.type = type;
	}

	/**
	 * @param result null when the request failed
	 */
	public abstract void handleResult(HttpResult result);
}
