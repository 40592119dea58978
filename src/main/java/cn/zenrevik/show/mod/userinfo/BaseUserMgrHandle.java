/*
 * Base type for response handlers that each take one HttpResult and report the outcome themselves.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;

public abstract class BaseUserMgrHandle {
	public abstract void handleResult(HttpResult result);
}
