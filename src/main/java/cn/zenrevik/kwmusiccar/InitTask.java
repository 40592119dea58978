package cn.zenrevik.kwmusiccar;

import android.content.Intent;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.mod.push.PushService;
import cn.zenrevik.service.MainService;

/**
 * The part of the start that runs off the main thread: starts the player service, waits until it
 * is ready, then creates the play control on the main thread and tells the app observers that the
 * start is done.
 */
public class InitTask implements Runnable {
    /** Upper bound of the wait for the service, in ms. */
    private static final int SERVICE_WAIT = 10 * 1000;
    private final WelcomeActivity activity;

    public InitTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final App app = App.getInstance();
        app.startService(new Intent(app, MainService.class));
        long start = System.currentTimeMillis();
        while (!MainService.isReady() && System.currentTimeMillis() - start < SERVICE_WAIT) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                ModMgr.getPlayControl();
                // the lists come after it: their init lets the play control restore its list
                ModMgr.getListMgr();
                // the cloud lists follow the sign-ins from here on
                ModMgr.getCloudMgr();
                // follows the songs from the first one, for the lyrics and pictures
                ModMgr.getLyricsMgr();
                // Creating the shield module starts its first refresh.
                ModMgr.getShieldMgr();
                // The now-playing notification follows the play control from here on.
                if (BuildConfig.isShowNotification) ModMgr.getNotificationMgr();
                // the push messages are fetched by their own service
                app.startService(new Intent(app, PushService.class));
            }
        });
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_APP, new MessageManager.Caller<IAppObserver>() {
            @Override
            public void call() {
                ob.IAppObserver_InitFinished();
            }
        });
    }
}
