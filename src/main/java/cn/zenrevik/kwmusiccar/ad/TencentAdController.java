package cn.zenrevik.kwmusiccar.ad;

import android.app.Activity;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.kwmusiccar.ad.entity.AdEntity;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash ad of the welcome screen: asks the ad server for the splash position, then shows the
 * image (and its audio, when cached) through AdImgCtrl and AdAudioCtrl. Every failure ends in
 * IAdCallback.error(), called once on the main thread, so the splash goes on without an ad.
 */
public class TencentAdController {
    private static final String TAG = "TencentAdController";
    /**
     * The splash waits at most 5 s, so the request gets less than that.
     */
    private static final long TIMEOUT = 3000L;

    private final Activity activity;
    private final IAdCallback adCallback;
    private AdImgCtrl imgCtrl;
    private volatile boolean destroyed = false;
    private boolean finished = false;

    public TencentAdController(Activity activity, IAdCallback adCallback) {
        this.activity = activity;
        this.adCallback = adCallback;
    }

    /**
     * Local file of an ad resource: the ad directory plus the url's file name.
     */
    public static String getSavePath(String url) {
        return DirUtils.getDirectory(22) + KwFileUtils.getFullFileNameByPath(url);
    }

    public void start() {
        if (!NetworkStateUtil.isAvaliable()) {
            onError();
            return;
        }
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                AdEntity ad = null;
                try {
                    String request = URLEncoder.encode(AdJsonParse.getRequestJson(), "UTF-8");
                    HttpResult result = new HttpSession(TIMEOUT).get(UrlManagerUtils.getTencentAdBaseUrl() + "?Request=" + request);
                    if (result != null && result.data != null) {
                        ad = parseSplashAd(new String(result.data, "UTF-8"));
                    }
                } catch (Throwable e) {
                    LogMgr.e(TAG, "splash ad request failed: " + e);
                }
                final AdEntity splashAd = ad;
                MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        if (splashAd == null) {
                            onError();
                        } else {
                            showAd(splashAd);
                        }
                    }
                });
            }
        });
    }

    /**
     * The first ad inside its time window that has a splash image, or null.
     */
    private AdEntity parseSplashAd(String response) throws Exception {
        JSONObject object = new JSONObject(response);
        final String error = object.optString("Error", null);
        final int retCode = object.optInt("RetCode", -1);
        JSONArray ads = object.optJSONArray("Ad");
        if (ads == null || ads.length() == 0) {
            AdserviceLogMgr.cgiReport(error, "action=ResponseNoAd RetCode: " + retCode);
            return null;
        }
        List list = AdJsonParse.initJsonAd(ads, new IAdCallbackError() {
            @Override
            public void callbackError() {
                AdserviceLogMgr.cgiReport(error, "action=ResponseError RetCode: " + retCode);
            }
        });
        KwDate now = new KwDate();
        for (Object item : list) {
            AdEntity entity = (AdEntity) item;
            if (entity.splashImg != null && new KwDate(entity.startTime).before(now)
                    && !new KwDate(entity.endTime).before(now)) {
                return entity;
            }
        }
        return null;
    }

    private void showAd(AdEntity ad) {
        if (destroyed || activity.isFinishing()) {
            return;
        }
        imgCtrl = AdImgCtrl.getInstance(activity, adCallback, new IAdCallbackError() {
            @Override
            public void callbackError() {
                onError();
            }
        });
        imgCtrl.displaySplash(ad.splashImg);
        if (ad.media != null) {
            AdAudioCtrl.getInstance().setErrorUrl(ad.errorUrl);
            AdAudioCtrl.getInstance().playAudioAd(ad, ad.media);
        }
    }

    final void onError() {
        if (finished || destroyed) {
            return;
        }
        finished = true;
        if (adCallback != null) {
            adCallback.error();
        }
    }

    public void onDestroy() {
        destroyed = true;
        if (imgCtrl != null) {
            imgCtrl.onDestroy();
            imgCtrl = null;
        }
    }

    /**
     * What the welcome screen hears from the splash ad.
     */
    public interface IAdCallback {
        /**
         * The ad was clicked; url is its click-through address.
         */
        void skip4OpenUrl(String url);

        void skip();

        /**
         * The image is shown and lasts time ms.
         */
        void imgEnd(int time);

        /**
         * No ad can be shown.
         */
        void error();
    }

    public interface IAdCallbackError {
        void callbackError();
    }
}
