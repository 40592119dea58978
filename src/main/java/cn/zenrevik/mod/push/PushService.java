/*
 * Android Service that keeps the push connection running. onCreate starts logging, lets the
 * optional PushServiceUtils hook react, then starts PushManager. Each start command may first save
 * the "push_setting_state" preference from its action. It then stops the service if that
 * preference is false or the intent asks for a stop, and otherwise returns sticky. stopPushService
 * sets manualStop, and onDestroy reads it to decide whether to start the service again.
 */
package cn.zenrevik.mod.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.zenrevik.base.config.basic.PrefsUtils;

public class PushService extends Service {
    /**
     * Set only by stopPushService. While it is false, onDestroy sends a new start request for this
     * service.
     */
    private boolean manualStop = false;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        PushLog.init();
        PushLog.log("PushService", "service启动：" + System.currentTimeMillis());
        PushServiceUtils pushServiceUtils = PushManager.getPushServiceUtils();
        if (pushServiceUtils != null)
            pushServiceUtils.onServiceCreate(this);
        PushManager.getInstance().start(this);
    }

    @Override
    public void onDestroy() {
        // A destroy that did not come through stopPushService makes the service start itself
        // again. A deliberate stop skips this, and the log line below runs in both cases.
        if (!manualStop) {
            Intent intent = new Intent();
            intent.setClass(this, PushService.class);
            startService(intent);
        }
        PushLog.log("PushService", "重新启动");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            if (intent != null) {
                PushLog.log("PushService", "action:" + intent.getAction());
                String action = intent.getAction();
                // The action is compared ignoring case. The open and close actions save the
                // setting before it is checked below, so one intent can switch push on or off and
                // take effect at once.
                if (action != null && action.equalsIgnoreCase("setting.open.push")) {
                    PrefsUtils.saveBoolean(this, "push_setting_state", true);
                } else if (action != null && action.equalsIgnoreCase("setting.close.push")) {
                    PrefsUtils.saveBoolean(this, "push_setting_state", false);
                }
            }
            {
                // The setting defaults to true when it was never saved, so push runs until it is
                // explicitly closed.
                boolean push_state = PrefsUtils.loadBoolean(this, "push_setting_state", true);
                PushLog.log("PushService", "real_push_state启动状态：" + push_state);
                if (!push_state) {
                    stopPushService();
                    return START_NOT_STICKY;//Service 运行进程被杀后，不会被重启。
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (intent != null) {
                // The "PushHandler.stop" extra stops the service even when the setting is on. It
                // is checked only after the setting check passed.
                boolean isStop = intent.getBooleanExtra("PushHandler.stop", false);
                if (isStop) {
                    stopPushService();
                    return START_NOT_STICKY;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    public void stopPushService() {
        try {
            // PushManager is stopped and manualStop is set before stopSelf. That way the onDestroy
            // that follows does not start the service again.
            PushManager.getInstance().stop();
            manualStop = true;
            PushServiceUtils pushServiceUtils = PushManager.getPushServiceUtils();
            if (pushServiceUtils != null)
                pushServiceUtils.onServiceStop(this);
            stopSelf();
        } catch (Exception e) {

        }
    }
}
