/*
 * Connects a web page's JavaScript to the native app. The page calls jsCallNative with a JSON
 * string, which is parsed and queued on MessageManager. It is then dispatched by its "action"
 * field to handlers for preferences, playback, payment, login, caches and live-room features.
 * Results go back through nativeCallJavascript, named by a callback the page supplied or by a
 * fixed name. The constructors attach three observers so play events, network changes and
 * broadcast JS callbacks are pushed into the page; Releace detaches them. Some callback names are
 * stored by one action and answered later by refreshWebLoginMsg or refreshMyInfoMsg.
 */
package cn.zenrevik.ui.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.config.basic.PrefsUtils;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IWebJSCallBackObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.mod.vipnew.ConsumptionQueryUtil;
import cn.zenrevik.mod.vipnew.MusicChargeConstant;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mod.vipnew.nologin.NoLoginPlayMgr;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.ApplicationUtils;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.mod.room.SendNotice;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.utils.ShowDialog;
import cn.zenrevik.show.ui.web.XCWebFragment;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.web.util.JsConstant;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on KwJavaScriptInterface, from which nativeCallJavascript, get_dev_info,
 * setVipPayFinished and Releace come. It adds a large action table and the live-room table in
 * processJsonXCLive.
 */
public class KwJavaScriptInterfaceEx extends KwJavaScriptInterface {

    /**
     * Passed as the type to getJsonForPay, which then wraps both the songs and the albums arrays
     * in an object carrying the action.
     */
    private static final String PAY_TYPE_SONG = "song";
    /**
     * With this type, getJsonForPay returns only the bare songs array as a string, and album
     * entries are dropped.
     */
    private static final String PAY_TYPE_VIP = "vip";
    private static final String TAG="KwJavaScriptInterfaceEx";
    public static final int OPEN_GPS = 29;
    public static final int CROP = 30;
    public static final int CROP_PICTURE = 31;
    public static final String JSInterface = "KuwoInterface";
    private long rid = -1;
    /**
     * Read only by refreshWebLoginMsg. When non-empty, it is answered one second after a login
     * result with an object holding "result" and, on success, "uid" and "uname".
     */
    String mChildLoginCallBack;
    /**
     * Callback name for sendSystemMsgToH5. While it is null or empty, system messages are not
     * forwarded at all.
     */
    private String systemMsgCallBack;
    /**
     * Allowed "cmd" values for sendSystemMsgToH5. A null or empty array lets every command
     * through.
     */
    private String[] systemMsgNotifyFilter;
    /**
     * Hidden WebView created by the load-new-page action. It is never attached to a layout here,
     * and the old one is destroyed before a new one replaces it, so this object holds at most one.
     */
    WebView web;

    /**
     * Pay context for this page. It is logged with pathFrom by the pay-finished and enter_payment
     * actions and handed on to any web page opened by openNewWebPage.
     */
    Music music;
    /**
     * Entry path used in the music-bag logs and passed to new pay pages so they keep the same
     * origin.
     */
    String pathFrom;
    private String psrc;
    public Music getMusic() {
        return music;
    }
    public void setPsrc(String psrc){
        this.psrc=psrc;
    }
    public String getPsrc(){
        return psrc;
    }
    public void setMusic(Music music){
        this.music=music;
    }
    /**
     * Optional spinner owner. The start and cancel load-dialog actions do nothing while it is
     * null.
     */
    ShowLoadObserver loadObserver;

    public void setLoadObserver(ShowLoadObserver loadObserver) {
        this.loadObserver = loadObserver;
    }

