package cn.zenrevik.base.http;

/**
 * 异步请求（asyncGet / download）的通知，在主线程上调用。
 * 只关心部分回调时继承 HttpNotify。
 */
public interface IHttpNotify {

    /**
     * The response has started; totalLen is the content length, or -1 when unknown.
     */
    void IHttpNotifyStart(HttpSession session, int totalLen, HttpResult result);

    /**
     * A block of data arrived: curPos bytes so far, data holding len new bytes.
     */
    void IHttpNotifyProgress(HttpSession session, int totalLen, int curPos, byte[] data, int len);

    void IHttpNotifyFinish(HttpSession session, HttpResult result);

    void IHttpNotifyFailed(HttpSession session, HttpResult result);
}
