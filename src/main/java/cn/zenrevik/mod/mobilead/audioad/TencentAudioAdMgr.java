/*
 * Plays audio ads between tracks: it loads remote or stored configuration, asks the ad server for
 * an ad for the track about to play, filters the returned ads, downloads a cover image, and turns
 * the first ad into a Music item that the player can play. The expected call order is
 * refreshConfig, then requestAd, then prepareAd once the background response has arrived, then
 * startAd, then onPlayProgress, onAdResume, onAdSkip, onAdFinished or onPlayError as playback goes
 * on. Each playback milestone and click is reported to tracking URLs through reportCgi. Ad icons
 * go into a bounded list, newest first; scheduleIconHide hides the current icon after a delay and
 * restarts a carousel that iconCaller drives by posting itself again through MessageManager.
 * Network work runs on KwThreadPool threads and shares adList, currentAd, adMusic, adPlaying and
 * coverReady with the callers, while updates to site.playList are made under a lock on site.
 */
package cn.zenrevik.mod.mobilead.audioad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpNotify;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.image.BitmapUtils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IAudioAdIconObserver;
import cn.zenrevik.core.observers.ILyricsObserver;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccar.ad.AdJsonParse;
import cn.zenrevik.kwmusiccar.ad.AdserviceLogMgr;
import cn.zenrevik.kwmusiccar.ad.TencentAdController;
import cn.zenrevik.kwmusiccar.ad.entity.AdEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdIconEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdImgEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdLyricEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdSiteEntity;
import cn.zenrevik.kwmusiccar.ad.entity.PlayList;
import cn.zenrevik.mod.lyric.ILyrics;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, built during class initialization, so the lyrics observer registered
 * in the constructor is attached only once for the life of the process.
 */
public class TencentAudioAdMgr {
    static {
        // These are fallback tracking URLs, used until a configuration fetched from the network or
        // stored locally replaces them.
        defaultAdFailUrl = "http://ad.tencentmusic.com/track/getAdFail";
        defaultHeapUrl = "http://ad.tencentmusic.com/track/heap";
    }

    private static TencentAudioAdMgr instance = new TencentAudioAdMgr();

    /**
     * Icons shown so far, newest at index 0. showIconEntity caps the list at maxIcons and prunes
     * it; the carousel and getHeapIconCount read it.
     */
    LinkedList<AdIconEntity> heapIcons;
    /**
     * This value is in seconds. requestAd multiplies it by 1000, so the default of 1800 requires
     * 1,800,000 ms (30 minutes) after a completed ad before another request.
     */
    int frequencyControlPeriod;
    /**
     * Only set when an ad completes. The starting value of 0 makes the first elapsed-time check in
     * requestAd pass.
     */
    private long lastAdTime;

    String adFailTrackingUrl;
    int maxIcons;
    /**
     * Delay in milliseconds between carousel steps, passed to sendDelayed by iconCaller.
     */
    int carouselIconPeriod;
    int spreadIconPeriod;
    /**
     * URL that closeAllIcons reports "skip" to when no ad track is playing.
     */
    String iconTrackingEvent;
    /**
     * Cleared by showIconEntity and closeAllIcons and set again by enableIconCarousel. iconCaller
     * checks it before it steps and before it reschedules itself, so clearing it ends the loop.
     */
    volatile boolean iconCarouselEnabled;
    /**
     * Becomes true only in a successful download callback. requestAd and downloadCover set it back
     * to false, so a cover from an earlier ad is never counted as ready.
     */
    volatile boolean coverReady;
    /**
     * Context sent with each ad request. It also serves as the lock for playList updates made by
     * requestAd and setPlayListPosition.
     */
    AdSiteEntity site;
    /**
     * Upper bound on how many recently played tracks are added to the request.
     */
    int recentMusicCount;
    /**
     * Created lazily by getCoverFile. The same path is reused for every ad, which is why
     * downloadCover deletes it first.
     */
    private static File coverFile;
    private ArrayList<PlayAdProgressObserver> progressObservers;
    /**
     * Ads that passed the time and media filter in parseAdResponse. selectCurrentAd uses only the
     * entry at index 0.
     */
    private List adList;
    volatile boolean adPlaying;
    AdEntity currentAd;
    Music adMusic;
    /**
     * These three flags make each quartile report fire at most once per ad. prepareAd clears them.
     */
    private boolean firstQuartileSent;
    private boolean midpointSent;
    private boolean thirdQuartileSent;
    static String defaultHeapUrl;
    static String defaultAdFailUrl;
    public MessageManager.Caller iconCaller;
    private LyricsObserver lyricsObserver;

    public static AdIconEntity createIconEntity(AdEntity adEntity) {
        AdIconEntity entity = new AdIconEntity();
        entity.icon = null;
        entity.adEntity = adEntity;
        entity.adImgEntity = adEntity.media.icons;
        entity.lable = adEntity.media.icons.altText;
        entity.inHeapIconTime = System.currentTimeMillis();
        return entity;
    }

