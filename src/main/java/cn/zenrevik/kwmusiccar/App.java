package cn.zenrevik.kwmusiccar;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.jx.base.BaseInit;
import cn.zenrevik.service.MainService;

/**
 * The application: version and channel constants, the app uid, the main thread, the foreground
 * state and the exit of the whole app.
 */
public class App extends Application {
    public static final String VERSION_NAME = BuildConfig.VERSION_NAME;
    public static final int VERSION_CODE = BuildConfig.VERSION_CODE;
    /** The release part of the version, e.g. "5.0.0" for "5.0.0.0". */
    public static final String VERSION_RELEASE = VERSION_NAME.substring(0, VERSION_NAME.lastIndexOf('.'));
    public static final String SHOW_CHANNEL = BuildConfig.show_channel;
    public static final String INSTALL_CHANNEL = BuildConfig.FLAVOR;
    /** Asked for by the splash screen before anything else runs. */
    public static final String[] INIT_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static App instance;
    private static String appUid = "";
    private static volatile boolean exiting = false;
    private static boolean forground = false;
    private static boolean mainActivityShowing = false;
    private static int startedActivities = 0;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                updateForgroundState();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                updateForgroundState();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The process-wide part of the start, run by the splash screen; the callback then goes on with
     * the splash screen's own start.
     */
    public void appOnCreate(Activity activity, AppInitCallback callback) {
        exiting = false;
        ServiceLogMgr.start();
        DeviceUtils.init(this);
        // The live lists of the main screen show their pictures through Fresco.
        BaseInit.init(this, SHOW_CHANNEL);
        MessageManager.getInstance().markReady();
        callback.onAppInit();
    }

    /** Reads the settings the app keeps for itself at start. */
    public void ReadConf() {
        DeviceUtils.LYRIC_TEXT_SIZE = ConfMgr.getIntValue("appconfig", "lyric_text_size", DeviceUtils.LYRIC_TEXT_SIZE);
    }

    /** The uid is the device id, kept in the config once it is known. */
    public static void fetchAppUid() {
        appUid = ConfMgr.getStringValue("appconfig", "app_uid", "");
        if (TextUtils.isEmpty(appUid)) {
            appUid = DeviceUtils.getDeviceId();
            ConfMgr.setStringValue("appconfig", "app_uid", appUid, false);
        }
    }

    public static String getAppUid() {
        return appUid;
    }

    /**
     * Checks the kuwo_key that other apps send with their actions. The vendor's key is not part of
     * these sources, so no key is taken as right.
     */
    public static boolean hasRightKey(String key) {
        return false;
    }

    public static long getMainThreadID() {
        return Looper.getMainLooper().getThread().getId();
    }

    public static boolean isExiting() {
        return exiting;
    }

    public static boolean isMainActivityShowing() {
        return mainActivityShowing;
    }

    public static void setMainActivityShowing(boolean showing) {
        mainActivityShowing = showing;
    }

    public static boolean isForground() {
        return forground;
    }

    /** Tells the app observers when the app comes to the front or goes to the background. */
    public static void updateForgroundState() {
        final boolean now = startedActivities > 0;
        if (now == forground) {
            return;
        }
        forground = now;
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_APP, new MessageManager.Caller<IAppObserver>() {
            @Override
            public void call() {
                if (now) {
                    ob.IAppObserver_OnForground();
                } else {
                    ob.IAppObserver_OnBackground();
                }
            }
        });
    }

    /** Stops the service, closes the screens and releases the modules, then ends the process. */
    public void exitApp() {
        exiting = true;
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().finish();
        }
        stopService(new Intent(this, MainService.class));
        ModMgr.release();
        Process.killProcess(Process.myPid());
    }
}
