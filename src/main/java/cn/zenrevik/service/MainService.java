package cn.zenrevik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.service.DownloadProxy.DownGroup;
import cn.zenrevik.service.downloader.DownloadMgr;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.service.kwplayer.core.SystemVideoPlayer;

/**
 * The playing and downloading service. The app starts it with
 * startService(new Intent(context, MainService.class)); it is ready (isReady) once its proxies
 * exist, from onCreate on, and they are dropped again in onDestroy.
 */
public class MainService extends Service {
    private static final String TAG = "MainService";
    private static MainService instance;
    private static PlayProxy playProxy;
    private static DownloadProxy downloadProxy;
    private ThreadMessageHandler playThread;
    private SystemVideoPlayer videoPlayer;

    public static boolean isReady() {
        return playProxy != null && downloadProxy != null;
    }

    public static MainService getInstance() {
        return instance;
    }

    public static PlayProxy getPlayProxy() {
        return playProxy;
    }

    public static DownloadProxy getDownloadProxy() {
        return downloadProxy;
    }

    /** The downloader of the player's own tasks (playback, radio and prefetch). */
    public static DownloadMgr getDownloadMgr() {
        return DownloadMgr.getInstance(DownGroup.MUSIC);
    }

    /** The video player for MV; a new one once the previous one was released. */
    public synchronized SystemVideoPlayer getVideoPlayer() {
        if (videoPlayer == null || videoPlayer.isReleased()) {
            videoPlayer = new SystemVideoPlayer();
        }
        return videoPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogMgr.i(TAG, "onCreate");
        instance = this;
        playThread = new ThreadMessageHandler("play");
        PlayManager.getInstance().init(playThread);
        playProxy = new PlayProxy();
        downloadProxy = new DownloadProxy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LogMgr.i(TAG, "onDestroy");
        playProxy = null;
        downloadProxy = null;
        PlayManager.getInstance().stop();
        PlayManager.getInstance().release();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        playThread.quit();
        instance = null;
        super.onDestroy();
    }
}
