/*
 * Serves as the bridge object that page scripts call through @JavascriptInterface methods, and as
 * the way native code runs page functions. get_dev_info gathers device, account, permission and
 * network details into a JSON string. webSource and web_command pass page errors and commands to
 * the KwWebWindowInterface it holds, and nativeCallJavascript loads a javascript: URL into that
 * window's WebView. The window may be null, and every call that uses it checks first.
 */
package cn.zenrevik.ui.web;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.mod.flow.KwFlowUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * JavaScript 交互接口
 */
public class KwJavaScriptInterface {
    private static final String TAG = "KwJavaScriptInterface";
    /**
     * The host loads this after each page finishes. It reads the first h1's HTML and passes it to
     * webSource; the script's try/catch silences pages without an h1 or without the bridge.
     */
    public static final String httpStatusCodeJS = "javascript:try{window.KuwoInterface.webSource(document.getElementsByTagName('h1')[0].innerHTML);}catch(e){}";

    /**
     * Set by the constructor or setWebWindow and cleared to null on release, after which the
     * callbacks do nothing.
     */
    private KwWebWindowInterface webWindow = null;
    static String provider = "";

    public static boolean dralogishow = true;
    public String key = "";
    public boolean mIsNew = true;
    public int state = 0;
    public boolean replay = false;
    public boolean repase = true;
    public String ringplaystate = "";
    public String ringwebplayerid = "";

    /**
     * Set through setVipPayFinished and read by the host's back key handling.
     */
    private boolean isVipPayFinished = false;//大黑胶套餐是否完成支付
    public KwJavaScriptInterface() {
    }

    public KwJavaScriptInterface(KwWebWindowInterface webWindow) {
        this.webWindow = webWindow;
    }


    /**
     * Returns mIsNew and repase to their initial true values; the other state fields keep their
     * values.
     */
    public void Releace() {
        mIsNew = true;
        repase = true;
    }

    public KwWebWindowInterface getWebWindow() {
        return webWindow;
    }

