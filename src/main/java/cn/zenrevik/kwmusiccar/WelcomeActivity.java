/*
 * Runs the splash screen that starts the app, shows an optional welcome ad and then hands over to
 * MainActivity. onCreate records the start time and passes an AppInitCallback to App.appOnCreate.
 * initOnCreate checks the launch intent, loads settings, theme and skin, starts InitTask on the
 * thread pool, and either plays a start ring or starts the ad controller. It then polls every 300
 * ms on the MessageManager. The static flags initFinished and initADFinished, adSkip and the
 * static WELCOME_TIME decide when the poll stops and the intent is forwarded.
 */
package cn.zenrevik.kwmusiccar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.permission.Permission;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.kwmusiccar.ad.AdAudioCtrl;
import cn.zenrevik.kwmusiccar.ad.TencentAdController;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.theme.ThemeMgr;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.MainService;
import cn.zenrevik.show.live.activities.KwFragmentActivity;

public class WelcomeActivity extends FragmentActivity {
    /**
     * Extra key under which a clicked ad URL is stored in this activity's intent, so jumpActivity
     * forwards it with the other extras.
     */
    static String WEB_URL = "web_url";
    static MediaPlayer startRingPlayer;
    public static volatile boolean initFinished = false;
    public static volatile boolean initADFinished = false;

    /**
     * Minimum splash time in ms; ad callbacks reset it to 1500 or raise it to the ad length.
     */
    public static int WELCOME_TIME = 1500;

    /**
     * Hard cap in ms: the poll jumps once this much time has passed, even if init or the ad is
     * unfinished.
     */
    public static int MAX_WELCOME_TIME = 5 * 1000;
    /**
     * Start timestamp set in onCreate; the poll measures elapsed time from it.
     */
    public static long currentWTime = 0;
    TencentAdController tac;
    AppObserver appObserver;
    MessageManager.Runner runner;

    /**
     * 广告被跳过或不展示时为 true
     **/
    public boolean adSkip = false;

