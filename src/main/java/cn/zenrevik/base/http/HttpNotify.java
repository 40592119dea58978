/*
 * All four callbacks do nothing. A subclass that overrides only, say, IHttpNotifyFinish still
 * compiles, and progress and failure notices are then silently ignored.
 */
package cn.zenrevik.base.http;

/**
 * IHttpNotify 的空实现，只覆盖需要的回调
 */
public class HttpNotify implements IHttpNotify {

    @Override
    public void IHttpNotifyStart(HttpSession session, int totalLen, HttpResult result) {
    }

    @Override
    public void IHttpNotifyProgress(HttpSession session, int totalLen, int curPos, byte[] data, int len) {
    }

    @Override
    public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
    }

    @Override
    public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
    }
}