    @JavascriptInterface
    public String get_dev_info() {
        // Every value is put into a map and turned into one JSON object at the end, so the page
        // receives a single string.
        HashMap<String, Object> dev_info = new HashMap<String, Object>();
        // 设备id
        dev_info.put("dev_id", DeviceUtils.getDeviceId());
        // 版本号
        dev_info.put("version", DeviceUtils.VERSION_CODE);
        // 版本名
        dev_info.put("version_name", DeviceUtils.VERSION_NAME);

        dev_info.put("source", DeviceUtils.INSTALL_SOURCE);
        // 包名
        dev_info.put("packageName", DeviceUtils.PACKAGE_NAME);
        // 签名
        dev_info.put("packageSign", DeviceUtils.SIGN);
        // 机型
        dev_info.put("dev_name", Build.MODEL);
        // 批量购买
        dev_info.put("batch_pay", "1");
        // 区域广播
        dev_info.put("isarearadio", "1");
        dev_info.put("supportConfmgr", "1");
        // OS 版本号
        dev_info.put("sys_version", String.valueOf(Build.VERSION.SDK_INT));
        // 总内存
        dev_info.put("total_mem", DeviceUtils.TOTAL_MEM + "");
        // Unicom mobile number
        dev_info.put("unicom_phone_number", KwFlowUtils.getUnicomPhoneNumber(App.getInstance()));
        dev_info.put("cache_enabled", "false");

        UserInfo userInfo = ModMgr.getUserInfoMgr().getUserInfo();
        // 用户昵称
        String name = userInfo.getNickName();
        // The nickname is sent empty when it is empty or when the login mode is MODE_NONE, so a
        // signed-out user exposes no stale name.
        if (TextUtils.isEmpty(name)
                || ModMgr.getUserInfoMgr().getLoginMode() == UserInfo.MODE_NONE) {
            name = "";
        }
        // Double quotes get a backslash before the name goes into the map, so a"b becomes a\"b.
        name = name.replace("\"", "\\\"");
        dev_info.put("uname", name);
        // 用户id
        dev_info.put("uid", userInfo.getUid() + "");

        // "1" only when the main activity exists and READ_CONTACTS has been granted; otherwise
        // "0".
        if (MainActivity.getInstance() != null && ContextCompat.checkSelfPermission(MainActivity.getInstance(),
                Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED){
            dev_info.put("isAllowContacts", "1");
        }else {
            dev_info.put("isAllowContacts", "0");
        }

        // Defaults when there is no temporary user: uid "-1" and an empty session id.
        String temporary_uid = "-1";
        String temporary_sid = "";
        UserInfo userInfo_temporary = MusicChargeUtils.getTemporaryUserInfo();
        if (userInfo_temporary != null) {
            temporary_uid = userInfo_temporary.getUid() + "";
            temporary_sid = userInfo_temporary.getSessionId();
        }
        dev_info.put("temporary_uid", temporary_uid);
        dev_info.put("temporary_sid", temporary_sid);
        // sessionid
        dev_info.put("sid", userInfo.getSessionId());
        // 登录类型
        String logintype = "0";
        String logintype_show = "";
        // With no account, logintype stays "0" and logintype_show stays empty. SOURCE_0 gives "1"
        // and "kw". SOURCE_1 and SOURCE_2 give "3" with "qq" or "sina", and any other account
        // gives "3" with "unknown".
        if (userInfo.getAccount() != null) {
            if (userInfo.getAccount().equals(UserInfo.SOURCE_0)) {
                logintype = "1";
                logintype_show = "kw";
            } else if (userInfo.getAccount().equals(UserInfo.SOURCE_1)) {
                logintype = "3";
                logintype_show = "qq";
            } else if (userInfo.getAccount().equals(UserInfo.SOURCE_2)) {
                logintype = "3";
                logintype_show = "sina";
            } else {
                logintype = "3";
                logintype_show = "unknown";
            }
        }
        dev_info.put("logintype", logintype);
        dev_info.put("logintype_show", logintype_show);
        // 网络类型 1 移动网络 2 wifi 0不可用
        String netstatus = "0";
        // Wi-Fi is checked only after the network is known to be available, so an unavailable
        // network reports "0" even when the interface type is Wi-Fi.
        if (NetworkStateUtil.isAvaliable()) {
            if (NetworkStateUtil.isWifi()) {
                netstatus = "2";
            } else {
                netstatus = "1";
            }
        }
        dev_info.put("netstatus", netstatus);
        // 是否新用户 0为否 1为是
        dev_info.put("isnewuser", "1");
        // 是否有关闭按钮 1为有 0表示没有
        dev_info.put("hasclosebutton", "1");
        // 支持跳转音质设置 1 支持跳转音质设置 0 不支持
        dev_info.put("jumpSetAualityView", "1");


        String webJsonData = "{}";
        // Any failure while building the JSON is swallowed, and the page then receives "{}".
        try {
            JSONObject jsonObj = new JSONObject(dev_info);
            webJsonData = jsonObj.toString();
        } catch (Exception e) {
        }
        return webJsonData;
    }

    public  boolean isVipPayFinished(){
        return isVipPayFinished;
    }

    @JavascriptInterface
    public void jsCallNative(String msg){
        Log.d(TAG,"jsCallNative: "+msg);
    }

    /**
     * 调用网页中的 js function
     */
    public void nativeCallJavascript(String functionName, String json) {
        // A blank function name is ignored. A null argument becomes fn(), an empty one becomes
        // fn(''), and anything else is wrapped in single quotes after each ' becomes &#39;, so
        // {"a":"it's"} becomes fn('{"a":"it&#39;s"}'). The script runs only when both the window
        // and its WebView are present.
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        try {

            StringBuilder encodingUrl = new StringBuilder();
            encodingUrl.append("javascript:").append(functionName);
            if (json == null) {
                encodingUrl.append("()");
            } else if ("".equals(json)) {
                encodingUrl.append("('')");
            } else {
                String escapedString = json.replaceAll("'", "&#39;");

                encodingUrl.append("('").append(escapedString)
                        .append("')");
            }
            if (webWindow != null && webWindow.getWebView_WebWindow() != null) {
                webWindow.getWebView_WebWindow().loadUrl(encodingUrl.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVipPayFinished(boolean vipPayFinished) {
        isVipPayFinished = vipPayFinished;
    }

    public void setWebWindow(KwWebWindowInterface webWindow) {
        this.webWindow = webWindow;
    }



    @JavascriptInterface
    public void set_resume_reload() {
        Log.d(TAG, "set_resume_reload: ");
        // Passes true to the window's setResume_Reload.
        if (webWindow != null) {
            webWindow.setResume_Reload(true);
        }
    }

    // 设置网页 标题
    @JavascriptInterface
    public void set_title(String title) {
        Log.d(TAG, "set_title: " + title);
        if (webWindow != null) {

        }
    }

    /**
     * web加载资源的http错误状态回调
     */
    @JavascriptInterface
    public void webSource(String str) {
        Log.d(TAG, "webSource: " + str);
        if (!TextUtils.isEmpty(str)) {
            try {

                // matches() must cover the whole text. "HTTP Status 404 - /x" fits the first
                // pattern, which needs digits, a space and a hyphen after the prefix; the second
                // needs exactly "Service Temporarily Unavailable". Either one makes the window
                // show its error state, and any other text is ignored.
                if (str.matches("HTTP Status \\d+ -[\\s\\S]*")) {
                    if (webWindow != null) {
                        webWindow.onWebError_WebWindow();
                    }
                } else if (str.matches("Service Temporarily Unavailable")) {
                    if (webWindow != null) {
                        webWindow.onWebError_WebWindow();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 处理网页客户端状态
    @JavascriptInterface
    public void web_command(String cmd) {
        Log.d(TAG, "web_command:" + cmd);
        // The command is passed on unchanged; ActionH5Fragment acts only on "hideloading".
        if (webWindow != null) {
            webWindow.webCommand_WebWindow(cmd);
        }
    }

}
