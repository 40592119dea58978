/*
 * Fetches quku pages over HTTP and reports each step to an OnRequestListener. request picks the
 * calling thread or a NET pool thread, run walks the steps, and notify delivers each state on that
 * thread or posts it to the main thread. The Listener overload wraps an OnRequestListener that
 * ignores LOADING, parses SUCCESS data into a flat item list and maps every other outcome to a
 * result id. Fresh network bytes reach the cache only through the callback handed out with
 * SUCCESS, so data that parses to nothing is never cached.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲库在线请求。请求在后台线程执行；useSync 为 true 时在调用线程上同步执行。
 * 监听者依次收到 LOADING，然后是 SUCCESS（附数据）、FAILURE、NET_UNAVAILABLE 或 ONLY_WIFI 之一。
 * breakpoint 为 true 时先用未过期的缓存；网络数据在监听者调用 QukuRequestCallback.onSuccess
 * 确认可用后才写入缓存。
 */
public class OnlineTask {
    private static final String CACHE_CATEGORY = "QUKU_CACHE";
    // 缓存一小时
    private static final int CACHE_TIME_TYPE = 3600;
    private static final int CACHE_TIME_VALUE = 1;
    private static final long TIMEOUT = 15000L;

    /**
     * Receives the parsed items of every section, or null with a non-zero resultId on failure
     * (2 no network, 3 no data, 4 request failed, 5 Wi-Fi only). Called on the main thread.
     */
    public interface Listener {
        void onFinish(List list, int resultId, String msg);
    }

    /**
     * Handed to OnRequestListener with SUCCESS; onSuccess confirms the data was usable.
     */
    public interface QukuRequestCallback {
        void onSuccess();
    }

    /**
     * Requests a ready-made url asynchronously, with the cache allowed.
     */
    public static void get(String url, OnlineExtra extra, OnRequestListener listener) {
        // Always asynchronous and cache-first, unlike the paged short form, which turns the cache
        // off.
        request(url, extra, listener, false, true);
    }

    /**
     * Asynchronous and without the cache; hands over to the six-argument OnRequestListener
     * overload.
     */
    public static void get(int from, int count, OnlineExtra extra, OnRequestListener listener) {
        get(from, count, extra, listener, false, false);
    }

    /**
     * @param from       page number
     * @param count      items per page
     * @param useSync    run on the calling thread and call the listener there
     * @param breakpoint use unexpired cached data when there is some
     */
    public static void get(int from, int count, OnlineExtra extra, OnRequestListener listener,
            boolean useSync, boolean breakpoint) {
        // An extra that yields no url is reported as FAILURE by run rather than rejected here.
        request(OnlineUrlUtils.getOnlineUrl(extra, from, count), extra, listener, useSync, breakpoint);
    }

    /**
     * Like the OnRequestListener form, but parses the result and hands over the items of every
     * section.
     */
    public static void get(int from, int count, final OnlineExtra extra, final Listener listener,
            boolean useSync, boolean breakpoint) {
        get(from, count, extra, new OnRequestListener() {
            @Override
            public void onRequest(QukuRequestState state, byte[] data, OnlineExtra e,
                    QukuRequestCallback callback, boolean sync) {
                switch (state) {
                    case LOADING:
                        return;
                    case SUCCESS:
                        // Items of all sections are joined in section order; a null root gives an
                        // empty list.
                        OnlineRootInfo root = ResultParser.parse(extra.getType(), data);
                        List items = new ArrayList();
                        if (root != null) {
                            for (BaseOnlineSection section : root.getSections()) {
                                items.addAll(section.getItems());
                            }
                        }
                        // Empty results skip onSuccess, so the bytes are not cached, and they
                        // report 3.
                        if (items.isEmpty()) {
                            finish(listener, null, 3, "no data", sync);
                        } else {
                            // The callback is null when the data came from the cache, which
                            // already holds it.
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            finish(listener, items, 0, null, sync);
                        }
                        return;
                    case NET_UNAVAILABLE:
                        finish(listener, null, 2, "network unavailable", sync);
                        return;
                    case ONLY_WIFI:
                        finish(listener, null, 5, "wifi only", sync);
                        return;
                    // FAILURE and any other state end as 4.
                    default:
                        finish(listener, null, 4, "request failed", sync);
                }
            }
        }, useSync, breakpoint);
    }

