package cn.zenrevik.show.base.netrunner;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageManager;

/**
 * Runs one request of the show server on the thread it is run on (KwThreadPool), parses the reply
 * into a new instance of the result class and calls onRequestSuccess, or onRequestFailed with a
 * message for the user when the network or the reply fails. With callbackOnMainThread the
 * callbacks are posted to the message thread.
 */
public abstract class NetRequestRunner<T extends NetRequestBaseResult> implements Runnable {

    private static final String TAG = "NetRequestRunner";
    private static final long TIMEOUT = 10000L;

    private final String url;
    private final NetRequestType type;
    private final Class<T> resultClass;
    private final boolean callbackOnMainThread;

    public NetRequestRunner(String url, NetRequestType type, Class<T> resultClass) {
        this(url, type, resultClass, false);
    }

    public NetRequestRunner(String url, NetRequestType type, Class<T> resultClass, boolean callbackOnMainThread) {
        this.url = url;
        this.type = type;
        this.resultClass = resultClass;
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public abstract void onRequestSuccess(T result);

    public abstract void onRequestFailed(String errorMessage, Throwable throwable);

    @Override
    public void run() {
        if (url == null || resultClass == null) {
            notifyFailed("请求地址错误", null);
            return;
        }
        LogMgr.info(TAG, type + " " + url);
        HttpResult httpResult = new HttpSession(TIMEOUT).get(url);
        if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
            notifyFailed("网络连接失败，请稍后再试", null);
            return;
        }
        final T result;
        try {
            result = resultClass.newInstance();
            result.parse(httpResult.dataToString());
        } catch (Exception e) {
            LogMgr.error(TAG, "parse failed: " + e);
            notifyFailed("数据解析失败，请稍后再试", e);
            return;
        }
        if (callbackOnMainThread) {
            MessageManager.getInstance().post(new MessageManager.Runner() {
                @Override
                public void call() {
                    onRequestSuccess(result);
                }
            });
        } else {
            onRequestSuccess(result);
        }
    }

    private void notifyFailed(final String message, final Throwable throwable) {
        if (callbackOnMainThread) {
            MessageManager.getInstance().post(new MessageManager.Runner() {
                @Override
                public void call() {
                    onRequestFailed(message, throwable);
                }
            });
        } else {
            onRequestFailed(message, throwable);
        }
    }
}
