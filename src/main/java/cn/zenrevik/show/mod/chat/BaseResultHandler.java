/*
 * Callback contract that receives the HttpResult of a finished request.
 */
package cn.zenrevik.show.mod.chat;

import cn.zenrevik.base.http.HttpResult;

public abstract class BaseResultHandler
{
  public abstract void onResult(HttpResult result);
  
}
