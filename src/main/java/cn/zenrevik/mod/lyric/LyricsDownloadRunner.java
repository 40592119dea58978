/*
 * Works through a static queue of Music on a worker thread, fetching lyrics, then the head
 * picture, then the background picture for each entry. enqueueMusic starts a worker on the NET
 * pool only when no queue exists. The worker drains the queue with pollMusic, which drops the
 * queue once it is empty, so the next enqueue starts a fresh worker. Each fetch step tries local
 * or cached data first, then makes up to two download attempts, stopping early once 15 seconds
 * have passed.
 */
package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.base.util.NetworkStateUtil;

import java.util.LinkedList;
import java.util.List;

public final class LyricsDownloadRunner implements Runnable {
    /**
     * Shared queue of pending Music. It is null while no worker is draining it, and pollMusic sets
     * it back to null when it finds it empty.
     */
    private static List pendingQueue = null;

    /**
     * Removes and returns the head of the queue. An empty queue is dropped and null is returned,
     * which ends the worker loop and lets the next enqueueMusic start a new worker.
     */
    public static synchronized Music pollMusic() {
        Music music = null;
        synchronized (LyricsDownloadRunner.class) {
            if (pendingQueue != null) {
                if (pendingQueue.isEmpty()) {
                    pendingQueue = null;
                } else {
                    music = (Music) pendingQueue.get(0);
                    pendingQueue.remove(0);
                }
            }
        }
        return music;
    }

    /**
     * Adds a non-null music and returns true; if no queue exists yet, this also creates one and
     * starts one worker on the NET pool. A null music returns false.
     */
    public static synchronized boolean enqueueMusic(Music music) {
        boolean z = false;
        synchronized (LyricsDownloadRunner.class) {
            if (music != null) {
                if (pendingQueue == null) {
                    pendingQueue = new LinkedList();
                    pendingQueue.add(music);
                    KwThreadPool.runThread(KwThreadPool.JobType.NET, new LyricsDownloadRunner());
                } else {
                    pendingQueue.add(music);
                }
                z = true;
            }
        }
        return z;
    }

    /**
     * Tries the local lyrics first, then up to two downloads, skipping the second when the first
     * ended more than 15 seconds after the start.
     */
    private void fetchLyrics(Music music) {
        LyricsDefine.LyricsInfo info = LyricsStream.readLocalLyrics(music);
        long old = System.currentTimeMillis();
        int count = 2;
        boolean timeout = false;
        while (info == null && count != 0 && !timeout) {
            int i = count - 1;
            info = LyricsStream.downloadLyrics(music, null);
            if (System.currentTimeMillis() - old > 15000) {
                timeout = true;
            }
            count = i;
        }
    }

    /**
     * A background download needs the lyric-background display option on (default true), either
     * Wi-Fi or the mobile big-picture option, and isOnlyWifiConnect to be false.
     */
    private boolean isBackgroundAllowed() {
        return (ConfMgr.getBooleanValue("nowplay", "lyricbk_show", true) && (NetworkStateUtil.isWifi() || ConfMgr.getBooleanValue("", "2g3g_fecth_artist_big_picture_enable", false))) && !NetworkStateUtil.isOnlyWifiConnect();
    }

    /**
     * Head picture: tries the CacheMgr copy first, then up to two downloads. Each successful
     * download is also decoded and written to the local picture path.
     */
    private void fetchHeadPic(Music music) {
        KwImage key = new KwImage();
        key.setImageType(LyricsDefine.ImageType.HEADPIC);
        LyricsDefine.BitmapInfo bi = key.loadCachedPic(music);
        long old = System.currentTimeMillis();
        boolean overtime = false;
        int count = 2;
        while (bi == null && count != 0 && !overtime) {
            int i = count - 1;
            bi = key.loadHeadPic(music);
            if (System.currentTimeMillis() - old > 15000) {
                overtime = true;
            }
            if (bi != null) {
                key.cacheBitmap(music, bi.data);
            }
            count = i;
        }
    }

    private void fetchBackground(Music music) {
        KwImage key = new KwImage();
        key.setImageType(LyricsDefine.ImageType.BACKGROUNDPIC);
        LyricsDefine.BitmapInfo bi = key.loadLocalBackground(music);
        long old = System.currentTimeMillis();
        boolean overtime = false;
        int count = 2;
        // Each pass uses up an attempt even when downloads are not allowed, so at most two passes
        // run.
        while (bi == null && count != 0 && !overtime) {
            int i = count - 1;
            if (isBackgroundAllowed()) {
                LogMgr.error("ajh", "Lrc downloader");
                // Asks for up to five new background pictures.
                bi = key.downloadBackground(music, false, null, 5);
                if (System.currentTimeMillis() - old > 15000) {
                    overtime = true;
                }
                if (bi != null) {
                    key.cacheBitmap(music, bi.data);
                }
                count = i;
            } else {
                count = i;
            }
        }
    }

    @Override
    public void run() {
        // Handles each queued music in turn, lyrics then head picture then background, until the
        // queue is empty.
        Music music = pollMusic();
        while (music != null) {
            fetchLyrics(music);
            fetchHeadPic(music);
            LogMgr.debug("ajh.lrc", "lrc download lrc");
            fetchBackground(music);
            music = pollMusic();
        }
    }
}