    private TencentAudioAdMgr() {
        this.heapIcons = new LinkedList();
        this.frequencyControlPeriod = 1800;
        this.lastAdTime = 0L;
        // The static block runs before the singleton is built, so defaultAdFailUrl and
        // defaultHeapUrl are set here. The config loaders may replace these values later.
        this.adFailTrackingUrl = defaultAdFailUrl;
        this.maxIcons = 5;
        this.carouselIconPeriod = 3000;
        this.spreadIconPeriod = 3000;
        this.iconTrackingEvent = defaultHeapUrl;
        this.iconCarouselEnabled = true;
        this.site = new AdSiteEntity();
        this.recentMusicCount = 2;
        this.progressObservers = new ArrayList();
        // Each carousel step adds one to carouselIndex, wraps it to 0 when it reaches the end,
        // shows that icon, and posts itself again after carouselIconPeriod. For example, with 3
        // icons and index 2, the increment gives 3, which is at least the size, so icon 0 is shown
        // next.
        this.iconCaller = new MessageManager.Caller() {
            private int carouselIndex = 0;

            public void call() {
                if(TencentAudioAdMgr.this.iconCarouselEnabled) {
                    if(!TencentAudioAdMgr.this.heapIcons.isEmpty()) {
                        ++this.carouselIndex;
                        // A check against the size also covers the list having shrunk since the
                        // last step. The negative check resets the index if the increment ever
                        // wraps around past Integer.MAX_VALUE.
                        if(this.carouselIndex >= TencentAudioAdMgr.this.heapIcons.size() || this.carouselIndex < 0) {
                            this.carouselIndex = 0;
                        }

                        AdIconEntity entity = (AdIconEntity)TencentAudioAdMgr.this.heapIcons.get(this.carouselIndex);
                        if(entity != null) {
                            ((IAudioAdIconObserver)this.ob).IAudioAd_CarouselIcons(entity);
                        }
                    }

                    // The flag is checked again after the observer callback, so a disable made in
                    // the meantime stops the loop instead of posting it again.
                    if(TencentAudioAdMgr.this.iconCarouselEnabled) {
                        MessageManager.getInstance().sendDelayed(MessageID.OBSERVER_AUDIOAD_ICON, TencentAudioAdMgr.this.carouselIconPeriod, this);
                    }
                }

            }
        };
        // Only lyric download failures for an ad track that is currently playing are reported.
        // They go to the ad's errorUrl with action "LyricError", and all other lyric events are
        // ignored.
        this.lyricsObserver = new LyricsObserver() {
            public void ILyricObserver_Lyrics(final LyricsDefine.DownloadStatus status, ILyrics lyrics, ILyrics lyricsEx, boolean flag) {
                if(LyricsDefine.DownloadStatus.FAILED == status && TencentAudioAdMgr.this.isAdMusic(TencentAudioAdMgr.this.adMusic) && TencentAudioAdMgr.this.adPlaying && TencentAudioAdMgr.this.currentAd != null) {
                    TencentAudioAdMgr.reportCgi(TencentAudioAdMgr.this.currentAd.errorUrl, "LyricError");
                    return;
                }
            }
        };
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_LYRICS, this.lyricsObserver);
    }

    /**
     * Runs on a network pool thread. On a response body it applies the iconHeap values and stores
     * them together with the fetch time and period. When the body is missing or anything throws,
     * it falls back to the stored values through loadGlobalConfig.
     */
    private void requestGlobalConfig() {
        KwThreadPool.runThread(JobType.NET, new Runnable() {
            public void run() {
                try {
                    String url = UrlManagerUtils.getTencentAdGlobalConfigUrl("B_example_vh_test", String.valueOf(5000), DeviceUtils.getDeviceId());
                    HttpResult result = new HttpSession(15000L).get(url);
                    if(result != null && result.data != null) {
                        JSONObject object = new JSONObject(new String(result.data));
                        String adDomain = object.optString("adDomain", "");
                        // The period arrives in seconds. The default of 86400 gives 86,400,000 ms,
                        // the same default that refreshConfig uses when no period is stored.
                        long period = (long)(object.optInt("period", 86400) * 1000);
                        JSONObject iconHeap = object.optJSONObject("iconHeap");
                        if(iconHeap != null) {
                            TencentAudioAdMgr.this.maxIcons = iconHeap.optInt("maxIconNb", 5);
                            TencentAudioAdMgr.this.carouselIconPeriod = iconHeap.optInt("carouselPeriod", 3000);
                            TencentAudioAdMgr.this.spreadIconPeriod = iconHeap.optInt("spreadPeriod", 3000);
                            TencentAudioAdMgr.this.iconTrackingEvent = iconHeap.optString("trackingEvent", TencentAudioAdMgr.defaultHeapUrl);
                        }

                        // refreshConfig compares this timestamp and period with the current time
                        // to decide whether to fetch again. The fetched adDomain is only stored
                        // here; it takes effect when loadGlobalConfig later reads it back.
                        ConfMgr.setLongValue("ad", "ad_gconfigtime", System.currentTimeMillis(), false);
                        ConfMgr.setLongValue("ad", "ad_gconfigperiod", period, false);
                        ConfMgr.setStringValue("ad", "ad_domain", adDomain, false);
                        ConfMgr.setIntValue("ad", "ad_maxicon", TencentAudioAdMgr.this.maxIcons, false);
                        ConfMgr.setIntValue("ad", "ad_carouseliconperiod", TencentAudioAdMgr.this.carouselIconPeriod, false);
                        ConfMgr.setIntValue("ad", "ad_spreadiconperiod", TencentAudioAdMgr.this.spreadIconPeriod, false);
                        ConfMgr.setStringValue("ad", "ad_icontrackingevent", TencentAudioAdMgr.this.iconTrackingEvent, false);
                        LogMgr.d("kuwolog", "kuwolog netGlobalConf url: " + url);
                        return;
                    }

                    TencentAudioAdMgr.this.loadGlobalConfig();
                } catch (Throwable e) {
                    TencentAudioAdMgr.this.loadGlobalConfig();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Restores the position settings written by requestPosConfig, using the same defaults as the
     * fetch does.
     */
    void loadLocalPosConfig() {
        this.frequencyControlPeriod = ConfMgr.getIntValue("ad", "ad_frequencycontrolperiod", 1800);
        this.adFailTrackingUrl = ConfMgr.getStringValue("ad", "ad_failtracking", defaultAdFailUrl);
        LogMgr.d("kuwolog", "kuwolog localPosConfig");
    }

    /**
     * Works the same way as requestGlobalConfig, but for the frequency gap and the fail-tracking
     * URL. Any failure falls back to loadLocalPosConfig.
     */
    private void requestPosConfig() {
        KwThreadPool.runThread(JobType.NET, new Runnable() {
            public void run() {
                try {
                    String url = UrlManagerUtils.getTencentAdPosConfigUrl(String.valueOf(1021000000), "B_example_vh_test", String.valueOf(5000));
                    HttpSession session = new HttpSession(15000L);
                    session.setTimeout(15000L);
                    HttpResult result = session.get(url);
                    if(result != null && result.data != null) {
                        JSONObject object = new JSONObject(new String(result.data));
                        long period = (long)(object.optInt("period", 86400) * 1000);
                        JSONObject pos = object.optJSONObject("pos");
                        if(pos != null) {
                            TencentAudioAdMgr.this.frequencyControlPeriod = pos.optInt("frequencyControlPeriod", 1800);
                            TencentAudioAdMgr.this.adFailTrackingUrl = pos.optString("getAdFailTracking", TencentAudioAdMgr.defaultAdFailUrl);
                        }

                        // These key names must match the ones read in refreshConfig, or every
                        // refresh would fetch again.
                        ConfMgr.setLongValue("ad", "ad_posgonfigtime", System.currentTimeMillis(), false);
                        ConfMgr.setLongValue("ad", "ad_posgonfigperiod", period, false);
                        ConfMgr.setIntValue("ad", "ad_frequencycontrolperiod", TencentAudioAdMgr.this.frequencyControlPeriod, false);
                        ConfMgr.setStringValue("ad", "ad_failtracking", TencentAudioAdMgr.this.adFailTrackingUrl, false);
                        LogMgr.d("kuwolog", "kuwolog netPosConf url: " + url);
                        return;
                    }

                    TencentAudioAdMgr.this.loadLocalPosConfig();
                } catch (Throwable e) {
                    TencentAudioAdMgr.this.loadLocalPosConfig();
                    e.printStackTrace();
                }

            }
        });
    }

    public static TencentAudioAdMgr getInstance() {
        return instance;
    }

    /**
     * A clickThrough link opens in the in-app web view. Without one, the click picture is shown in
     * a dialog, and with neither nothing opens. Both click-tracking URLs are reported in every
     * case.
     */
    public static void openAdPage(AdImgEntity entity) {
        if(entity != null) {
            if(TextUtils.isEmpty(entity.clickThrough)) {
                if(!TextUtils.isEmpty(entity.clickPicUrl)) {
                    DialogUtils.showTencentAdPropagationDialog(entity.clickPicUrl);
                }
            } else {
                MainActivity.getInstance().showWeb(entity.clickThrough);
            }

            reportCgi(entity.clickTracking, (String)null);
            reportCgi(entity.clickThirdPartyTracking, (String)null);
            LogMgr.d("kuwolog", "kuwolog openAdPage: " + entity.clickTracking);
        }
    }

    public static void reportAdEvent(String url, String action) {
        reportCgi(url, action);
    }

    /**
     * Uses a substring match against the radio and recommend source names, and returns false for a
     * null source. Only these sources get playlist context in requestAd.
     */
    private boolean isAdSource(String source) {
        return source != null && (source.contains(SourceType.RADIO.getName()) || source.contains(SourceType.RECOMMEND.getName()));
    }

    /**
     * Builds the action text for an error report, for example "tencentAd:2:" followed by the name
     * of the code at ordinal 2, or "tencentAd:PlayerError" when the code is null.
     */
    public static String describeError(PlayDelegate.ErrorCode code) {
        StringBuilder builder = new StringBuilder();
        builder.append("tencentAd:");
        if(code != null) {
            builder.append(code.ordinal()).append(":").append(code.name());
        } else {
            builder.append("PlayerError");
        }

        return builder.toString();
    }

    private static void notifyLyricsStatus(LyricsDefine.DownloadStatus status) {
        notifyLyricsHeadPic(status, (Bitmap)null);
    }

    /**
     * Passes the same status and bitmap to the lyrics manager and then, at once, to every lyrics
     * observer.
     */
    private static void notifyLyricsHeadPic(final LyricsDefine.DownloadStatus status, final Bitmap bitmap) {
        ModMgr.getLyricsMgr().notifyBitmap(status, bitmap);
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LYRICS, new MessageManager.Caller() {
            public void call() {
                ((ILyricsObserver)this.ob).ILyricObserver_HeadPic(status, bitmap);
            }
        });
    }

    /**
     * CurrentTime is in seconds on the server. The filter uses server time only when it is later
     * than the device clock; for example, a device at 1000 s and a server at 1200 s give a
     * reference time of 1200 s.
     */
    private void parseAdResponse(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        long currentTime = object.optLong("CurrentTime") * 1000L;
        KwDate date = new KwDate();
        if(date.getTime() < currentTime && currentTime > 0L) {
            date = new KwDate(currentTime);
        }

        // These values are declared final so the error callback below can report them.
        final String error = object.optString("Error", (String)null);
        final int retCode = object.optInt("RetCode", -1);
        JSONArray ads = object.optJSONArray("Ad");
        // A missing or empty "Ad" array is reported as "ResponseNoAd RetCode: n", and adList stays
        // null as requestAd left it.
        if(ads != null && ads.length() != 0) {
            this.adList = AdJsonParse.initJsonAd(ads, new TencentAdController.IAdCallbackError() {
                public void callbackError() {
                    TencentAudioAdMgr.reportCgi(error, "ResponseError RetCode: " + retCode);
                }
            });
            // An ad is kept only if it has not ended before the reference time, has started before
            // it, has media and has no splash image. For example, with a window from 9:00 to
            // 10:00, an ad is kept at 9:30 and removed at 10:30.
            for(Iterator it = this.adList.iterator(); it.hasNext(); ) {
                AdEntity entity = (AdEntity)it.next();
                if(!(!new KwDate(entity.endTime).before(date) && new KwDate(entity.startTime).before(date)
                        && entity.media != null && entity.splashImg == null)) {
                    it.remove();
                }
            }

            // Only the first remaining ad's cover is downloaded, because selectCurrentAd also
            // picks index 0.
            if(this.adList != null && !this.adList.isEmpty()) {
                this.downloadCover((AdEntity)this.adList.get(0));
            }
        } else {
            reportCgi(error, "ResponseNoAd RetCode: " + retCode);
        }
    }

    /**
     * A null or empty action sends no parameter. Otherwise it sends "action=" plus the action, for
     * example "action=view".
     */
    public static void reportCgi(String url, String action) {
        String param = null;
        if(!TextUtils.isEmpty(action)) {
            param = "action=" + action;
        }

        AdserviceLogMgr.cgiReport(url, param);
    }

    // An ad track is marked by rid -1
    public static boolean isAdMusic(Music music) {
        return music != null && music.rid == -1L;
    }

    /**
     * Decodes the downloaded cover off the caller's thread. A good bitmap is sent as SUCCESS and
     * reports a cover view; an empty bitmap or an exception sends FAILED; a cover that is not
     * ready or a missing file sends NONE right away.
     */
    private void loadCoverBitmap(Music music) {
        final File file = getCoverFile();
        if(this.coverReady && file.exists()) {
            KwThreadPool.runThread(JobType.IMMEDIATELY, new Runnable() {
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if(!BitmapUtils.isEmpty(bitmap)) {
                            notifyLyricsHeadPic(LyricsDefine.DownloadStatus.SUCCESS, bitmap);
                            if(TencentAudioAdMgr.this.currentAd != null && TencentAudioAdMgr.this.currentAd.songCover != null) {
                                TencentAudioAdMgr.reportCgi(TencentAudioAdMgr.this.currentAd.songCover.trackingEvents, "view");
                                TencentAudioAdMgr.reportCgi(TencentAudioAdMgr.this.currentAd.songCover.thirdPartyTracking, (String)null);
                            }
                            return;
                        }

                        notifyLyricsStatus(LyricsDefine.DownloadStatus.FAILED);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        notifyLyricsStatus(LyricsDefine.DownloadStatus.FAILED);
                    }

                }
            });
        } else {
            notifyLyricsStatus(LyricsDefine.DownloadStatus.NONE);
        }
    }

    /**
     * Deletes the previous cover and clears coverReady before starting, so a stale image cannot be
     * shown for this ad. If a required cover fails, the ad is dropped through resetAd; if an
     * optional one fails, the ad stays playable without a cover.
     */
    private void downloadCover(final AdEntity entity) {
        final File file = getCoverFile();
        file.delete();
        this.coverReady = false;
        if(entity != null && entity.songCover != null) {
            if(!TextUtils.isEmpty(entity.songCover.staticResource)) {
                new HttpSession(15000L).download(entity.songCover.staticResource, file.getAbsolutePath(), new HttpNotify() {
                    public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
                        // A download that finishes with a result that is not OK is treated like a
                        // failure.
                        if(result != null && result.isOk()) {
                            TencentAudioAdMgr.this.coverReady = true;
                        } else if(entity.songCover.isRequred()) {
                            TencentAudioAdMgr.this.resetAd();
                            file.delete();
                        }

                    }

                    public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
                        if(entity.songCover.isRequred()) {
                            TencentAudioAdMgr.this.resetAd();
                            file.delete();
                        }

                    }
                });
            } else if(entity.songCover.isRequred()) {
                this.resetAd();
            }
        }

    }

    boolean hasIcons(AdEntity entity) {
        return entity != null && entity.media != null && entity.media.icons != null;
    }

    private boolean hasMedia(AdEntity entity) {
        return entity != null && entity.media != null;
    }

    private static File getCoverFile() {
        if(coverFile == null) {
            coverFile = new File(DirUtils.getDirectory(22), "tad_cover");
        }

        return coverFile;
    }

    /**
     * Returns false while a required cover is not yet downloaded or when the ad has no media URL,
     * but currentAd stays set in both cases. On success it builds the ad track with rid -1 from
     * the media URL, the duration, the title and the advertiser.
     */
    private boolean selectCurrentAd() {
        if(this.adList != null && !this.adList.isEmpty()) {
            this.currentAd = (AdEntity)this.adList.get(0);
            if(this.currentAd != null) {
                if(this.currentAd.songCover != null && this.currentAd.songCover.isRequred()) {
                    File file = getCoverFile();
                    if(!this.coverReady || !file.exists()) {
                        return false;
                    }
                }

                if(this.currentAd.media == null || TextUtils.isEmpty(this.currentAd.media.staticResource)) {
                    return false;
                }

                this.adMusic = new Music();
                this.adMusic.rid = -1L;
                this.adMusic.playUrl = this.currentAd.media.staticResource;
                this.adMusic.duration = this.currentAd.media.duration;
                this.adMusic.name = this.currentAd.adTitle;
                this.adMusic.artist = this.currentAd.advertiser;
                return true;
            }
        }

        return false;
    }

    /**
     * Leaves coverReady and the quartile flags alone. requestAd, downloadCover and prepareAd reset
     * those.
     */
    void resetAd() {
        this.adPlaying = false;
        this.adList = null;
        this.adMusic = null;
        this.currentAd = null;
    }

    private void showCurrentIcon() {
        if(this.hasIcons(this.currentAd)) {
            this.showIconEntity(createIconEntity(this.currentAd));
        }

    }

    private void showCurrentAd() {
        this.scheduleIconHide(this.currentAd);
    }

    /**
     * Sets the flag before the caller runs, because the caller checks it both before stepping and
     * before rescheduling.
     */
    void enableIconCarousel() {
        this.iconCarouselEnabled = true;
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIOAD_ICON, this.iconCaller);
    }

    private void disableIconCarousel() {
        this.iconCarouselEnabled = false;
    }

    /**
     * Restores the icon settings saved by requestGlobalConfig. A stored non-empty domain also
     * switches the ad URL domain.
     */
    void loadGlobalConfig() {
        this.maxIcons = ConfMgr.getIntValue("ad", "ad_maxicon", 5);
        this.carouselIconPeriod = ConfMgr.getIntValue("ad", "ad_carouseliconperiod", 3000);
        this.spreadIconPeriod = ConfMgr.getIntValue("ad", "ad_spreadiconperiod", 3000);
        this.iconTrackingEvent = ConfMgr.getStringValue("ad", "ad_icontrackingevent", defaultHeapUrl);
        String adDomain = ConfMgr.getStringValue("ad", "ad_domain", "");
        if(!TextUtils.isEmpty(adDomain)) {
            UrlManagerUtils.switchTencentAdDomain(adDomain);
            LogMgr.d("kuwolog", "kuwolog adDomain: " + adDomain);
        }

        LogMgr.d("kuwolog", "kuwolog localGlobalConf");
    }

    /**
     * Both the flag and an ad track are required, so the result is false after resetAd has cleared
     * adMusic.
     */
    public boolean isAdPlaying() {
        return this.adPlaying && isAdMusic(this.adMusic);
    }

    /**
     * Uses skipText as a format pattern with seconds as its argument; for example, "Skip in %d s"
     * with 5 becomes "Skip in 5 s". A pattern that fails to format is returned raw, and the result
     * is null when there is no cover or no text.
     */
    public String getSkipText(int seconds) {
        String text = null;
        if(this.currentAd != null && this.currentAd.songCover != null) {
            text = this.currentAd.songCover.skipText;
            if(!TextUtils.isEmpty(text)) {
                try {
                    text = String.format(text, new Object[]{Integer.valueOf(seconds)});
                } catch (Throwable e) {
                    text = this.currentAd.songCover.skipText;
                }
            }
        }

        return text;
    }

    /**
     * Only changes a playlist that already exists. requestAd creates it for radio and recommend
     * sources.
     */
    public void setPlayListPosition(int sequence, int begin, int end) {
        synchronized(this.site) {
            if(this.site.playList != null) {
                this.site.playList.sequence = sequence;
                this.site.playList.begin = begin;
                this.site.playList.end = end;
            }
        }
    }

    /**
     * Clears the previous ad state first, then returns early unless audio ads are switched on, the
     * user is not VIP, the network is up and enough time has passed. For example, with a period of
     * 1800 and the last completed ad 600,000 ms ago, 600,000 is less than 1,800,000, so no request
     * is made. Math.abs counts a clock that moved backwards as elapsed time.
     */
    public void requestAd(Music music) {
        this.adList = null;
        this.adPlaying = false;
        this.coverReady = false;
        long period = this.frequencyControlPeriod * 1000L;
        long elapsed = Math.abs(System.currentTimeMillis() - this.lastAdTime);
        if(!DeviceUtils.isOpenAudioAd() || MusicChargeUtils.isVipUser() || !NetworkStateUtil.isAvaliable() || elapsed < period) {
            return;
        }

        final Music requestMusic = music;
        KwThreadPool.runThread(JobType.NET, new Runnable() {
            public void run() {
                synchronized(TencentAudioAdMgr.this.site) {
                    // Only radio and recommend sources carry playlist context; for other sources
                    // the request goes out with no playlist.
                    if(requestMusic != null && TencentAudioAdMgr.this.isAdSource(requestMusic.source)) {
                        if(TencentAudioAdMgr.this.site.playList == null) {
                            TencentAudioAdMgr.this.site.playList = new PlayList();
                        }

                        // When no position has been set yet, the range defaults to 0 through 99.
                        if(TencentAudioAdMgr.this.site.playList.end == 0 && TencentAudioAdMgr.this.site.playList.sequence == 0) {
                            TencentAudioAdMgr.this.site.playList.begin = 0;
                            TencentAudioAdMgr.this.site.playList.end = 99;
                        }

                        TencentAudioAdMgr.this.site.playList.id = requestMusic.listId;
                        TencentAudioAdMgr.this.site.playList.name = requestMusic.listName;
                        LogMgr.d("kuwolog", "kuwolog Site.playList: " + TencentAudioAdMgr.this.site.playList);
                    } else {
                        TencentAudioAdMgr.this.site.playList = null;
                        LogMgr.d("kuwolog", "kuwolog Site.playList null");
                    }
                }

                // Looks up the recently played list by name to send listening context with the
                // request.
                MusicList recentList = ModMgr.getListMgr().getList("最近播放");
                if(TencentAudioAdMgr.this.site.musicList == null) {
                    TencentAudioAdMgr.this.site.musicList = new ArrayList();
                } else {
                    TencentAudioAdMgr.this.site.musicList.clear();
                }

                if(recentList != null && recentList.size() > 0) {
                    // Takes at most recentMusicCount tracks from the start of the list, walking
                    // backwards and skipping ad tracks with a negative rid. For example, with 5
                    // tracks and a count of 2, track 1 is added and then track 0, and the
                    // requested track is appended last.
                    int index = Math.min(recentList.size(), TencentAudioAdMgr.this.recentMusicCount) - 1;

                    while(index >= 0) {
                        Music recent = recentList.get(index);
                        if(recent.rid >= 0L) {
                            TencentAudioAdMgr.this.site.musicList.add(recent);
                        }
                        --index;
                    }
                }

                TencentAudioAdMgr.this.site.musicList.add(requestMusic);
                String requestJson = AdJsonParse.getRequestJson(TencentAudioAdMgr.this.site);
                LogMgr.e("TencentAudioAdMgr", requestJson);

                try {
                    // The request JSON is URL-encoded and sent as the Request query parameter on
                    // the base ad URL.
                    String encoded = URLEncoder.encode(requestJson, "UTF-8");
                    StringBuilder builder = new StringBuilder(UrlManagerUtils.getTencentAdBaseUrl());
                    builder.append("?Request=").append(encoded);
                    HttpResult result = new HttpSession(15000L).get(builder.toString());
                    if(result != null && result.data != null) {
                        String response = new String(result.data);
                        TencentAudioAdMgr.this.parseAdResponse(response);
                    }
                } catch (Throwable e) {
                    TencentAudioAdMgr.this.resetAd();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stops the carousel, then on the message thread shows the icon, puts it at the front of the
     * list and trims the oldest icon once the list exceeds maxIcons. For example, with maxIcons 5
     * and 5 icons, adding a sixth removes index 5 and reports it. The carousel starts again only
     * through scheduleIconHide.
     */
    public void showIconEntity(final AdIconEntity entity) {
        if(entity != null) {
            this.disableIconCarousel();
            MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIOAD_ICON, new MessageManager.Caller() {
                public void call() {
                    AdIconEntity removed = null;
                    int removedIndex = -1;
                    ((IAudioAdIconObserver)this.ob).IAudioAd_ShowIcon(entity);

                    try {
                        TencentAudioAdMgr.this.heapIcons.addFirst(entity);
                        if(TencentAudioAdMgr.this.heapIcons.size() > TencentAudioAdMgr.this.maxIcons) {
                            removedIndex = TencentAudioAdMgr.this.heapIcons.size() - 1;
                            removed = (AdIconEntity)TencentAudioAdMgr.this.heapIcons.removeLast();
                        }

                        ((IAudioAdIconObserver)this.ob).IAudioAd_HeapIconsChanged(entity, 0, removed, removedIndex);
                        long now = System.currentTimeMillis();

                        // Walks from the back down to index 1, so the new icon at index 0 is never
                        // removed, and removals do not shift the indexes still to be visited. An
                        // icon is dropped when it has stayed longer than its heapStayPeriod or
                        // shares a campaignId with the new icon.
                        for(int index = TencentAudioAdMgr.this.heapIcons.size() - 1; index > 0; --index) {
                            AdIconEntity heapIcon = (AdIconEntity)TencentAudioAdMgr.this.heapIcons.get(index);
                            if(heapIcon != null) {
                                if(heapIcon.adImgEntity != null && Math.abs(now - heapIcon.inHeapIconTime) > (long)heapIcon.adImgEntity.heapStayPeriod) {
                                    TencentAudioAdMgr.this.heapIcons.remove(index);
                                    ((IAudioAdIconObserver)this.ob).IAudioAd_HeapIconsChanged((AdIconEntity)null, -1, heapIcon, index);
                                    continue;
                                }

                                if(heapIcon.adEntity != null && entity.adEntity != null && heapIcon.adEntity.campaignId == entity.adEntity.campaignId) {
                                    TencentAudioAdMgr.this.heapIcons.remove(index);
                                    ((IAudioAdIconObserver)this.ob).IAudioAd_HeapIconsChanged((AdIconEntity)null, -1, heapIcon, index);
                                    LogMgr.d("kuwolog", "kuwolog del same heapIcon");
                                }
                            }
                        }
                    } catch (Exception e) {
                        ;
                    }

                }
            });
        }

    }

    /**
     * Adds the observer without checking for duplicates, so an observer added twice is called
     * twice for each progress update.
     */
    public void addProgressObserver(PlayAdProgressObserver observer) {
        this.progressObservers.add(observer);
    }

    /**
     * Returns true when the error belongs to the ad track. In that case it reports the
     * describeError text to the ad's errorUrl and drops the ad; false leaves the error to the
     * normal player handling.
     */
    public boolean onPlayError(PlayDelegate.ErrorCode code) {
        if(this.isAdPlaying()) {
            this.adPlaying = false;
            String message = describeError(code);
            reportCgi(this.currentAd.errorUrl, message);
            this.resetAd();
            Log.d("kuwolog", message);
            return true;
        } else {
            return false;
        }
    }

    /**
     * lastAdTime is updated only for a completed ad with media, so a skipped or failed ad does not
     * start the frequency gap. The return value tells the caller whether an ad was active.
     */
    public boolean onAdFinished(boolean completed) {
        if(this.adPlaying) {
            this.adPlaying = false;
            if(completed && this.hasMedia(this.currentAd)) {
                this.lastAdTime = System.currentTimeMillis();
                reportAdEvent(this.currentAd.media.trackingEvents, "complete");
            }

            this.resetAd();
            return true;
        } else {
            return false;
        }
    }

    public Music getAdMusic() {
        return this.adMusic;
    }

    /**
     * Duration is in seconds and position in milliseconds. For a 30 s ad the thresholds are 7500,
     * 15000 and 22500 ms, and one update that jumps past several of them reports each one in
     * order.
     */
    public void onPlayProgress(int duration, int position, int buffer) {
        if(this.isAdPlaying()) {
            for(PlayAdProgressObserver observer : this.progressObservers) {
                if(observer != null) {
                    observer.onPlayAdProgress(duration, position, buffer);
                }
            }

            if(!this.firstQuartileSent && position >= this.adMusic.duration * 1000 / 4 && this.hasMedia(this.currentAd)) {
                reportAdEvent(this.currentAd.media.trackingEvents, "firstQuartile");
                this.firstQuartileSent = true;
            }

            if(!this.midpointSent && position >= this.adMusic.duration * 1000 / 2 && this.hasMedia(this.currentAd)) {
                reportAdEvent(this.currentAd.media.trackingEvents, "midpoint");
                this.midpointSent = true;
            }

            if(!this.thirdQuartileSent && position >= this.adMusic.duration * 1000 * 3 / 4 && this.hasMedia(this.currentAd)) {
                reportAdEvent(this.currentAd.media.trackingEvents, "thirdQuartile");
                this.thirdQuartileSent = true;
            }
        }

    }

    /**
     * Waits for the icon duration in seconds times 1000, or 10000 ms when there are no icons; in
     * that case the message fires but does nothing. When it fires with icons, it hides a fresh
     * entity built from the same image and restarts the carousel.
     */
    public void scheduleIconHide(final AdEntity entity) {
        int delay;
        if(this.hasIcons(entity)) {
            delay = entity.media.icons.duration * 1000;
        } else {
            delay = 10000;
        }

        MessageManager.getInstance().sendDelayed(MessageID.OBSERVER_AUDIOAD_ICON, delay, new MessageManager.Caller() {
            public void call() {
                if(TencentAudioAdMgr.this.hasIcons(entity)) {
                    AdIconEntity iconEntity = new AdIconEntity();
                    iconEntity.adImgEntity = entity.media.icons;
                    iconEntity.lable = entity.media.icons.altText;
                    iconEntity.icon = null;
                    ((IAudioAdIconObserver)this.ob).IAudioAd_HidIcon(iconEntity);
                    TencentAudioAdMgr.this.enableIconCarousel();
                }

            }
        });
    }

    public void removeProgressObserver(PlayAdProgressObserver observer) {
        this.progressObservers.remove(observer);
    }

    public AdLyricEntity getAdLyric() {
        return this.currentAd != null && this.currentAd.lyric != null?this.currentAd.lyric:null;
    }

    /**
     * Counts a view only when the top fragment is showing ad icons and is visible, and the main
     * activity is in front.
     */
    public void onIconExposed(AdEntity entity) {
        BaseKuwoFragment topFragment = KwFragmentController.getInstance().getTopFragment();
        if(this.hasIcons(entity) && topFragment != null && topFragment.isAudioAdIconsVisible() && topFragment.isVisible() && App.isMainActivityShowing()) {
            reportCgi(entity.media.icons.trackingEvents, "view");
            reportCgi(entity.media.icons.thirdPartyTracking, (String)null);
            LogMgr.d("kuwolog", "kuwolog exposureIcon: " + entity.media.icons.trackingEvents);
        }

    }

    /**
     * Returns -1 when there is no ad or no media.
     */
    public int getSkipOffset() {
        return this.currentAd != null && this.currentAd.media != null?this.currentAd.media.skipoffset:-1;
    }

    /**
     * Gives false until the background response has produced an ad and any required cover is
     * ready. A true result resets the quartile flags for the new ad.
     */
    public boolean prepareAd() {
        this.adPlaying = this.selectCurrentAd();
        if(this.adPlaying) {
            this.firstQuartileSent = false;
            this.midpointSent = false;
            this.thirdQuartileSent = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the icon, schedules its hide, loads the cover and then reports "start". It does
     * nothing and returns false unless prepareAd succeeded.
     */
    public boolean startAd() {
        if(this.isAdPlaying()) {
            this.showCurrentIcon();
            this.showCurrentAd();
            this.loadCoverBitmap(this.adMusic);
            if(this.hasMedia(this.currentAd)) {
                reportAdEvent(this.currentAd.media.trackingEvents, "start");
                reportCgi(this.currentAd.media.thirdPartyTracking, (String)null);
            }

            return true;
        } else {
            return false;
        }
    }

    public void onAdPause() {
        ;
    }

    public void onAdResume() {
        if(this.isAdPlaying() && this.hasMedia(this.currentAd)) {
            reportAdEvent(this.currentAd.media.trackingEvents, "resume");
        }

    }

    /**
     * Reports "skip" and drops the ad without updating lastAdTime, so the frequency gap does not
     * start.
     */
    public void onAdSkip() {
        if(this.isAdPlaying() && this.hasMedia(this.currentAd)) {
            reportAdEvent(this.currentAd.media.trackingEvents, "skip");
            this.resetAd();
            LogMgr.d("kuwolog", "kuwolog playAdSkip");
        }

    }

    /**
     * Always stops the carousel. While an ad track plays, "skip" is reported to the current ad's
     * icon click URL; otherwise it goes to the general icon tracking URL.
     */
    public void closeAllIcons() {
        this.disableIconCarousel();
        if(isAdMusic(this.adMusic) && this.adPlaying) {
            if(this.currentAd != null && this.hasIcons(this.currentAd)) {
                reportCgi(this.currentAd.media.icons.clickTracking, "skip");
                LogMgr.d("kuwolog", "kuwolog closeAllIcons nowpling: " + this.currentAd.media.icons.clickTracking);
            }
        } else {
            reportCgi(this.iconTrackingEvent, "skip");
            LogMgr.d("kuwolog", "kuwolog closeAllIcons noAds: " + this.iconTrackingEvent);
        }

    }

    /**
     * When offline, both configurations come from storage. When online, each one is fetched again
     * only after its stored period has passed; for example, a fetch 2 h ago with a 24 h period
     * loads from storage. The default time of 0 forces a fetch the first time.
     */
    public void refreshConfig() {
        if(!NetworkStateUtil.isAvaliable()) {
            this.loadGlobalConfig();
            this.loadLocalPosConfig();
        } else {
            long globalPeriod = ConfMgr.getLongValue("ad", "ad_gconfigperiod", 86400000L);
            long globalTime = ConfMgr.getLongValue("ad", "ad_gconfigtime", 0L);
            if(Math.abs(System.currentTimeMillis() - globalTime) < globalPeriod) {
                this.loadGlobalConfig();
            } else {
                this.requestGlobalConfig();
            }

            long posPeriod = ConfMgr.getLongValue("ad", "ad_posgonfigperiod", 86400000L);
            long posTime = ConfMgr.getLongValue("ad", "ad_posgonfigtime", 0L);
            if(Math.abs(System.currentTimeMillis() - posTime) < posPeriod) {
                this.loadLocalPosConfig();
            } else {
                this.requestPosConfig();
            }
        }

    }

    /**
     * A negative configured value falls back to 3000 ms.
     */
    public int getSpreadIconPeriod() {
        return this.spreadIconPeriod < 0?3000:this.spreadIconPeriod;
    }

    public int getHeapIconCount() {
        return this.heapIcons.size();
    }

    /**
     * Opens the cover's click target through openAdPage, which also reports the click tracking.
     */
    public void showSongCover() {
        if(isAdMusic(this.adMusic) && this.currentAd.songCover != null) {
            openAdPage(this.currentAd.songCover);
        }

    }

    /**
     * Reports a view for every icon in the list whose ad has icon data, whether or not it is shown
     * at that moment.
     */
    public void reportHeapIconsViewed() {
        for(int index = 0; index < this.heapIcons.size(); ++index) {
            AdIconEntity entity = (AdIconEntity)this.heapIcons.get(index);
            if(entity != null && this.hasIcons(entity.adEntity)) {
                reportCgi(entity.adEntity.media.icons.trackingEvents, "view");
            }
        }

    }

    /**
     * Receives the duration, position and buffer values from onPlayProgress unchanged, and only
     * while an ad track is playing.
     */
    public interface PlayAdProgressObserver {
        void onPlayAdProgress(int duration, int position, int buffer);
    }
}