    /**
     * Returns true only when startup should continue; each false path has already finished this
     * activity or started another.
     */
    private boolean check() {
        /** 重新获取设备信息 **/
        DeviceUtils.regetDeviceInfo(App.getInstance());
        String ACTION = getIntent().getAction();
        if (!TextUtils.isEmpty(ACTION)) {
            if (ACTION.equals("cn.zenrevik.kwmusicauto.action.STARTAPP")
                    || ACTION.equals("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC")
                    || ACTION.equals("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC")
                    || ACTION.equals("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC")
                    || ACTION.equals("cn.zenrevik.kwmusicauto.action.PLAY_ALBUM")
                    ) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String key = bundle.getString("kuwo_key") ;
                    // For the listed actions with extras, a key that fails App.hasRightKey ends
                    // the launch; with no extras the check is passed.
                    if (!App.hasRightKey(key)) {
                        finish();
                        return false;
                    }
                }
            }
        }
        // Init already done: forward straight to the main screen instead of showing the splash
        // again.
        if (initFinished) {
            jumpActivity(KwFragmentActivity.getActivityClass());
            return false;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            startActivity(new Intent(this, NoSDCardActivity.class));
            finish();
            return false;
        }
        return true;
    }

    private void init() {
        KwSettingMgr.getInstance().load();
        ThemeMgr.getInstance().loadTheme(this);
        SkinMgr.getInstance().init(App.getInstance());
        setFullscreen(DeviceUtils.isFullScreen());
        App.getInstance().ReadConf();
        DeviceUtils.initUIPart(this);
        // *初始化UID。
        App.fetchAppUid();
        /**
         * 是否允许播放。
         */
        MusicChargeUtils.setPlayAllowed(true);
        // InitTask runs off the UI thread; the poll below waits for initFinished.
        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new InitTask(this));
    }

    private void initAd() {
        // No ad, because the ad is turned off for this device or the user is ad-free: play the
        // start ring and mark the ad as skipped so the poll does not wait for it.
        if (!DeviceUtils.isShowWelcomeAd() || MusicChargeUtils.isAdFree()) {
            playStartRing();
            adSkip = true;
            return;
        }
        tac = new TencentAdController(this, new TencentAdController.IAdCallback() {
            @Override
            public void skip4OpenUrl(String url) {
                getIntent().putExtra(WEB_URL, url);
                AdAudioCtrl.getInstance().stopMedia();
                // Clicking or skipping the ad shortens the wait back to the 1500 ms minimum.
                WELCOME_TIME = 1500;
                adSkip = true;
            }

            @Override
            public void skip() {
                AdAudioCtrl.getInstance().stopMedia();
                AdAudioCtrl.getInstance().playEvents("skip");
                WELCOME_TIME = 1500;
                adSkip = true;
            }

            @Override
            public void imgEnd(int time) {
                // The wait is only ever raised, e.g. imgEnd(5000) sets 5000 ms. An 8000 ms ad
                // still ends at about 5000 ms because MAX_WELCOME_TIME cuts the poll off.
                if (time > 1500) WELCOME_TIME = time;
                initADFinished = true;
            }

            @Override
            public void error() {
                WELCOME_TIME = 1500;
                adSkip = true;
                // Ad failed: the start ring takes its place.
                playStartRing();
            }
        });
        tac.start();
    }

    final void initOnCreate() {
        if (!check()) return;
        init();
        initAd();
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_APP, appObserver = new WelcomeAppObserver(this));
        MessageManager.getInstance().postNow(runner = new MessageManager.Runner() {
            @Override
            public void call() {
                // Fallback when no start time was recorded: elapsed time then counts from the
                // first poll.
                if (currentWTime == 0)
                    currentWTime = System.currentTimeMillis();
                //当前时间与展示第一张图片到这个方法的时间
                long currentTimePased = System.currentTimeMillis() - currentWTime;

                boolean willWait = !initADFinished && !adSkip; //广告没有播 且 非 skip

                // Wait while the ad is still showing and not skipped, while init is unfinished, or
                // while the minimum time has not passed. Example: at 1200 ms with the ad skipped
                // and init done, 1200 <= 1500 keeps waiting, and the poll at about 1800 ms jumps.
                willWait = willWait || !initFinished; //服务没有启动好

                willWait = willWait || currentTimePased <= WELCOME_TIME; //欢迎页时间没过

                if (willWait && currentTimePased < MAX_WELCOME_TIME) {
                    MessageManager.getInstance().postDelayed(300, runner);
                    LogMgr.log("serviceinit", "服务还没初始化完成 或 广告没有播完");
                    // Setting the flag here lets the next poll proceed once the service reports
                    // ready.
                    if (MainService.isReady() == true) {
                        initFinished = true;
                    }
                } else {
                    MessageManager.getInstance().detachObserver(MessageID.OBSERVER_APP, appObserver);
                    jumpActivity(MainActivity.class);
                    MessageManager.getInstance().detachObserver(MessageID.OBSERVER_APP, new AppObserverDetachRunner(this));
                }
            }
        });
    }

    final void jumpActivity(final Class c) {
        // Marks init done, then copies data, action and extras so the target receives the original
        // launch request.
        initFinished = true;
        Intent intent = new Intent(this, c);
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Helper for other activities: it opens this splash when init is unfinished and returns true
     * so the caller can stop.
     */
    public static boolean needWaitInit(Activity activity) {
        if (!initFinished) {
            activity.startActivity(new Intent(activity, WelcomeActivity.class));
            return true;
        }
        return false;
    }

    final void playStartRing() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The ring plays only when the ringer mode is normal. MediaPlayer.create may return null,
        // which the next check handles.
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT &&
                audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
            startRingPlayer = MediaPlayer.create(getApplicationContext(),
                    R.raw.ring);
            if (startRingPlayer != null) {
                startRingPlayer
                        .setOnCompletionListener(new RingCompletionListener(
                                this));
                startRingPlayer.start();
            }
        }
    }

    /**
     * 隐藏或显示状态栏
     *
     * @param full true为隐藏，false为显示
     */
    private void setFullscreen(boolean full) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (full) {
            // Sets or clears only the FLAG_FULLSCREEN bit, leaving the other window flags
            // unchanged.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so Permission can handle results of its own requests.
        Permission.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentWTime = System.currentTimeMillis();
        setContentView(R.layout.welcome_ad);
        // Startup continues inside the AppInitCallback given to App.appOnCreate.
        App.getInstance().appOnCreate(this, new AppInitCallback(this));
        if (!Permission.checkPermissions(this, App.INIT_PERMISSIONS)) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Permission.onActivityDestroy(this);
        if (tac != null)
            tac.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permission.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is reapplied on each resume from DeviceUtils.isVertical.
        requestedOrientation();
    }

    public void requestedOrientation() {
        if (DeviceUtils.isVertical()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
