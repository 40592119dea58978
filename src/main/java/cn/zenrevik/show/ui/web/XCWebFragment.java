/*
 * Hosts one web page in a WebView, with a header bar, a loading view and a tip view for offline
 * and wifi-only states. Callers set url, title, psrc and the public flags before the view exists,
 * because onCreateView reads them when it builds the view, configures the WebView and starts the
 * first load. Page events arrive from XCWebFragment$MyWebViewClient. Page-side requests arrive
 * through the KwWebWindowInterface and ShowLoadObserver methods, several of which defer their UI
 * work through MessageManager.post. Observers attached in onCreate are detached in onDestroy. The
 * WebView and the JavaScript interface live only from onCreateView to onDestroyView, which is why
 * most code checks them for null.
 */
package cn.zenrevik.show.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.core.observers.IJavaScriptObserver;
import cn.zenrevik.show.core.observers.IKwPayObserver;
import cn.zenrevik.show.core.observers.ext.JavaScriptObserver;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.ui.common.KwTipView;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.ui.web.KwJavaScriptInterfaceEx;
import cn.zenrevik.ui.web.KwWebWindowInterface;
import cn.zenrevik.ui.web.ShowLoadObserver;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class XCWebFragment extends BaseFragment implements KwTipView.OnButtonClickListener, KwWebWindowInterface, ShowLoadObserver {
    public static int instanceCount = 0;
    protected View headerView;
    /**
     * Created anew in each onCreateView and destroyed and nulled in onDestroyView.
     */
    private WebView webView = null;
    private View loadingView = null;
    /**
     * When true, onCreateView hides the whole header instead of setting its title.
     */
    private boolean headerHidden = false;
    private KwTipView tipView;
    TextView titleView;
    private TextView rightMenuText;

    /**
     * When true, onCreateView sets the right header text and installs a touch listener that keeps
     * parent views from intercepting the WebView's gestures.
     */
    public boolean showCloseButton = false;
    /**
     * When true, each onShow reloads the current page; setResume_Reload writes it.
     */
    public boolean resumeReload = false;
    public boolean allowScroll = true;
    public boolean allowZoom = true;
    /**
     * When false, showLoading hides the loading view whatever it is asked.
     */
    public boolean loadingEnabled = true;
    public boolean allowCache = false;
    /**
     * Menu flags set by the page openers. This page has no share, copy or refresh menu, so
     * nothing reads them.
     */
    public boolean hasShare = false;
    public boolean showCopy = true;
    public boolean showRefresh = true;
    /**
     * Last non-empty URL given to setUrl or loadUrl; used by loadUrl when the WebView has no
     * current URL of its own.
     */
    private String url = null;
    private String title = null;
    private String psrc;
    /**
     * Chooses between a transparent and a white background for the root view in onCreateView.
     */
    private boolean transparentBackground;
    private View gameRootView;

    /**
     * Receives the picked file's Uri, or null, when request 1011 returns in onActivityResult.
     */
    public ValueCallback uploadCallback;
    private boolean awaitingResult;
    private String cameraFilePath;

    /**
     * Both callbacks forward "1" on success and "0" on failure to the page. The null check matters
     * because this observer is attached from onCreate to onDestroy, while jsInterface exists only
     * between onCreateView and onDestroyView.
     */
    private UserInfoXCObserver userInfoObserver = new UserInfoXCObserver() {
		@Override
		public void onMyInfoRefreshed(boolean success, UserPageInfo userInfo, String message) {
			LogMgr.e("XCWebFragment", "IUserInfoObserver_onMyInfoFinish");
			if (jsInterface != null) {
				if (success)
					jsInterface.refreshMyInfoMsg("1");
				else
					jsInterface.refreshMyInfoMsg("0");
			}
		}

		@Override
		public void onUserInfoResult(boolean success, String value, String message) {
			if (jsInterface != null) {
				if (success)
					jsInterface.refreshMyInfoMsg("1");
				else
					jsInterface.refreshMyInfoMsg("0");
			}
		}
	};
	
    /**
     * Forwards each JSON message to the page through jsInterface, and drops it when no view
     * exists.
     */
    private IJavaScriptObserver jsObserver = new JavaScriptObserver() {
		@Override
		public void onJavaScriptJson(JSONObject message) {
			if(jsInterface != null)
				jsInterface.sendSystemMsgToH5(message);
		}
	};
	KwJavaScriptInterfaceEx jsInterface;
	
	
	private IKwPayObserver payObserver = new IKwPayObserver() {		
	};
    
    /**
     * Both header buttons go back through onBackStack, so each one walks back through the WebView
     * history before it closes the fragment.
     */
    private void bindViews(View rootView) {
        this.headerView = rootView.findViewById(R.id.mine_header);
        this.rightMenuText = (TextView) rootView.findViewById(R.id.tv_rigth_menu);
        this.rightMenuText.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.btn_rigth_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackStack();
            }
        });
        rootView.findViewById(R.id.btn_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackStack();
            }
        });
        this.titleView = (TextView) rootView.findViewById(R.id.tv_Title);
        // The empty listener makes the header clickable, so taps on it are consumed and do not
        // reach the views beneath it.
        this.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * true fills the tip view with the wifi-only image, text and button, and hides the WebView and
     * loading view; false hides the tip and shows the WebView again. Nothing happens once the
     * fragment has no activity or is detached.
     */
    void setNoNetworkState(boolean visibility) {
        if (getActivity() != null && !isDetached()) {
            if (visibility) {
                if (this.tipView != null) {
                    this.tipView.setTipImage(R.drawable.kwjx_net_unavailable);
                    this.tipView.setTopTextTip(R.string.list_onlywifi);
                    this.tipView.setTopButtonText(R.string.kwjx_search_result_search_nonet_tip);
                }
                this.webView.setVisibility(View.GONE);
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                return;
            }
            this.tipView.hideTip();
            this.webView.setVisibility(View.VISIBLE);
        }
    }

    void showLoading(boolean visibility) {
        if (this.loadingView != null) {
            if (!this.loadingEnabled) {
                this.loadingView.setVisibility(View.GONE);
            } else {
                this.loadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The URL is chosen as follows. A non-empty argument is stored in this.url and loaded. An
     * empty argument loads the WebView's current URL, or this.url when the WebView has none. For
     * example, loadUrl(null) after the user has moved on to page B reloads B, not the first URL.
     */
    private void loadUrl(String url) {
        if (getActivity() != null && !isDetached()) {
            String uri;
            if (this.tipView != null) {
                this.tipView.hideTip();
            }
            if (TextUtils.isEmpty(url)) {
                url = this.webView != null ? this.webView.getUrl() : null;
                if (TextUtils.isEmpty(url)) {
                    uri = this.url;
                } else {
                    uri = url;
                }
            } else {
                this.url = url;
                uri = this.url;
            }
            if (this.webView != null) {
                final Paint p = new Paint();
                boolean hasVideo = hasVideo(uri);
                // Any failure of setLayerType is ignored, and the page still loads.
                try {
                    // Pages with video are rendered with a hardware layer
                    if (hasVideo) {
                        if (getActivity() != null) {
                            p.setColor(getActivity().getResources().getColor(R.color.kw_common_cl_white));
                        }
                        // Layer type 2 is View.LAYER_TYPE_HARDWARE, drawn with a white paint; type
                        // 0 below is View.LAYER_TYPE_NONE.
                        this.webView.setLayerType(2, p);
                    } else {
                        this.webView.setLayerType(0, null);
                    }
                } catch (Throwable th) {
                }
                this.webView.setVisibility(View.VISIBLE);
                this.webView.loadUrl(uri);
                this.webView.requestFocus();
            }
        }
    }

    /**
     * Matches a case-insensitive substring, so "a?HasVideo=1" and also "a?hasvideo=10" count as
     * video pages.
     */
    private boolean hasVideo(String url) {
        if (url == null) {
            return false;
        }
        return url.toLowerCase().contains("hasvideo=1");
    }

    /**
     * Hides the soft keyboard from the focused view before closing; the fragment is closed even
     * when there is no activity.
     */
    private void hideKeyboardAndClose() {
        if (getActivity() != null) {
            Context context = getActivity();
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            if (imm != null) {
                View view = getActivity().getCurrentFocus();
                if (!(view == null || imm == null)) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            }
        }
        FragmentControl.getInstance().closeFragment();
    }

    /**
     * Shows the no-connection tip and hides the WebView and loading view. onReceivedError,
     * onCreateView and onWebError_WebWindow call it.
     */
    final void showNoConnect() {
        if (this.tipView != null) {
            this.tipView.showTip(R.drawable.default_nodata_errortip_nor, -1, -1, R.string.search_result_search_noconnect_tip, -1);
        }
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    // On API 17, resets the enabled accessibility manager's state through reflection
    private void fixAccessibility() {
        if (Build.VERSION.SDK_INT == 17 && getActivity() != null) {
            try {
                AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (am != null && am.isEnabled()) {
                    Method setStateMethod = am.getClass().getDeclaredMethod("setState", new Class[]{Integer.TYPE});
                    setStateMethod.setAccessible(true);
                    setStateMethod.invoke(am, new Object[]{Integer.valueOf(0)});
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Object args, List list) {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean z;
        // Key code 4 is KeyEvent.KEYCODE_BACK. It steps back in the page history while possible,
        // else closes the fragment, and is always reported as handled. Unlike onBackStack, it does
        // not hide the keyboard.
        if (keyCode == 4) {
            if (this.webView == null || !this.webView.canGoBack()) {
                FragmentControl.getInstance().closeFragment();
            } else {
                this.webView.goBack();
            }
            z = true;
        } else {
            z = super.onKeyEvent(keyCode, event);
        }
        return z;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (this.resumeReload) {
            this.webView.reload();
        }
        if (this.showCloseButton) {
        }
        try {
            // WebView.onResume is called reflectively; a failure is only printed. onHide pairs it
            // with onPause.
            this.webView.getClass().getMethod("onResume").invoke(this.webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onHide() {
        super.onHide();
        try {
            this.webView.getClass().getMethod("onPause").invoke(this.webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity();
    }

    public void setPsrc(String psrc) {
        this.psrc = psrc;
    }

    @Override
    public void cancelLoad() {
        showLoading(false);
    }

    @Override
    public Activity getActivity_WebWindow() {
        return getActivity();
    }

    @Override
    public WebView getWebView_WebWindow() {
        return this.webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode 0 (RESULT_CANCELED) while awaitingResult is set only clears the flag and
        // never calls uploadCallback. Any other result takes the Uri from the returned data when
        // the result is -1 (RESULT_OK). A RESULT_OK with no intent at all falls back to
        // cameraFilePath. The callback always gets a value here, possibly null, for instance on a
        // cancel while awaitingResult is false.
        if (requestCode == 1011) {
            if (resultCode == 0 && this.awaitingResult) {
                this.awaitingResult = false;
            } else {
                Uri uri;
                if (intent != null && resultCode == -1) {
                    uri = intent.getData();
                } else {
                    uri = null;
                }
                if (uri == null && intent == null && resultCode == -1 && this.cameraFilePath != null) {
                    File cameraFile = new File(this.cameraFilePath);
                    if (cameraFile.exists()) {
                        uri = Uri.fromFile(cameraFile);
                        // The media scan broadcast registers the new camera file with the media
                        // store.
                        getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    }
                }
                this.uploadCallback.onReceiveValue(uri);
                this.awaitingResult = false;
            }
        }
    }

    /**
     * Goes back in the page history while possible; otherwise hides the keyboard and closes the
     * fragment.
     */
    public void onBackStack() {
        if (this.webView == null || !this.webView.canGoBack()) {
            hideKeyboardAndClose();
        } else {
            this.webView.goBack();
        }
    }

    @Override
    public void onBottomButtonClick(View v) {
        if (this.webView != null) {
            if (NetworkStateUtil.isAvaliable()) {
                if (NetworkStateUtil.isOnlyWifiConnect()) {
                	setNoNetworkState(true);
                } else {
                    this.loadUrl(null);
                }
            } else {
                ToastUtil.show(getString(R.string.network_no_available));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each of the three attachments has a matching detach in onDestroy, so the observers span
        // the fragment's whole life, not just its view's.
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_KWPAY, this.payObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_JAVASCRIPT, jsObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.kwjx_show_fragment_web, container, false);
        this.gameRootView = contentView.findViewById(R.id.game_rootview);
        bindViews(contentView);
        // With the header hidden, the title and close text are never set.
        if (this.headerHidden) {
            this.headerView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.title);
            if (this.showCloseButton) {
                this.rightMenuText.setText("关闭");
            }
        }
        // A WebView left over from an earlier view is reset and destroyed before the new one from
        // the layout replaces it.
        if (this.webView != null) {
            try {
                this.webView.setLayerType(0, null);
            } catch (Throwable th) {
            }
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        this.webView = (WebView) contentView.findViewById(R.id.webView);
        if (this.transparentBackground) {
            this.gameRootView.setBackgroundResource(R.color.kw_common_cl_transparent);
        } else {
            this.gameRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.kw_white));
        }
        // Colour 0 is fully transparent, so the root view's background chosen above shows through
        // the page.
        this.webView.setBackgroundColor(0);
        this.webView.setWebViewClient(new XCWebFragment$MyWebViewClient(this));
        this.webView.setWebChromeClient(new XCWebFragment$KwWebChromeClient());
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The app cache starts off and is enabled again below only once a cache directory is found
        // to hold it.
        this.webView.getSettings().setAppCacheEnabled(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        fixAccessibility();
        // A fixed suffix is appended to the default user agent so pages can tell they run in this
        // view.
        this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString() + "/ kuwopage");
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // 8388608 bytes is 8 × 1024 × 1024, an 8 MB app cache limit.
        this.webView.getSettings().setAppCacheMaxSize(8388608);
        Context context = getActivity();
        if (context != null) {
            File file = context.getCacheDir();
            if (file != null) {
                this.webView.getSettings().setAppCachePath(file.getAbsolutePath());
                this.webView.getSettings().setAppCacheEnabled(true);
            }
        }
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setTextZoom(100);
        // Geolocation, with its database in the private "database" directory, is set up on every
        // API level except 14, 15 and 16.
        if (!(Build.VERSION.SDK_INT == 15 || Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 16)) {
            this.webView.getSettings().setGeolocationEnabled(true);
            File f = this.webView.getContext().getDir("database", 0);
            if (f != null) {
                this.webView.getSettings().setGeolocationDatabasePath(f.getPath());
            }
        }
        // Downloads are not handled in place: the URL goes to an outside app through ACTION_VIEW,
        // and a failure is only printed.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogMgr.log("XCWebFragment", "onDownloadStart:" + url);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    XCWebFragment.this.startActivity(intent);
                } catch (Throwable e) {
                	e.printStackTrace();
                }
            }
        });
        // The interface gets this fragment and its psrc, and is exposed to page scripts under the
        // same name that onPageFinished's injected script calls.
        jsInterface = new KwJavaScriptInterfaceEx(this);
        jsInterface.setPsrc(this.psrc);
        jsInterface.setLoadObserver(this);
        this.webView.addJavascriptInterface(jsInterface, "KuwoInterface");
        // The loading and tip views must be bound before the network check below, because
        // showNoConnect, setNoNetworkState and loadUrl all use them.
        this.loadingView = contentView.findViewById(R.id.web_loading);
        this.tipView = (KwTipView) contentView.findViewById(R.id.kw_tip_view);
        this.tipView.setOnButtonClickListener(this);
        // The first load runs only with a network that is not wifi-only; otherwise the matching
        // tip is shown instead.
        if (!NetworkStateUtil.isAvaliable()) {
            showNoConnect();
        } else if (NetworkStateUtil.isOnlyWifiConnect()) {
        	setNoNetworkState(true);
        } else {
            loadUrl(null);
        }
        if (this.showCloseButton) {
            this.webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (XCWebFragment.this.getActivity() != null && !XCWebFragment.this.isDetached()) {
                        // Action 1 is MotionEvent.ACTION_UP, which lets parents intercept again;
                        // every other action blocks them. Returning false leaves the touch to the
                        // WebView.
                        if (event.getAction() == 1) {
                            contentView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            contentView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return false;
                }
            });
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_KWPAY, this.payObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_JAVASCRIPT, jsObserver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.loadingView = null;
        if (jsInterface != null) {
			jsInterface.Releace();
			jsInterface = null;
		}
        if (this.webView != null) {
            try {
                this.webView.setLayerType(0, null);
            } catch (Throwable th) {
            }
            ViewParent parent = this.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHighColorButtonClick(View bv) {
    }

    @Override
    public void onTopButtonClick(View bv) {
        if (NetworkStateUtil.isAvaliable()) {
            if (!NetworkStateUtil.isOnlyWifiConnect()) {
                loadUrl(null);
            }
        } else {
            ToastUtil.show(getString(R.string.network_no_available));
        }
    }

    @Override
    public void onWebError_WebWindow() {
        // showNoConnect runs through MessageManager.post, not directly in this call.
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                XCWebFragment.this.showNoConnect();
            }
        });
    }

    @Override
    public void setResume_Reload(boolean resumeReload) {
        this.resumeReload = resumeReload;
    }

    @Override
    public void setTitle_WebWindow(String t) {
        final String title = t;
        // The title is both stored and shown; the post defers the view update through
        // MessageManager.
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                XCWebFragment.this.setTitle(title);
                XCWebFragment.this.titleView.setText(title);
            }
        });
    }

    @Override
    public void showDialogEx(String dialogTitle, String info) {
    }

    @Override
    public void showLoad() {
        showLoading(true);
    }

    @Override
    public void webCommand_WebWindow(String command) {
        // Only the exact command "hideloading" is acted on; any other command is ignored.
        if (!TextUtils.isEmpty(command) && "hideloading".equals(command)) {
            MessageManager.getInstance().post(new MessageManager.Runner() {
                @Override
                public void call() {
                    XCWebFragment.this.showLoading(false);
                }
            });
        }
    }
}
