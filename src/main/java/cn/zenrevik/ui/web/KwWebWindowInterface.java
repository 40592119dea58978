package cn.zenrevik.ui.web;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The page that hosts a web view, as the JavaScript bridge (KwJavaScriptInterfaceEx) drives it.
 */
public interface KwWebWindowInterface {
    Activity getActivity_WebWindow();

    WebView getWebView_WebWindow();

    void onWebError_WebWindow();

    /**
     * When true, the page reloads the next time it resumes.
     */
    void setResume_Reload(boolean reload);

    void setTitle_WebWindow(String newTitle);

    void showDialogEx(String tilte, String ok);

    /**
     * A command from the page, e.g. "hideloading".
     */
    void webCommand_WebWindow(String command);
}