    private static void finish(final Listener listener, final List list, final int resultId,
            final String msg, boolean sync) {
        if (listener == null) {
            return;
        }
        // In sync mode onRequest ran on the calling thread, so the result is posted to keep
        // Listener on the main thread; in async mode onRequest already runs there through notify.
        if (sync) {
            MessageManager.getInstance().post(new MessageManager.Runner() {
                @Override
                public void call() {
                    listener.onFinish(list, resultId, msg);
                }
            });
        } else {
            listener.onFinish(list, resultId, msg);
        }
    }

    private static void request(final String url, final OnlineExtra extra,
            final OnRequestListener listener, final boolean useSync, final boolean breakpoint) {
        if (listener == null) {
            return;
        }
        // Sync requests block the caller for the whole HTTP call.
        if (useSync) {
            run(url, extra, listener, true, breakpoint);
            return;
        }
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                OnlineTask.run(url, extra, listener, false, breakpoint);
            }
        });
    }

    private static void run(final String url, final OnlineExtra extra,
            final OnRequestListener listener, final boolean useSync, boolean breakpoint) {
        // LOADING always comes first, even for an empty url.
        notify(listener, QukuRequestState.LOADING, null, extra, null, useSync);
        if (TextUtils.isEmpty(url)) {
            notify(listener, QukuRequestState.FAILURE, null, extra, null, useSync);
            return;
        }
        CacheMgr cache = CacheMgr.getInstance();
        // The cache is checked before the network state, so unexpired data is served offline; an
        // empty or unreadable entry falls through to a fresh request.
        if (breakpoint && !cache.isExpired(CACHE_CATEGORY, url)) {
            byte[] cached = cache.read(CACHE_CATEGORY, url);
            if (cached != null && cached.length > 0) {
                notify(listener, QukuRequestState.SUCCESS, cached, extra, null, useSync);
                return;
            }
        }
        if (!NetworkStateUtil.isAvaliable()) {
            notify(listener, QukuRequestState.NET_UNAVAILABLE, null, extra, null, useSync);
            return;
        }
        // Checked only after availability, so an offline device reports NET_UNAVAILABLE rather
        // than ONLY_WIFI.
        if (NetworkStateUtil.isOnlyWifiConnect()) {
            notify(listener, QukuRequestState.ONLY_WIFI, null, extra, null, useSync);
            return;
        }
        HttpResult result = new HttpSession(TIMEOUT).get(url);
        // A non-OK answer or an empty body becomes FAILURE with no data.
        if (result.isOk() && result.data != null && result.data.length > 0) {
            final byte[] data = result.data;
            QukuRequestCallback callback = new QukuRequestCallback() {
                @Override
                public void onSuccess() {
                    // Runs whenever the listener calls it, possibly after run has returned; the
                    // captured url and bytes are the cache key and value.
                    CacheMgr.getInstance().cache(CACHE_CATEGORY, CACHE_TIME_TYPE, CACHE_TIME_VALUE, url, data);
                }
            };
            notify(listener, QukuRequestState.SUCCESS, data, extra, callback, useSync);
        } else {
            notify(listener, QukuRequestState.FAILURE, null, extra, null, useSync);
        }
    }

    /**
     * Async requests report on the main thread; sync ones on the calling thread.
     */
    private static void notify(final OnRequestListener listener, final QukuRequestState state,
            final byte[] data, final OnlineExtra extra, final QukuRequestCallback callback,
            final boolean useSync) {
        // The sync flag passed on tells the listener which thread it is on, and finish relies on
        // it.
        if (useSync) {
            listener.onRequest(state, data, extra, callback, true);
            return;
        }
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                listener.onRequest(state, data, extra, callback, false);
            }
        });
    }
}
