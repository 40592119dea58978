/*
 * WebView client that logs every URL override check and clears back history whenever the start URL
 * is visited again.
 */
package cn.zenrevik.show.ui.view;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenrevik.base.log.LogMgr;

class UrlHistoryWebViewClient extends WebViewClient {
    final WebViewJS webView;

    UrlHistoryWebViewClient(WebViewJS webView) {
        this.webView = webView;
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Clearing here leaves the start page as the oldest history entry, so going back cannot
        // move past it.
        if (!TextUtils.isEmpty(this.webView.mStartUrl) && this.webView.mStartUrl.equals(url)) {
            view.clearHistory();
        }

    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogMgr.log(this.webView.TAG, "shouldOverrideUrlLoading url:" + url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
