/*
 * Shows a web page inside a fragment with a title bar and a loading view. onCreate reads the
 * address, title and a flag for two help buttons from the fragment bundle and registers a login
 * observer. onViewCreated configures the WebView, its page client, a download listener and a
 * script bridge exposed to pages as "KuwoInterface", then loads the page when the network is up.
 * The bridge reports back through the KwWebWindowInterface and ShowLoadObserver methods; those
 * that touch views hand the work to MessageManager.post. onDestroy detaches the observer, releases
 * the bridge and destroys the WebView.
 */
package cn.zenrevik.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.FullScreenFragmentInterface;
import cn.zenrevik.ui.fragment.KwFragmentController;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URLEncodedUtils;

@SuppressLint("NewApi")
public class ActionH5Fragment extends BaseKuwoFragment implements FullScreenFragmentInterface,
        KwWebWindowInterface, ShowLoadObserver {

    private static final String TAG = "ActionH5Fragment";

    /**
     * Created in onViewCreated and cleared in onDestroy, so it is null before the view exists and
     * after destruction. onKeyDown treats null as "do not handle back".
     */
    KwJavaScriptInterfaceEx jsInterface;

    /**
     * web view
     */
    private WebView webView = null;
    /**
     * web loading
     */
    private View loadingView = null;
    /**
     * Comes from the bundle's key_name or from a page through setTitle_WebWindow. When it is empty
     * at view creation, the title view is made invisible rather than showing blank text.
     */
    private String title;
    /**
     * Initial address from key_url. loadUrl() uses it only when the WebView has no current URL,
     * and doRefresh(String) overwrites it.
     */
    private String url = null;
    /**
     * Handed to the bridge through setPsrc when the view is created.
     */
    private String pagePsrc;
    /**
     * Read with getBoolean, so it stays false when the bundle is missing or lacks
     * key_show_questions; when true, onViewCreated shows and wires the two help buttons.
     */
    private boolean showQuestions = false;
    private static final DownloadProxy.Quality[] QUALITYS = new DownloadProxy.Quality[]{
            DownloadProxy.Quality.Q_AUTO,
            DownloadProxy.Quality.Q_LOW,
            DownloadProxy.Quality.Q_HIGH,
            DownloadProxy.Quality.Q_PERFECT,
            DownloadProxy.Quality.Q_LOSSLESS};

    public static int tagIndex = 0;

    /**
     * Registers the content layout and the title bar layout with the base fragment before any view
     * is created.
     */
    public ActionH5Fragment() {
        setLayoutContentId(R.layout.fragment_web);
        setLayoutTopId(R.layout.layout_base_title_top);
    }



    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * 创建一个File类型的Uri，之后再调用uri.getPath是能返回实际地址的
     */
    @SuppressLint("NewApi")
    private Intent createCameraIntent() {
        // The capture app is told to write the photo to a file instead of returning a thumbnail;
        // that file's path is remembered in mCameraFilePath.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        // The result of mkdirs is not checked, so an existing directory or a failed creation both
        // fall through to building the path.
        cameraDataDir.mkdirs();
        // The name is the current time in milliseconds, so a call made at 1234 ms yields
        // ".../browser-photos/1234.jpg" and each call replaces the remembered path.
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    /**
     * The given intents become extra entries in the system chooser; the title asks the user to
     * pick a file to upload.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择要上传的文件");
        return chooser;
    }


    /**
     * The main chooser target is a content picker for any openable type, with photo and video
     * capture offered as extra choices. Building it calls createCameraIntent, which resets
     * mCameraFilePath as a side effect.
     */
    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera and camcorder.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }


    /**
     * Reloads only while the network is available; otherwise the user gets a toast and the page is
     * left untouched.
     */
    private void doRefresh() {
        if (NetworkStateUtil.isAvaliable()) {
            loadUrl();
        } else {
            ToastUtil.show(getString(R.string.network_no_available));
        }
    }

    /**
     * Returns at once when the fragment has no activity or is detached, so it is safe to call from
     * late callbacks.
     */
    final void loadUrl() {
        if (getActivity() == null || isDetached())
            return;

        String loadUrl = null;
        // The WebView's current URL wins over the stored one, so a refresh stays on the page the
        // user navigated to rather than returning to the start address.
        if (webView != null) {
            loadUrl = webView.getUrl();
        }
        if (TextUtils.isEmpty(loadUrl)) {
            loadUrl = url;
        }

        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(loadUrl);
            webView.requestFocus();
        }
    }

    /**
     * Unlike loadUrl(), this replaces the stored address before loading, so later refreshes fall
     * back to the new page.
     */
    private void loadUrl(String getUrl) {
        if (getActivity() == null || isDetached() || webView == null)
            return;

        webView.setVisibility(View.VISIBLE);
        this.url = getUrl;
        webView.loadUrl(url);
        webView.requestFocus();
    }

    final void setTitleEx(String title) {
        this.title = title;
    }

    /**
     * Hides both the page and the spinner, leaving an empty area. It is used when there is no
     * network at view creation, for load errors other than -10, and when the bridge reports an
     * error page.
     */
    final void showError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    final void showLoading(boolean isShow) {
        if (loadingView != null) {
            loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing until a page has been loaded, because reload needs a current URL.
     */
    private void webViewReload() {
        if (getActivity() == null || isDetached() || webView == null || TextUtils.isEmpty(webView.getUrl()))
            return;
        webView.setVisibility(View.VISIBLE);
        webView.reload();
        webView.requestFocus();
    }

    @Override
    public void cancelLoad() {
        showLoading(false);
    }

    /**
     * Public variant for callers that supply a new address; it checks the network the same way
     * doRefresh() does.
     */
    public void doRefresh(String getUrl) {
        if (NetworkStateUtil.isAvaliable()) {
            loadUrl(getUrl);
        } else {
            ToastUtil.show(getString(R.string.network_no_available));
        }
    }

    @Override
    public Activity getActivity_WebWindow() {
        return getActivity();
    }


    public String getUrl() {
        return url;
    }

    @Override
    public WebView getWebView_WebWindow() {
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from the base fragment's bundle; when that is null, url, title and
        // showQuestions keep their defaults.
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            url = bundle.getString("key_url");
            String title = bundle.getString("key_name");
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }

            showQuestions = bundle.getBoolean("key_show_questions");
        }
        // Pairs with the detach at the start of onDestroy; the observer forwards login changes to
        // the bridge.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFO, userInfoObserver);
    }

    @Override
    public void onDestroy() {
        // Detaching first stops login events from reaching a bridge that is about to be released.
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFO, userInfoObserver);
        loadingView = null;
        if (jsInterface != null) {
            // The bridge is reset and its window and load observer links are cleared, so it no
            // longer calls back into this fragment after destruction.
            jsInterface.Releace();
            jsInterface.setLoadObserver(null);
            jsInterface.setWebWindow(null);
            jsInterface = null;
        }
        if (webView != null) {
            try {
                // Any failure while dropping the hardware layer is swallowed so the WebView is
                // still destroyed.
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable e) {
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returning true consumes the key; returning false leaves it to the host.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //大黑胶Vip支付完成之后不在网页内后退
                if (jsInterface == null || jsInterface.isVipPayFinished()) {
                    return false;
                }
                if (webView != null && webView.canGoBack()) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            // The menu key is always consumed, so the host never opens a menu over this page.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // WebView.onPause is called by reflection; any lookup or call failure is printed and
            // ignored.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause, resuming the WebView's timers and media through the same reflective
            // call.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Destroys a WebView left over from an earlier view before the new layout's WebView is
        // looked up.
        if (webView != null) {
            try {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable e) {
            }
            webView.removeAllViews();
            webView.destroy();
            webView.destroy();
            webView = null;
        }
        // Both back controls share mOnClickListener, which pops the fragment controller.
        tv_back_name = (TextView) view.findViewById(R.id.tv_back_name);
        tv_back_name.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back_name.setOnClickListener(mOnClickListener);
        tv_back = (TextView) view.findViewById(R.id.iv_back);
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back.setOnClickListener(mOnClickListener);

        tvTitleView = (TextView) view.findViewById(R.id.tv_title_name);
        tvTitleView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if (TextUtils.isEmpty(title)) {
            tvTitleView.setVisibility(View.INVISIBLE);
        } else {
            tvTitleView.setText(title);
        }

        // The help buttons exist in the layout but are shown and wired only when the bundle asked
        // for them.
        if (showQuestions) {

            TextView btnBack = (TextView) view.findViewById(R.id.btn_common_question);
            TextView ivQuestions = (TextView) view.findViewById(R.id.iv_common_questions);

            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(mOnClickListener);
            btnBack.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
            ivQuestions.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
            ivQuestions.setVisibility(View.VISIBLE);
            ivQuestions.setOnClickListener(mOnClickListener);
        }


        webView = (WebView) view.findViewById(R.id.webView);
        webView.setBackgroundColor(Color.BLACK);

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                LogMgr.log(TAG, "onPageFinished:" + url);
                showLoading(false);

                boolean processed = false;
                // On API level 16 the URL is first parsed with URLEncodedUtils; an
                // IllegalArgumentException there marks it as processed and skips the superclass
                // call. A URISyntaxException is only printed, and the superclass call still runs.
                if (Build.VERSION.SDK_INT == 16) {
                    try {
                        URLEncodedUtils.parse(new URI(url), (String) null);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        // 针对Android 4.1的崩溃处理
                        processed = true;
                    }
                }
                if (!processed) {
                    super.onPageFinished(view, url);
                }

                // After every finished page, the status script runs and passes the first h1's text
                // to the bridge's webSource, which decides whether it is an error page.
                if (view != null)
                    view.loadUrl(KwJavaScriptInterface.httpStatusCodeJS);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogMgr.log(TAG, "onPageStarted:" + url);
                showLoading(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showLoading(false);


                // Error -10 is WebViewClient's unsupported-scheme code. Such a URL is handed to
                // the system, and the method returns without logging when an app accepts it. If
                // none does, the failure is printed and logged, but the error view is not shown.
                if (errorCode == -10) {// 不支持的自定义协议
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                        startActivity(intent);
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    showError();
                }
                LogMgr.log(TAG, "网页加载错误：错误码：" + errorCode + "错误描述：" + description + "错误网址：" + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of passing it to
                // another app.
                return false;
            }
        });
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends the "/ kuwopage" marker to the default user agent, so every request from this
        // WebView carries it.
        webView.getSettings().setUserAgentString(userAgent + "/ kuwopage");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        // A fixed 100 percent text zoom keeps the system font size from rescaling pages.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setAppCacheEnabled(false);
        // JavaScript must be on for the bridge and the injected status script to work.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogMgr.log(TAG, "onDownloadStart:" + url);
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        jsInterface = new KwJavaScriptInterfaceEx(this);
        jsInterface.setPsrc(pagePsrc);
        jsInterface.setLoadObserver(this);
        // The name must match the one used by KwJavaScriptInterface.httpStatusCodeJS. The bridge
        // is added before the first load so the first page can reach it.
        webView.addJavascriptInterface(jsInterface, "KuwoInterface");
        loadingView = view.findViewById(R.id.web_loading);

        // Without a network, the page is not requested at all and the error state is shown
        // instead.
        if (!NetworkStateUtil.isAvaliable()) {
            showError();
        } else {
            loadUrl();
        }
    }

    @Override
    public void onWebError_WebWindow() {
        // The bridge may call this from a thread other than the one that owns the views, so the
        // view change is posted through MessageManager.
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                showError();
            }
        });
    }

    @Override
    public void setResume_Reload(boolean reload) {
    }

    @Override
    public void setTitle_WebWindow(final String newTitle) {
        // Stores the new title and makes the title view visible, even when it was hidden for lack
        // of a title at creation.
        MessageManager.getInstance().post(new MessageManager.Runner() {

            @Override
            public void call() {
                setTitleEx(newTitle);
                tvTitleView.setText(newTitle);
                tvTitleView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showDialogEx(String tilte, String ok) {


    }

    @Override
    public void showLoad() {
        showLoading(true);

    }

    @Override
    public void webCommand_WebWindow(String command) {
        if (!TextUtils.isEmpty(command)) {
            // "hideloading" is the only command recognised; any other command, empty or null, is
            // ignored.
            if ("hideloading".equals(command)) {
                MessageManager.getInstance().post(new MessageManager.Runner() {

                    @Override
                    public void call() {

                        showLoading(false);
                    }
                });
            }
        }
    }


    private TextView tv_back_name, tv_back;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back_name:
                case R.id.iv_back:
                    // Both back controls pop the current fragment from the controller.
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.iv_common_questions:
                case R.id.btn_common_question:
                    // The help buttons open a fixed FAQ page through JumpUtils and then reload
                    // this page's current URL.
                    String faqPageUrl = new StringBuilder().append("http://car-vip.example/").append("Car_Pay/faq.html").toString();
                    JumpUtils.JumpToCommonQuestions(faqPageUrl);
                    loadUrl();
                    break;
            }
        }
    };


    /**
     * Set by createCameraIntent to where the next captured photo will be written.
     */
    private String mCameraFilePath;


    TextView tvTitleView;

    private UserInfoMgrObserver userInfoObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isLogin, String sExtendMsg, String sMessage) {
            {
                if (jsInterface != null) {
                    if (isLogin) {
                        // Tells the page about login changes as "1" for logged in and "0"
                        // otherwise; this is skipped when there is no bridge.
                        jsInterface.refreshWebLoginMsg("1");
                    } else {
                        jsInterface.refreshWebLoginMsg("0");
                    }
                }
            }

        }
    };
}