    public void setPathFrom(String pathFrom) {
        this.pathFrom = pathFrom;
    }
    public String getPathFrom(){
        return pathFrom;
    }
    /**
     * Attaches the observers as soon as the object exists. Until Releace runs, each play event,
     * network change and broadcast JS callback reaches this instance.
     */
    public KwJavaScriptInterfaceEx() {
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_WEB_JS_CALLBACK, jsCallBackObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_APP, appObserver);
    }

    /**
     * Same observer registration as the no-argument constructor, with the window handed to the
     * base class first.
     */
    public KwJavaScriptInterfaceEx(KwWebWindowInterface webWindow) {
        super(webWindow);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_WEB_JS_CALLBACK, jsCallBackObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_APP, appObserver);
    }

    @Override
    @JavascriptInterface
    public void jsCallNative(String params) {
        cn.zenrevik.base.log.LogMgr.log(TAG, "jsCallNative: " + params);
        JSONObject json = null;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            cn.zenrevik.base.log.LogMgr.log(TAG,
                    "jsCallNative Json\u683c\u5f0f\u9519\u8bef : " + e.getMessage());
            e.printStackTrace();
            json = null;
        } catch (Exception e) {
        }
        if (json != null) {
            processJsonOnUIThread(json);
        }
    }

    /**
     * Each branch compares the "action" string, and the first match wins. Anything not matched
     * falls through to processJsonXCLive. Because optString returns "" for a missing action, such
     * a message reaches the fallback and matches nothing there unless a constant is empty.
     */
    private void processJsonOnUIThread(final JSONObject json) {
        MessageManager.getInstance().post(new MessageManager.Runner() {
            public void call() {
                String action	 = json.optString("action");
                if (JsConstant.JS_ACTION_CAN_USER.equals(action)) {
                    // Replies with the text "true" or "false", depending on whether the requested
                    // "name" is in JsConstant.actionSet.
                    nativeCallJavascript(json.optString("callback"), "" + JsConstant.actionSet.contains(json.optString("name")));
                } else if (JsConstant.JS_ACTION_CONTROL_GET_DEVICEINFO.equals(action)) {
                    String devInfo = get_dev_info();
                    try {
                        // optBoolean gives false when "notify_play_state" is absent. So every
                        // device-info request also sets the flag, either turning on or turning off
                        // the selectPlayListSong pushes from playControlObserver.
                        isNotifyPlayState = json.optBoolean("notify_play_state");
                        // Device info always goes to the fixed function feedback_ardeviceinfo
                        // rather than to a callback named by the page.
                        nativeCallJavascript("feedback_ardeviceinfo", devInfo);
                    } catch (Exception e) {
                        cn.zenrevik.base.log.LogMgr.logException(e);
                    }
                } else if (action.endsWith(JsConstant.JS_ACTION_DATA_KEYVALUE)) {
                    String actionKey = json.optString("key");
                    String actionValue = json.optString("value");
                    // Missing "key" or "value" becomes an empty string through optString and is
                    // stored as-is in the app preferences.
                    PrefsUtils.putString(App.getInstance().getApplicationContext(), actionKey, actionValue);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // On success the reply is {"code":0,"key":...}. If building it throws, a
                        // second reply with only {"code":1} is sent instead.
                        jsonObject.put("code", 0);
                        jsonObject.put("key", actionKey);
                        nativeCallJavascript("feedback_keyvalue", jsonObject.toString());
                    } catch (Exception e) {
                        cn.zenrevik.base.log.LogMgr.logException(e);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 1);
                            nativeCallJavascript("feedback_keyvalue", jsonObject.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                } else if (action.endsWith(JsConstant.JS_ACTION_DATA_GETKEYVALUE)) {
                    String actionKey = json.optString("key");
                    // A key with no stored value reads as "", so the page cannot tell an unset key
                    // from an empty value.
                    String keyValue = PrefsUtils.getString(App.getInstance().getApplicationContext(), actionKey, "");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        jsonObject.put("key", actionKey);
                        jsonObject.put("value", keyValue);
                        nativeCallJavascript("feedback_getkeyvalue", jsonObject.toString());
                    } catch (Exception e) {
                        cn.zenrevik.base.log.LogMgr.logException(e);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 1);
                            nativeCallJavascript("feedback_getkeyvalue", jsonObject.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                } else if (JsConstant.JS_ACTION_CONTROL_LOGIN.equals(action)) {
                    // The login dialog is shown only while the car main activity exists. The
                    // callback name is still recorded either way.
                    if (cn.zenrevik.kwmusiccar.MainActivity.getInstance() != null)
                        DialogUtils.showLoginDialog(cn.zenrevik.kwmusiccar.MainActivity.getInstance());
                    if (json.has("callback")) {
                        // Without a "callback" field, the previous name is kept, which starts as
                        // "loginsuccess". refreshWebLoginMsg later answers this name.
                        mLoginCallBack = json.optString("callback");
                    }
                }else if (JsConstant.JS_ACTION_CONTROL_LOADNEWPAGE.equals(action)){
                    String url = json.optString("url");
                    // An empty URL does nothing. Otherwise the previous hidden view is destroyed
                    // and a new one with JavaScript enabled loads the page off-screen.
                    if (!TextUtils.isEmpty(url)){
                        if (web != null) {
                            web.destroy();
                        }
                        web = new WebView(cn.zenrevik.kwmusiccar.MainActivity.getInstance());
                        WebSettings webSettings = web.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        web.loadUrl(url);
                    }
                } else if (JsConstant.JS_ACTION_PAY_GETUESRINFO.equals(action)) {
                    try {
                        String callback = json.optString("callback");
                        // getUserInfo returns "" when nobody is logged in, so the callback then
                        // receives an empty string.
                        nativeCallJavascript(callback, getUserInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (JsConstant.JS_ACTION_PAY_GETVIPINFO.equals(action)) {
                    try {
                        String callback = json.optString("callback");
                        nativeCallJavascript(callback, getVipUserInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (JsConstant.JS_ACTION_PAY_RESULT.equals(action)) {
                    // A pay result only pops the current fragment. No data is sent back to the
                    // page.
                    doAcitionForPayResult();
                } else if (JsConstant.JS_ACTION_PAY_FINISHED.equals(action)) {
                    // The order is: mark VIP payment finished, refresh the charge state, log the
                    // success with this page's path and song, then show the finished dialog.
                    setVipPayFinished(true);
                    MusicChargeUtils.updateChargeState(false);
                    ServiceLogUtils.logMusicBag(MusicBagLog.LogType.PagePaySuccess,pathFrom,music);
                    DialogUtils.showVipPayFinishedDialog();
                } else if (JsConstant.JS_ACTION_PAY_START_LOAD_DIALOG.equals(action)) {
                    if (loadObserver != null){
                        loadObserver.showLoad();
                    }
                } else if (JsConstant.JS_ACTION_PAY_CANCEL_LOAD_DIALOG.equals(action)) {
                    if (loadObserver != null){
                        loadObserver.cancelLoad();
                    }
                } else if (JsConstant.JS_ACTION_IS_COMPATIBLE_CLIENT_PAY.equals(action)) {
                    try {
                        String callback = json.optString("callback");
                        // Always answers "0" for the client-pay compatibility question.
                        nativeCallJavascript(callback, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (JsConstant.JS_ACTION_CLOSERCMWINDOW.equals(action)){
                    KwFragmentController.getInstance().back();
                } else if ("user_get_vip".equals(action)) {
                } else if (JsConstant.JS_ACTION_CLOSE_CUR_WEBFRAGMENT.equals(action)) {
                    KwFragmentController.getInstance().back();
                } else if (JsConstant.JS_ACTION_CONTROL_TOAST.equals(action)) {
                    String text = json.optString("text");
                    // A missing "text" shows an empty toast.
                    ToastUtil.showSpecialToast(text, Toast.LENGTH_SHORT);
                } else if (JsConstant.JS_ACTION_CONTROL_GET_APPCONFIG.equals(action)) {
                    String section = json.optString("section");
                    String key = json.optString("key");
                    String defValue = json.optString("defvalue");
                    String callback = json.optString("callback");
                    // Reads the app config at section/key and falls back to the page's "defvalue",
                    // which is "" when absent.
                    String value = ConfMgr.getStringValue(section, key, defValue);
                    nativeCallJavascript(callback, value);
                } else if ("set_title".equals(action)) {
                    String name = json.optString("name");
                    BaseKuwoFragment baseKuwoFragment = KwFragmentController.getInstance().getTopFragment();
                    if (baseKuwoFragment != null && baseKuwoFragment instanceof WebPayFragment) {
                    }
                } else if (JsConstant.JS_ACTION_CONTROL_INAPP_URL.equals(action)) {
                    // Opens the new page 500 ms later. The JSON is captured by the runner, so its
                    // fields are read only when the delay ends.
                    MessageManager.getInstance().postDelayed(500, new MessageManager.Runner() {
                        @Override
                        public void call() {
                            openNewWebPage(json);
                        }
                    });
                } else if (JsConstant.JS_ACTION_GET_TEMPORARY_USERINFO.equals(action)) {
                    String callback = json.optString("callback");
                    // The request runs through NoLoginPlayMgr. The page's callback name travels
                    // with it so callBackTempUserInfoListener can answer the right function on
                    // success or failure.
                    NoLoginPlayMgr.getInstance().requestTempUserInfo(callBackTempUserInfoListener, callback);
                } else if ("enter_payment".equals(action)) {
                    ServiceLogUtils.logMusicBag(MusicBagLog.LogType.PagePay,pathFrom,music);
                }else if (JsConstant.JS_ACTION_CONTROL_PLAY_PRE.equals(action)) {
                    // With nothing playing, a toast is shown and the page's callback is never
                    // called. Otherwise the step runs and the callback gets an empty string.
                    if (ModMgr.getPlayControl().getNowPlayingMusic() == null) {
                        ToastUtil.showSpecialToast("暂无播放歌曲", Toast.LENGTH_SHORT);
                    } else {
                        ModMgr.getPlayControl().playPre();
                        String callback = json.optString("callback");
                        nativeCallJavascript(callback, "");
                    }
                } else if (JsConstant.JS_ACTION_CONTROL_PLAY_NEXT.equals(action)) {
                    if (ModMgr.getPlayControl().getNowPlayingMusic() == null) {
                        ToastUtil.showSpecialToast("暂无播放歌曲", Toast.LENGTH_SHORT);
                    } else {
                        ModMgr.getPlayControl().playNext();
                        String callback = json.optString("callback");
                        nativeCallJavascript(callback, "");
                    }

                } else if (JsConstant.JS_ACTION_CONTROL_PLAY_OR_PAUSE.equals(action)) {
                    if (ModMgr.getPlayControl().getNowPlayingMusic() == null) {
                        ToastUtil.showSpecialToast("暂无播放歌曲", Toast.LENGTH_SHORT);
                    } else {
                        // Only PLAYING leads to pause. Any other status, paused or stopped, calls
                        // continuePlay.
                        if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                            ModMgr.getPlayControl().pause();
                        } else {
                            ModMgr.getPlayControl().continuePlay();
                        }
                        String callback = json.optString("callback");
                        nativeCallJavascript(callback, "");
                    }
                } else if (JsConstant.JS_ACTION_CONTROL_PLAY_SONG_STATUS.equals(action)) {
                    // Plays the parsed "musiclist" from its first item.
                    playSong(json);
                } else if (JsConstant.JS_ACTION_CONTROL_STOP_SONG_STATUS.equals(action)) {
                    stopMusic(json);
                } else if (JsConstant.JS_ACTION_CONTROL_ALL_PLAY_SONG_INDEX.equals(action)) {
                    allPlaySongIndex(json);
                } else if (JsConstant.JS_ACTION_CONTROL_PLAYLOCALMUSIC.equals(action)) {
                    playLocalMusic();
                } else if (JsConstant.JS_ACTION_CONTROL_GET_MEDIA_INFO.equals(action)) {
                    String nowPlayInfo = getNowPlayInfo();
                    String callback = json.optString("callback");
                    nativeCallJavascript(callback, nowPlayInfo);
                } else {
                    // Actions unknown to this table go to the live-room table.
                    processJsonXCLive(action,json);
                }

            }
        });
    }

    /**
     * parseMusicArray returns null when "musiclist" is missing or not an array, and that null is
     * handed to PlayMusicHelper unchanged.
     */
    final void playSong(JSONObject json) {
        List list=parseMusicArray(json);
        PlayMusicHelper.play(list,0);
    }

    /**
     * Starts the local-all list at its first song. It does nothing when that list is missing or
     * empty.
     */
    final void playLocalMusic() {
        MusicList musiclist = ModMgr.getListMgr().getList(ListType.LIST_LOCAL_ALL.getKey());
        if (musiclist != null && musiclist.size() > 0) {
            PlayMusicHelper.playItemMusic(musiclist, 0);
        }
    }

    final void openNewWebPage(final JSONObject json) {
        String url = json.optString("url");
        String tagTitle = json.optString("title");
        boolean showQuestions = json.optBoolean("showQuestions");
        // fTagIndex is incremented on every call, which gives each pay fragment a distinct tag.
        // The first two calls get the class name with 0 and then with 1 appended.
        String tTag = WebPayFragment.class.getName() + WebPayFragment.fTagIndex++;
        JumpUtils.JumpToWebViewPayFragmentBase(url, tagTitle, showQuestions, pathFrom, tTag, music);
    }
    /**
     * Plays either the whole parsed list from an index or just the song at that index, chosen by
     * "isplayall", which is false by default.
     */
    final void allPlaySongIndex(final JSONObject json) {
        List list=parseMusicArray(json);
        boolean isAllPlay=json.optBoolean("isplayall",false);
        int index=json.optInt("index",0);
        if (list!=null&&!list.isEmpty()) {
            // An index past the end is clamped to the last song: with 3 songs and index 7, index
            // becomes 2. A negative index is not raised, so music is null and, with isplayall, the
            // negative index is passed on.
            if (list.size()-1<index)index=list.size()-1;
            Music music=index>=0?(Music)list.get(index):null;
            if (isAllPlay){
                PlayMusicHelper.play(list, index);
            }else{
                PlayMusicHelper.play(music);
            }
        }
    }

    /**
     * Returns null when "musiclist" is absent or not an array. Otherwise it returns a list,
     * possibly empty, of the entries that parse into songs, in array order.
     */
    @SuppressWarnings("unchecked")
    private List parseMusicArray(final JSONObject json) {
        List musics=null;
        if (json.has("musiclist")){
            JSONArray jsonArray = json.optJSONArray("musiclist");
            if (jsonArray!=null){
                musics= new ArrayList();
                boolean threeDaysVip = false;
                // The promotional flag is true only when "threeDaysMember" is exactly
                // "marketingVIP".
                if (json.has("threeDaysMember")){
                    threeDaysVip = "marketingVIP".equals(json.optString("threeDaysMember"));
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Skips nulls and any entry whose class is not exactly JSONObject: strings,
                    // numbers, nested arrays and JSONObject.NULL, which has its own class.
                    if (jsonArray.opt(i) ==null||!jsonArray.opt(i).getClass().getName().equals(JSONObject.class.getName())) continue;
                    JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
                    if (jsonObject!=null){
                        Music song = parseMusic(jsonObject, threeDaysVip);
                        if (song!=null) musics.add(song);
                    }

                }
            }
        }
        return musics;
    }

    private Music parseMusic(JSONObject jsonObject, boolean threeDaysVip) {
        Music song = null;
        if (jsonObject != null) {
            // Both "musicrid" and "name" must be present, or the entry is dropped by
            // parseMusicArray.
            if (!jsonObject.has("musicrid")) return null;
            if (!jsonObject.has("name")) return null;
            song = new Music();
            song.rid = jsonObject.optLong("musicrid");
            if (jsonObject.has("psrc")) {
                song.psrc = jsonObject.optString("psrc");
            }
            song.name = jsonObject.optString("name");
            song.album = jsonObject.optString("album");
            song.artist = jsonObject.optString("artist");
            song.formats = jsonObject.optString("formats");
            // a missing "online" field counts as online
            boolean findNo = jsonObject.has("online") && jsonObject.optInt("online", 0) != 1;
            // When "online" is present, any value other than 1, for example 0 or 2, marks the song
            // disabled.
            song.setDisable(findNo);
            song.kmark = jsonObject.optInt("kmark");
            song.hasMv = (jsonObject.optInt("hasmv", 0) == 1) ? true : false;//结果 1 则有mv，否则没mv
            song.psrc = jsonObject.optString("psrc");
            song.duration = jsonObject.optInt("duration");
            // The "minfo" string is handed to Music, which builds the song's resource list from
            // it; getNowPlayInfo later reads that list back.
            song.parseResourceInfo(jsonObject.optString("minfo"));
            // Each MV format counts only as a pipe-bounded token, "|X|" inside or "|X" at the end,
            // so a format written first without a leading pipe is missed. For "mp3|mp4|mp4hv" the
            // result is "MP4;MP4HV". Output order is always MP4L, MP4, MP4HV, MP4UL, MP4BD,
            // whatever the input order.
            String mvQuality = song.formats.toUpperCase();
            StringBuilder quality = new StringBuilder();
            if ((mvQuality.contains("|MP4L|") || mvQuality.endsWith("|MP4L"))) {
                quality.append("MP4L");
            }
            if ((mvQuality.contains("|MP4|") || mvQuality.endsWith("|MP4"))) {
                if (quality.length() > 0)
                    quality.append(";");
                quality.append("MP4");
            }
            if ((mvQuality.contains("|MP4HV|") || mvQuality.endsWith("|MP4HV"))) {
                if (quality.length() > 0)
                    quality.append(";");
                quality.append("MP4HV");
            }
            if ((mvQuality.contains("|MP4UL|") || mvQuality.endsWith("|MP4UL"))) {
                if (quality.length() > 0)
                    quality.append(";");
                quality.append("MP4UL");
            }
            if ((mvQuality.contains("|MP4BD|") || mvQuality.endsWith("|MP4BD"))) {
                if (quality.length() > 0)
                    quality.append(";");
                quality.append("MP4BD");
            }
            song.mvQuality = quality.toString();
            String rr = jsonObject.optString("pay");
            long pay = 0;
            try {
                // An empty or non-numeric "pay" gives 0. The long is then cast to int, so values
                // beyond the int range wrap.
                pay = TextUtils.isEmpty(rr) ? 0 : Long.parseLong(rr);
            } catch (Exception e) {
            }
            song.payFlag = (int) pay;
            // freePay is only set when "fpay" exists; otherwise Music keeps its default.
            if (jsonObject.has("fpay")) {
                song.freePay = jsonObject.optInt("fpay") == 1;
            }
        }
        return song;
    }

    /**
     * Only the first parsed song matters. Playback pauses only when its rid equals the rid of the
     * song now playing; other entries and a missing list are ignored.
     */
    final void stopMusic(final JSONObject json) {
        List list = parseMusicArray(json);
        if (list!=null&&!list.isEmpty()) {
            Music song = (Music)list.get(0);
            Music music = ModMgr.getPlayControl().getNowPlayingMusic();
            if (music != null) {
                if (song.rid == music.rid) {
                    ModMgr.getPlayControl().pause();
                }
            }
        }
    }

    /**
     * Any broadcast on the web JS callback channel is passed straight to the page, with the action
     * used as the function name and objson as its argument.
     */
    private IWebJSCallBackObserver jsCallBackObserver = new IWebJSCallBackObserver() {

        @Override
        public void onJSCallBack(String action, String objson) {
            nativeCallJavascript(action, objson);
        }
    };
    /**
     * Returns "" when nothing is playing or when building the JSON throws. The image fields and
     * "commentcnt" are always empty strings.
     */
    public String getNowPlayInfo() {
        String playInfo = "";
        Music music = ModMgr.getPlayControl().getNowPlayingMusic();
        if (music == null)
            return "";

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", music.rid);
            jsonObject.put("name", music.name);
            jsonObject.put("artist", music.artist);
            jsonObject.put("album", music.album);
            jsonObject.put("mvFlag", music.hasMv);
            jsonObject.put("hot", music.hot);
            jsonObject.put("pay_flag", music.payFlag);
            jsonObject.put("img_long", "");
            jsonObject.put("img_album", "");
            jsonObject.put("res", music.res);
            jsonObject.put("duration", music.duration);
            jsonObject.put("kmark", music.kmark);
            jsonObject.put("mvquality", music.mvQuality);
            jsonObject.put("commentcnt", "");
            ArrayList<NetResource> resList = (ArrayList<NetResource>) music.getResourceList();
            StringBuilder formats = new StringBuilder();
            // Format names are joined with ";" in resource-list order, so two resources named A
            // and B give "A;B". With no resources, "formats" is "".
            if (resList != null && resList.size() > 0) {
                for (int index = 0; index < resList.size(); index++) {
                    if (index==0){
                        formats.append(resList.get(index).format.getName());
                    }else{
                        formats.append(";" + resList.get(index).format.getName());
                    }

                }
            }
            jsonObject.put("formats", formats.toString());
            playInfo = jsonObject.toString();
        } catch (JSONException e) {
        }
        return playInfo;
    }

    /**
     * Set only by the first table's device-info action. It gates the selectPlayListSong push.
     */
    boolean isNotifyPlayState = false;

    protected PlayControlObserver playControlObserver = new PlayControlObserver() {

        @Override
        public void IPlayControlObserver_Play(Music music) {
            if (isNotifyPlayState) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("musicid", music != null ? music.rid : 0);
                    nativeCallJavascript("selectPlayListSong", jsonObject.toString());
                } catch (JSONException e) {
                }
            }
        }
    };
    /**
     * Pops the top fragment, closing the page that reported the pay result.
     */
    final void doAcitionForPayResult() {
        KwFragmentController.getInstance().back();

    }


    private AppObserver appObserver = new AppObserver() {
        @Override
        public final void IAppObserver_NetworkStateChanged(boolean isConnected,
                                                               boolean isWifi) {
            String objson = buildNetChangeJson(isConnected, isWifi);
            nativeCallJavascript("netWorkStateChange", objson);
        }

    };
    /**
     * For state true and isWifi false, it returns {"state":true,"isWifi":false}.
     */
    final String buildNetChangeJson(boolean state, boolean isWifi) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("state", state);
            obj.put("isWifi", isWifi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
    @Override
    public void Releace() {
        MessageManager.getInstance().detachObserver(
                MessageID.OBSERVER_WEB_JS_CALLBACK, jsCallBackObserver);
        MessageManager.getInstance().detachObserver(
                MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().detachObserver(
                MessageID.OBSERVER_APP,
                appObserver);
        super.Releace();
    }

    /**
     * Looks in the first VIP list, then the second. It returns "{}" when neither has a user and ""
     * if anything throws.
     */
    final String getVipUserInfo() {

            JSONObject obj = new JSONObject();
            try {
                VipUserInfo mVipUserInfo = ModMgr.getUserInfoMgr().findVipUserInFirstList();
                if (mVipUserInfo == null) {
                    mVipUserInfo = ModMgr.getUserInfoMgr().findVipUserInSecondList();
                }
                if (mVipUserInfo != null) {
                    obj.put("vipType", mVipUserInfo.vipType);//vip类型
                    obj.put("expireDate", mVipUserInfo.expireDate);
                    obj.put("downCnt", mVipUserInfo.downCnt);//可下载量
                    obj.put("downUpper", mVipUserInfo.downUpper);//总下载量
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return obj.toString();
        }

    /**
     * Returns "" when no user is present. The "username" key carries the phone value, "sid"
     * carries the session id and "platform" is always "ar".
     */
    final String getUserInfo() {
        UserInfo mUserInfo = ModMgr.getUserInfoMgr().getUserInfo();
        if (mUserInfo == null)
            return "";
        else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("username", mUserInfo.getPhone());
                String nikeName = mUserInfo.getNickName();
                if (nikeName != null) {
                    // Quotes are backslash-escaped here and JSONObject escapes again on output, so
                    // after parsing, the page sees a backslash before each quote: a"b arrives as
                    // a\"b.
                    nikeName = nikeName.replace("\"","\\\"");
                }
                obj.put("nikename",nikeName);
                obj.put("pic", mUserInfo.getHeadPic());
                obj.put("uid", mUserInfo.getUid());
                obj.put("sid", mUserInfo.getSessionId());
                obj.put("platform", "ar");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return obj.toString();
        }
    }

    private String getJsonForPayDownload(List<Music> list) {
        return getJsonForPay(list, "download", PAY_TYPE_SONG);
    }
    /**
     * Returns {"action":...,"action_vip":...} with the enum's toString, or "" if building it
     * fails, for example when vipAction is null.
     */
    private String getJsonForVipAction(MusicChargeConstant.ActionType vipAction,String action){
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", action);
            obj.put("action_vip", vipAction.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return obj.toString();
    }
    @SuppressWarnings("null")
    private String getJsonForPay(List<Music> list, String action, String type) {
        if (list == null || list.size() <= 0) return "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", action);
            JSONArray songs = new JSONArray();
            JSONArray albums = new JSONArray();
            Set<Long> albumId = new HashSet<Long>();
            for (int i = 0; i < list.size(); i++) {
                Music song = list.get(i);
                if (song == null || song.authInfo == null) {
                    continue;
                }
                MusicAuthResult result = null;
                if ("play".equalsIgnoreCase(action)) {
                    // Play prices use the current play quality, while download prices always use
                    // the low download quality.
                    result = song.authInfo.getPlayAuthResult(QualityUtils.getPlayQuality());
                } else if ("download".equalsIgnoreCase(action)) {
                    result = song.authInfo.getDownloadAuthResult(DownloadProxy.Quality.Q_LOW);
                } else {
                    return "";
                }
                // A null auth result throws inside the try, and the whole method returns "".
                switch (result.chargeType) {
                    case SONG:
                    case SONG_VIP:
                    case VIP_BUY: {
                        // Song-type entries are added only with a positive price. The id, bitrate
                        // and price are written as strings, while pid keeps its own type.
                        if (result.price > 0) {
                            // song
                            JSONObject json = new JSONObject();
                            json.put("id", String.valueOf(song.rid));
                            json.put("bitrate", String.valueOf(result.bitrate));
                            json.put("pid", result.pid);
                            json.put("price", String.valueOf(result.price));
                            songs.put(json);
                        }
                    }
                    break;
                    case ALBUM:
                    case ALBUM_VIP: {
                        // An album needs both a positive price and a positive id. The Set stops
                        // later songs of the same album from adding a second entry.
                        if (result.albumPrice > 0 && result.albumId > 0) {
                            if (albumId != null && !albumId.contains(result.albumId)) {
                                albumId.add(result.albumId);
                                JSONObject json = new JSONObject();
                                json.put("id",
                                        String.valueOf(result.albumId));
                                json.put("bitrate", String.valueOf(result.albumBitrate));
                                json.put("pid", result.albumPid);
                                json.put("price", String.valueOf(result.albumPrice));
                                albums.put(json);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            if (PAY_TYPE_VIP.equals(type)) {
                return songs.toString();
            } else {
                obj.put("songs", songs);
                obj.put("albums", albums);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return obj.toString();
    }
    /**
     * Callback for the web login result, defaulting to "loginsuccess". Both login actions
     * overwrite it when they carry "callback", and refreshWebLoginMsg answers it.
     */
    String mLoginCallBack = "loginsuccess";
    /**
     * Set by goto_login_page or setBangLoginCallBack. refreshWebLoginMsg answers it with the full
     * account and session details.
     */
    private String mBangLoginCallBack;
    /**
     * One-shot callback set by control_login_getmyinfo. refreshMyInfoMsg answers it once and
     * clears it.
     */
    private String mConLoginMyinfoCallBack;
    private String mLsrc;

    /**
     * Second dispatch table, reached only for actions the first did not match. The early returns
     * in the cache branches end only this call, and nothing is sent back to the page.
     */
    final void processJsonXCLive(String action, JSONObject json) {
        // Replies with device info like the first table, but it leaves the play-state notification
        // flag alone.
        if ("control_get_deviceinfo".equals(action)) {
            String devInfo = get_dev_info();
            try {
                nativeCallJavascript("feedback_ardeviceinfo", devInfo);
            } catch (Exception e) {
                LogMgr.logException(TAG, e);
            }
        } else if ("control_getlocation".equals(action)) {
        } else if ("control_popupview".equals(action)) {
        } else if ("control_login".equals(action)) {
            // In this table the login action only records the callback; no dialog is shown.
            if (json.has("callback")) {
                mLoginCallBack = json.optString("callback");
            }

        } else if ("goto_login_page".equals(action)) {
            if (json.has("callback")) {
                mBangLoginCallBack = json.optString("callback");
            }
        } else if ("control_login_getmyinfo".equals(action)) {
            // The callback is answered later by refreshMyInfoMsg, and only when it receives "1".
            mConLoginMyinfoCallBack = json.optString("callback");
            ShowDialog.noOp();
        } else if ("control_getmyinfo".equals(action)) {
            String mCallbackName = json.optString("callback");
            nativeCallJavascript(mCallbackName, controlGetMyInfo());
        } else if ("control_getmyinfoobj".equals(action)) {
            String mCallbackName = json.optString("callback");
            nativeCallJavascript(mCallbackName, controlGetMyInfoObj());

        } else if ("control_getenterinfo".equals(action)) {
            String mCallbackName = json.optString("callback");
            nativeCallJavascript(mCallbackName, controlGetEnterInfo());
        } else if ("controlGetMyInfo_EnterInfo".equals(action)) {
            String mCallbackName = json.optString("callback");
            nativeCallJavascript(mCallbackName, controlGetMyInfo_EnterInfo());
        } else if ("pay_finish".equals(action) || "pay_vip_finish".equals(action)) {
            // Each pay-finish variant triggers the same refresh in the live-room user manager.
            ModMgr.getUserinfoXCMgr().onPayFinished();

        } else if ("pay_car_finish".equals(action)) {
            ModMgr.getUserinfoXCMgr().onPayFinished();
        } else if ("pay_getuesrinfo".equals(action)) {
            try {
                String callBackName = json.optString("callback");
                nativeCallJavascript(callBackName, getUserInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("control_refresh_coin".equals(action)) {
            refreshCoin(json);
        } else if ("control_getversion".equals(action)) {
            String callBackName = json.optString("callback");
            // Replies with the app source, version code, channel, app uid and the device's local
            // IP.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("src", XcUrlManagerUtils.appSource);
                jsonObject.put("version", App.VERSION_CODE);
                jsonObject.put("from", App.SHOW_CHANNEL);
                jsonObject.put("macid", App.getAppUid());
                jsonObject.put("ip", DeviceUtils.getLocalIpAddress(MainActivity.getInstance()));
                nativeCallJavascript(callBackName, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("control_openbigh5".equals(action)) {
            String url = json.optString("url");
            // The URL is decoded before being announced, and the open type defaults to 1 when
            // "type" is absent.
            int opentype = json.optInt("type", 1);
            cn.zenrevik.base.log.LogMgr.e(TAG, "objson " + json);
            SendNotice.notifyJavaScriptCall(StringUtils.urlDecodeUtf8Safe(url), false, null, opentype);
        } else if ("control_pushpage".equals(action)) {
            // Proceeds only with a non-empty URL. The title is decoded, or becomes null when
            // empty, and both are then handed to H5JumpToWebFragment.
            String url = json.optString("url");
            String title = json.optString("title", "");
            cn.zenrevik.base.log.LogMgr.e(TAG, "objson " + json);
            if (StringUtils.isNotEmpty(url)) {
                if (StringUtils.isNotEmpty(title)) {
                    title = StringUtils.urlDecodeUtf8Safe(title);
                } else {
                    title = null;
                }
                if (StringUtils.isNotEmpty(url)) {
                    url = StringUtils.urlDecodeUtf8Safe(url);
                }
                H5JumpToWebFragment(url, title);
            }
        } else if ("control_open_room".equals(action)) {
        } else if ("control_opendialogh5".equals(action)) {
            String url = json.optString("url");
            String index = json.optString("index");
            // Without an "index", this object's hashCode is used. Open and close calls from the
            // same page then refer to the same dialog, which control_closethis relies on too.
            if (TextUtils.isEmpty(index))
                index = String.valueOf(hashCode());
            SendNotice.notifyJavaScriptPair(url, index);

        } else if ("control_closedialogh5".equals(action)) {
            String index = json.optString("index");
            if (TextUtils.isEmpty(index))
                index = String.valueOf(hashCode());
            SendNotice.notifyJavaScriptText(index);
        } else if ("control_fly_screen".equals(action)) {
            String status = json.optString("status");
            int i = 0;
            try {
                // A status that is not a number sends code 0.
                i = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                i = 0;
            }
            SendNotice.notifyJavaScriptCode(i);
        } else if ("control_show_msg".equals(action)) {
            String msg = json.optString("msg");
            if (StringUtils.isNotEmpty(msg)) {
                // Empty messages are ignored instead of showing a blank toast.
                ToastUtil.show(msg);
            }
        } else if ("control_closethis".equals(action)) {
            // Closes by this object's hashCode, the same default index used for dialogs opened
            // without an index.
            SendNotice.notifyJavaScriptIndex(hashCode());
        } else if ("control_addcache".equals(action)) {
            // The permanent H5 cache is written only when both key and value are non-empty.
            String key = json.optString("key");
            String value = json.optString("value");
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                return;
            ModMgr.getH5Mgr().putPermanent(key, value);
        } else if ("control_getcache".equals(action)) {
            String key = json.optString("key");
            String callback = json.optString("callback");
            // An empty key gets no reply at all. A missing entry is returned as "", and the reply
            // is sent only when a callback name was given.
            if (TextUtils.isEmpty(key))
                return;
            String value = null;
            if (StringUtils.isNotEmpty(key)) {
                value = ModMgr.getH5Mgr().getPermanent(key);
            }
            if (value == null) {
                value = "";
            }

            JSONObject obj = new JSONObject();
            try {
                obj.put("key", key);
                obj.put("value", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (StringUtils.isNotEmpty(callback)) {
                nativeCallJavascript(callback, obj.toString());
            }
        } else if ("control_addcache_app".equals(action)) {
            // The "_app" variants use the limited store of the H5 manager instead of the permanent
            // one, with the same empty-key rules.
            String key = json.optString("key");
            String value = json.optString("value");
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                return;
            ModMgr.getH5Mgr().putLimited(key, value);
        } else if ("control_getcache_app".equals(action)) {
            String key = json.optString("key");
            String callback = json.optString("callback");
            if (TextUtils.isEmpty(key))
                return;
            String value = null;
            if (StringUtils.isNotEmpty(key)) {
                value = ModMgr.getH5Mgr().getLimited(key);
            }
            if (value == null) {
                value = "";
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("key", key);
                obj.put("value", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (StringUtils.isNotEmpty(callback)) {
                nativeCallJavascript(callback, obj.toString());
            }
        } else if ("control_delcache_app".equals(action)) {
            String key = json.optString("key");
            if (TextUtils.isEmpty(key))
                return;
            ModMgr.getH5Mgr().removeLimited(key);
        } else if ("control_clearcache_app".equals(action)) {
            ModMgr.getH5Mgr().clearLimited();
        } else if ("control_closeweb".equals(action)) {
            // Pops the fragment stack back to the live web fragment.
            FragmentControl.getInstance().popToFragment(
                    XCWebFragment.class.getName());
        }

        else if ("control_xch5_pay".equals(action)) {
            // Only status 1 counts as a successful payment, and any other or missing status is
            // ignored.
            int status = json.optInt("status");
            if (status == 1) {
                ModMgr.getUserinfoXCMgr().onXcPaySuccess();
            }
        }

    }

    /**
     * Both parts are stored as JSON strings, not nested objects, so the page must parse each
     * again. Either part may be "".
     */
    private String controlGetMyInfo_EnterInfo() {
        JSONObject obj = new JSONObject();
        String myInfo = controlGetMyInfo();
        String enterInfo = controlGetEnterInfo();
        try {
            obj.put("myinfo", myInfo);
            obj.put("enterinfo", enterInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return obj.toString();
    }

    /**
     * Room data is returned only while the live main screen is on top and a room is current.
     * Otherwise the result is "".
     */
    public String controlGetEnterInfo() {
        String enterinfo = "";
        if (ApplicationUtils.isKwMusicCarMainTop()){
        }else if (ApplicationUtils.isShowLiveMainTop()){
            RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
            if (roomInfo != null) {
                enterinfo = roomInfo.getExtraJson().toString();
            }
        }
        return enterinfo;
    }

    /**
     * Picks the user by which main screen is on top. With neither on top, or with no login, or
     * with an anonymous user, it returns "". Login types map account to "1", the three third-party
     * types to "5", "6" and "7", and any other type to "".
     */
    public String controlGetMyInfo() {
        UserPageInfo userInfo = null;
        if (ApplicationUtils.isKwMusicCarMainTop()){
            if (ModMgr.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ONE){
                userInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
            }else{
                return "";
            }
        }else if (ApplicationUtils.isShowLiveMainTop()){
            userInfo = ModMgr.getUserinfoXCMgr().getCurrentUserPageInfo();
            if (userInfo == null || userInfo.getPageType() == UserPageInfo.TYPE.ANONY) {
                return "";
            }
        }

        if (userInfo == null) {
            return "";
        } else {
                String username = "";
            String logintype = "";
            if (UserPageInfo.TYPE.ACCOUNT == userInfo.getPageType()) {
                logintype = "1";
            } else if (UserPageInfo.TYPE.THIRD_QQ == userInfo.getPageType()) {
                logintype = "5";
            } else if (UserPageInfo.TYPE.THIRD_SINA == userInfo.getPageType()) {
                logintype = "6";
            } else if (UserPageInfo.TYPE.THIRD_WX == userInfo.getPageType()) {
                logintype = "7";
            } else {
                return "";
            }

            // The nickname is preferred over the name, and the chosen one is URL-encoded as UTF-8.
            // If encoding fails or both are empty, "secrectname" stays "".
            try {
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    username = StringUtils.encodeUrl(userInfo.getNickname(),
                            "UTF-8");
                } else if (!TextUtils.isEmpty(userInfo.getName())) {
                    username = StringUtils.encodeUrl(userInfo.getName(),
                            "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("secrectname", username);
                jsonObj.put("logintype", logintype);
                jsonObj.put("uid", userInfo.getId());
                jsonObj.put("sid", userInfo.getSid());
                jsonObj.put("coin", userInfo.getCoin());
                // "roomid" is included only while a room is current.
                if (ModMgr.getRoomMgr().getCurrentRoomInfo() != null) {
                    jsonObj.put("roomid", ModMgr.getRoomMgr().getCurrentRoomInfo().getRoomId());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            // only the keys are logged, the session id stays out of the log
            cn.zenrevik.base.log.LogMgr.e(TAG, "jsonObj keys:" + jsonObj.names());
            return jsonObj.toString();
        }
    }

    /**
     * Uses the same user choice and login-type rules as controlGetMyInfo. It starts from
     * getSourceId parsed as a JSON object, adds "logintype", and overlays coin and shell on its
     * nested "user" object when present. Any parse failure returns "".
     */
    public String controlGetMyInfoObj() {
        UserPageInfo userInfo = null;
        if (ApplicationUtils.isKwMusicCarMainTop()){
            if (ModMgr.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ONE){
                userInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
            }else{
                return "";
            }
        }else if (ApplicationUtils.isShowLiveMainTop()){
            userInfo = ModMgr.getUserinfoXCMgr().getCurrentUserPageInfo();
            if (userInfo == null || userInfo.getPageType() == UserPageInfo.TYPE.ANONY) {
                return "";
            }
        }

        if (userInfo == null) {
            return "";
        }
        String logintype = "";
        if (UserPageInfo.TYPE.ACCOUNT == userInfo.getPageType()) {
            logintype = "1";
        } else if (UserPageInfo.TYPE.THIRD_QQ == userInfo.getPageType()) {
            logintype = "5";
        } else if (UserPageInfo.TYPE.THIRD_SINA == userInfo.getPageType()) {
            logintype = "6";
        } else if (UserPageInfo.TYPE.THIRD_WX == userInfo.getPageType()) {
            logintype = "7";
        } else {
            return "";
        }
        try {

            JSONObject obj = new JSONObject(userInfo.getSourceId());
            obj.put("logintype", logintype);
            JSONObject usr = obj.optJSONObject("user");
            if(usr != null) {
                usr.put("coin", userInfo.getCoin());
                usr.put("shell", userInfo.getShell());
            }
            cn.zenrevik.base.log.LogMgr.e(TAG, "jsonObj.toString():" + obj.toString());

            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return"";
    }
    /**
     * Answers only when msg is "1" and a callback is waiting. The name is then cleared, so a
     * second result is not delivered.
     */
    public void refreshMyInfoMsg(String msg) {
        if ("1".equals(msg) && !TextUtils.isEmpty(mConLoginMyinfoCallBack)) {
            nativeCallJavascript(mConLoginMyinfoCallBack, controlGetMyInfo());
            mConLoginMyinfoCallBack = null;
        }
    }
    /**
     * Reports a login result to up to three stored callbacks. None of them is cleared here, so a
     * later call reports again. The main callback gets msg unchanged. The child callback gets a
     * wrapped object after a delay. The bound callback always gets "success" with uid, phone,
     * device id and session id, whatever msg is. A missing user makes that part throw, and it is
     * skipped.
     */
    public void refreshWebLoginMsg(String msg) {
        if (!TextUtils.isEmpty(mLoginCallBack)) {
            try {
                nativeCallJavascript(mLoginCallBack, msg);
            } catch (Exception e) {

            }
        }
        if (!TextUtils.isEmpty(mChildLoginCallBack)) {
            try {
                final JSONObject userobj = new JSONObject();
                userobj.put("result", msg);
                // uid and uname are added only for a "1" result. Any other msg sends only
                // {"result":msg}.
                if ("1".equals(msg)) {
                    userobj.put("uid", String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()));
                    userobj.put("uname", ModMgr.getUserInfoMgr().getUserInfo().getPhone());
                }
                // The object is built now but sent 1000 ms later. mChildLoginCallBack is read when
                // the runner fires, so a change during the delay redirects the reply.
                MessageManager.getInstance().postDelayed(1000, new MessageManager.Runner() {
                    @Override
                    public void call() {
                        nativeCallJavascript(mChildLoginCallBack, userobj.toString());
                    }
                });

            } catch (Exception e) {

            }
        }
        if (!TextUtils.isEmpty(mBangLoginCallBack)) {
            try {
                JSONObject userobj = new JSONObject();
                userobj.put("result", "success");
                userobj.put("uid", String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()));
                userobj.put("uname", ModMgr.getUserInfoMgr().getUserInfo().getPhone());
                userobj.put("devid", DeviceUtils.getDeviceId());
                userobj.put("sid", ModMgr.getUserInfoMgr().getUserInfo().getSessionId());
                nativeCallJavascript(mBangLoginCallBack, userobj.toString());
            }catch (Exception e){

            }
        }

    }

    public void setBangLoginCallBack(String mBangLoginCallBack) {
        this.mBangLoginCallBack = mBangLoginCallBack;
    }

    /**
     * A message without "cmd" is always forwarded. With "cmd", it is forwarded when there is no
     * filter or when the cmd equals a filter entry. With filter ["a","b"], cmd "c" is dropped.
     */
    public void sendSystemMsgToH5(JSONObject obj) {
        if (obj != null && !TextUtils.isEmpty(systemMsgCallBack)) {
            String action = obj.optString("cmd");
            if (TextUtils.isEmpty(action)) {
                nativeCallJavascript(systemMsgCallBack, obj.toString());
            } else {
                if (systemMsgNotifyFilter == null || systemMsgNotifyFilter.length == 0) {
                    nativeCallJavascript(systemMsgCallBack, obj.toString());
                    return;
                }
                for (String str : systemMsgNotifyFilter) {
                    if (action.equals(str)) {
                        nativeCallJavascript(systemMsgCallBack, obj.toString());
                        return;
                    }
                }
            }

        }
    }

    private void H5JumpToWebFragment(String url, String title) {
        if (ApplicationUtils.isKwMusicCarMainTop()) {
        } else if (ApplicationUtils.isShowLiveMainTop()) {
        }
    }

    /**
     * Both outcomes answer the page's callback with device info. On success the reply is posted
     * through postNow and the consumption query is reloaded after it.
     */
    NoLoginPlayMgr.CallBackTempUserInfoListener callBackTempUserInfoListener = new NoLoginPlayMgr.CallBackTempUserInfoListener() {
        @Override
        public void onFail(String callback) {
            String devInfo = get_dev_info();
            nativeCallJavascript(callback, devInfo);
        }

        @Override
        public void onSuccess(final String callback) {
            MessageManager.getInstance().postNow(new MessageManager.Runner() {
                @Override
                public void call() {
                    String devInfo = get_dev_info();
                    nativeCallJavascript(callback, devInfo);
                    ConsumptionQueryUtil.getInstance().reload();
                }
            });
        }
    };
    /**
     * Updates the coin of the user object for whichever main screen is on top. Values that are
     * empty or non-numeric leave it unchanged.
     */
    private void refreshCoin(JSONObject json){

        UserPageInfo userInfo = null;
        if (ApplicationUtils.isKwMusicCarMainTop()){
            userInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
        }else if (ApplicationUtils.isShowLiveMainTop()){
            userInfo = ModMgr.getUserinfoXCMgr().getCurrentUserPageInfo();
        }
        if (userInfo != null) {
            String coin = json.optString("coin");
            if (StringUtils.isNotEmpty(coin) && StringUtils.isNumeric(coin)) {
                userInfo.setCoin(json.optString("coin"));
            }
        }
    }
}
