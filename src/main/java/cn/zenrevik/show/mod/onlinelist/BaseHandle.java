/*
 * Contract for code that consumes one finished HTTP response object.
 */
package cn.zenrevik.show.mod.onlinelist;

import cn.zenrevik.base.http.HttpResult;

public abstract class BaseHandle {

	public abstract void handleResult(HttpResult httpResult);

}
