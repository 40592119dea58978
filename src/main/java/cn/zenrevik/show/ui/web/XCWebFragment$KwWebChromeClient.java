/*
 * Keeps the default WebChromeClient behaviour; onCreateView installs it on the fragment's WebView.
 */
package cn.zenrevik.show.ui.web;

import android.webkit.WebChromeClient;

class XCWebFragment$KwWebChromeClient extends WebChromeClient {

    XCWebFragment$KwWebChromeClient() {
    }

}
