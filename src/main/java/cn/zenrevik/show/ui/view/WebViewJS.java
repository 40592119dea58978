/*
 * WebView wired to the app's JavaScript bridge. init, guarded by isInit, subscribes a
 * SystemMsgObserver to the JavaScript message channel, installs the bridge object, optionally
 * installs the history-clearing client, and turns on scripts. release undoes the subscription and
 * frees the bridge, after which init can run again. startLoadUrl records the first URL for that
 * client. Commands from the page reach the OnJSCallListener, and onTouchEvent routes clicks and
 * decides whether touches reach the page or the parent.
 */
package cn.zenrevik.show.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IJavaScriptObserver;
import cn.zenrevik.ui.web.KwJavaScriptInterfaceEx;
import cn.zenrevik.ui.web.KwWebWindowInterface;

public class WebViewJS
        extends WebView
        implements KwWebWindowInterface {

    /**
     * Read by UrlHistoryWebViewClient to decide when to clear history; set only by startLoadUrl.
     */
    String mStartUrl;
    /**
     * Shared with SystemMsgObserver, which skips messages while this is null, as it is before init
     * and after release.
     */
    KwJavaScriptInterfaceEx jsInterface;
    String TAG = getClass().getSimpleName();
    private boolean isInit;
    /**
     * When false, events reaching onTouchEvent's default branch return false instead of going to
     * the page.
     */
    private boolean isH5ConsumeEvent = true;
    private WebViewJS$OnJSCallListener mJsCallListener;
    private View.OnClickListener onClickListener;
    private IJavaScriptObserver javaScriptObserver = new SystemMsgObserver(this);

    public WebViewJS(Context context) {
        super(context);
    }

    public WebViewJS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewJS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void fromParentRemove() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public Activity getActivity_WebWindow() {
        return null;
    }

    /**
     * The bridge's hashCode serves as the index, or 0 when there is no bridge.
     */
    public int getJavaScriptInterfaceIndex() {
        return this.jsInterface != null ? this.jsInterface.hashCode() : 0;
    }

    public KwJavaScriptInterfaceEx getJsInterface() {
        return this.jsInterface;
    }

    public WebViewJS getWebView_WebWindow() {
        return this;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void init(boolean isUrlHistoryClient) {
        if (!isInit) {
            MessageManager.getInstance().attachObserver(MessageID.OBSERVER_JAVASCRIPT, this.javaScriptObserver);
            this.setBackgroundColor(0);
            if (this.jsInterface == null) {
                this.jsInterface = new KwJavaScriptInterfaceEx(this);
            }

            // Pages reach the bridge under this JavaScript name.
            this.addJavascriptInterface(this.jsInterface, "KuwoInterface");
            if (isUrlHistoryClient) {
                this.setWebViewClient(new UrlHistoryWebViewClient(this));
            }

            this.getSettings().setJavaScriptEnabled(true);
            this.getSettings().setTextZoom(100);
            this.getSettings().setDisplayZoomControls(false);
            this.getSettings().setBuiltInZoomControls(false);

            isInit = true;
        }

    }

    public void onWebError_WebWindow() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean torchResult = true; // 默认消费事件

        switch (event.getAction()) {
            // A DOWN with a click listener is consumed without reaching WebView. Without one it
            // falls through the UP case, where the listener is also null, into default.
            case MotionEvent.ACTION_DOWN:
                LogMgr.log(this.TAG, "onTouchEvent MotionEvent.ACTION_DOWN");
                if (this.onClickListener != null) {
                    LogMgr.log(this.TAG, "onTouchEvent onClickListener!=null");
                    break;
                }
            // An UP with a click listener fires onClick here and skips WebView's handling, so
            // View's own click logic does not run the listener a second time. While a listener is
            // set, neither DOWN nor UP reaches the page.
            case MotionEvent.ACTION_UP:
                LogMgr.log(this.TAG, "onTouchEvent MotionEvent.ACTION_UP");
                if (this.onClickListener != null) {
                    LogMgr.log(this.TAG, "onTouchEvent onClickListener.onClick(this);");
                    this.onClickListener.onClick(this);
                    break;
                }
            default:
                // Returning false for DOWN means the rest of that gesture goes to the parent
                // rather than to this view.
                if (!isH5ConsumeEvent) {
                    torchResult = false; // 不消费事件，让父容器处理
                } else {
                    torchResult = super.onTouchEvent(event); // 默认事件分发流程
                }
                break;
        }
        return torchResult;
    }

    /**
     * Does nothing unless init ran; the click listener is kept.
     */
    public void release() {
        if (isInit) {
            MessageManager.getInstance().detachObserver(MessageID.OBSERVER_JAVASCRIPT, this.javaScriptObserver);
            if (this.jsInterface != null) {
                this.jsInterface.Releace();
                this.jsInterface = null;
            }

            this.mJsCallListener = null;
            isInit = false;
        }
    }

    public void setH5ConsumeEvent(boolean h5ConsumeEvent) {
        this.isH5ConsumeEvent = h5ConsumeEvent;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        super.setOnClickListener(onClickListener);
    }

    public void setOnJSCallListener(WebViewJS$OnJSCallListener listener) {
        this.mJsCallListener = listener;
    }

    public void setResume_Reload(boolean resume_reload) {
    }

    public void setTitle_WebWindow(String strTitle) {
    }

    public void showDialogEx(String message, String title) {
    }

    public void startLoadUrl(String strUrl) {
        this.mStartUrl = strUrl;
        this.loadUrl(strUrl);
    }

    public void webCommand_WebWindow(String strCommand) {
        if (this.mJsCallListener != null) {
            this.mJsCallListener.onJsCallListener(strCommand);
        }

    }
}
