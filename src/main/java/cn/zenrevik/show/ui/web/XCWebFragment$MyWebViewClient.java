/*
 * Sends a few URL schemes to outside apps, and tracks page loads for the owning XCWebFragment. On
 * page start and finish it switches the fragment's loading view and its wifi-only tip. After each
 * finish it injects a script that passes the page's first h1 to the JavaScript interface. Load
 * errors either open the failing URL in an outside app or show the fragment's no-connection tip.
 */
package cn.zenrevik.show.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.NetworkStateUtil;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URLEncodedUtils;

class XCWebFragment$MyWebViewClient extends WebViewClient {
    private final XCWebFragment fragment;

    XCWebFragment$MyWebViewClient(XCWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        Uri uri = Uri.parse(url);
        // The three schemes are compared case-insensitively. The app is launched, and true
        // returned so the WebView skips the URL, only when an activity resolves and starting it
        // does not throw; otherwise default handling runs.
        if ("TEL".equalsIgnoreCase(uri.getScheme()) || "TAOBAO".equalsIgnoreCase(uri.getScheme()) || "openApp.jdMobile".equalsIgnoreCase(uri.getScheme())) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                try {
                    fragment.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogMgr.log("XCWebFragment", "onPageStarted:" + url);
        fragment.showLoading(true);
        // When NetworkStateUtil.isOnlyWifiConnect() is true, the page is replaced by the wifi-only
        // tip; otherwise the tip is hidden and the WebView shown again.
        if (NetworkStateUtil.isOnlyWifiConnect()) {
        	fragment.setNoNetworkState(true);
        } else {
        	fragment.setNoNetworkState(false);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogMgr.log("XCWebFragment", "onPageFinished:" + url);
        fragment.showLoading(false);
        // On API 16 the default handling is skipped when the URL's query cannot be parsed
        int override = 0;
        try {
            if (Build.VERSION.SDK_INT == 16) {
                URI u = new URI(url);
                URLEncodedUtils.parse(u, (String) null);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            override = 1;
        }
        if (override == 0)
            super.onPageFinished(view, url);
        if (view != null) {
            // The script's own try/catch makes a page with no h1, where index 0 is undefined, a
            // silent no-op.
            view.loadUrl("javascript:try{window.KuwoInterface.webSource(document.getElementsByTagName('h1')[0].innerHTML);}catch(e){}");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        fragment.showLoading(false);
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME. Such URLs go to an outside app, and the
        // early return skips the log; if launching throws, the error is logged but no
        // no-connection tip is shown.
        if (errorCode == -10) {
        	Intent intent = null;
			try {
				intent = new Intent("android.intent.action.VIEW", Uri.parse(failingUrl));
				fragment.startActivity(intent);
				return;
			} catch (Throwable e) {
				e.printStackTrace();
			}
        } else {
            fragment.showNoConnect();
        }
        LogMgr.log("XCWebFragment", "网页加载错误：错误码：" + errorCode + "错误描述：" + description + "错误网址：" + failingUrl);
    }
}
