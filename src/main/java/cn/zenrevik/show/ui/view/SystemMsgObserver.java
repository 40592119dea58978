/*
 * Relays each JSON message from the JavaScript observer channel to the page through the owning
 * WebViewJS, skipping it while that view has no interface.
 */
package cn.zenrevik.show.ui.view;

import cn.zenrevik.show.core.observers.ext.JavaScriptObserver;

import org.json.JSONObject;

class SystemMsgObserver extends JavaScriptObserver {
    final WebViewJS webView;

    SystemMsgObserver(WebViewJS webView) {
        this.webView = webView;
    }

    @Override
    public void onJavaScriptJson(JSONObject data) {
        if (this.webView.jsInterface != null) {
            this.webView.jsInterface.sendSystemMsgToH5(data);
        }

    }
}
