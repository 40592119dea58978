/*
 * Runs one HTTP GET for the given url, sending XcUrlManagerUtils.jxHost as the Referer header. It
 * then passes the HttpResult to the handler unless cancelled is set or no handler was given.
 */
package cn.zenrevik.show.mod.chat;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;

public class ChatBaseHttpRequestThread implements Runnable
{
  private boolean cancelled;
  private BaseResultHandler handler;
  private String url;

  public ChatBaseHttpRequestThread(String url,BaseResultHandler handler) {
    this.cancelled = false;
    this.url = null;
    this.handler = null;
    this.url=url;
    this.handler=handler;
  }
  

  @Override
  public void run()
  {
    HttpResult funcResult = null;
    HttpSession xcs = new HttpSession(10000L);
    xcs.setHeader("Referer", XcUrlManagerUtils.jxHost);
    funcResult = xcs.get(this.url);
    if (!(this.cancelled))
      if (this.handler != null)
      {
        // The handler is called on whatever thread ran this task.
        this.handler.onResult(funcResult);
      }
  }
}
