/*
 * Runs one HTTP GET or POST on a network pool thread and reports either a text body or a failure
 * reason to a listener. request first checks network state through NetworkStateUtil; if it
 * refuses, it calls onFail at once on the caller's thread. Otherwise requestData does the transfer
 * inside KwThreadPool and hands the listener call to MessageManager.postNow. The shorter request
 * overloads fill in null data and a zero timeout.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.core.messagemgr.MessageManager;

public class SimpleNetworkUtil {
    public enum FailState {
        NETFAIL, ONLYWIFI, NETUNAVAILABLE, EMPTY
    }

    public interface SimpleNetworkListener {
        void onFail(FailState state);

        void onSuccess(String resultStr);
    }

    public static void request(String url, SimpleNetworkListener listener) {
        request(url, null, listener);
    }

    public static void request(String url, SimpleNetworkListener listener, long timeOut) {
        request(url, null, listener, timeOut);
    }

    public static void request(String url, byte[] data, SimpleNetworkListener listener) {
        request(url, data, listener, 0);
    }

    /**
     * Allowed when the network is available and Wi-Fi-only mode is off, or when Wi-Fi-only mode is
     * on and Wi-Fi is connected. A refusal in Wi-Fi-only mode while off Wi-Fi gives ONLYWIFI, and
     * every other refusal gives NETUNAVAILABLE.
     */
    public static void request(String url, byte[] data, SimpleNetworkListener listener, long timeOut) {
        if ((NetworkStateUtil.isAvaliable() && !NetworkStateUtil.isOnlyWifiConnect())
                || (NetworkStateUtil.isOnlyWifiConnect() && NetworkStateUtil.isWifi())) {
            requestData(url, data, listener, timeOut);
        } else {
            if (listener != null) {
                if (NetworkStateUtil.isOnlyWifiConnect() && !NetworkStateUtil.isWifi()) {
                    listener.onFail(FailState.ONLYWIFI);
                } else {
                    listener.onFail(FailState.NETUNAVAILABLE);
                }
            }
        }
    }

    private static void requestData(final String url, final byte[] data,
                                    final SimpleNetworkListener listener, final long timeOut) {
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                final HttpSession session = new HttpSession();
                // Zero or a negative value keeps the session's own timeout.
                if (timeOut > 0) {
                    session.setTimeout(timeOut);
                }

                final HttpResult result;
                // Null data means GET, and any array, even an empty one, means POST.
                if (data == null) {
                    result = session.get(url);
                } else {
                    result = session.post(url, data);
                }

                if (listener != null) {
                    // A null result, a non-OK status or a null body all count as NETFAIL.
                    if (result == null || !result.isOk() || result.dataToString() == null) {
                        //失败
                        MessageManager.getInstance().postNow(new MessageManager.Runner() {
                            public void call() {
                                listener.onFail(FailState.NETFAIL);
                            }
                        });
                    } else {
                        // Read on the worker thread before posting, so the posted callback only
                        // carries the finished string.
                        final String resultData = result.dataToString();
                        MessageManager.getInstance().postNow(new MessageManager.Runner() {
                            public void call() {
                                listener.onSuccess(resultData);
                            }
                        });
                    }
                }
            }
        });
    }
}
