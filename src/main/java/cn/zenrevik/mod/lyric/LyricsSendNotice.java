/*
 * Passes runner results on in two steps for each kind (lyrics, head picture, background picture):
 * first the lyrics module is told, then MessageManager.sendNow runs a Caller for OBSERVER_LYRICS.
 * A notice is dropped when LyricsMgrImpl.isCurrentMusic rejects its music, so results for a song
 * already switched away go nowhere. The picture notices give observers the bitmap the module
 * returns rather than the one passed in. The start, finish and fail methods only log; they are
 * paired by the id from sendStartNotice, which keys a start time in a 64-slot array.
 */
package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ILyricsObserver;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands the runners' results to the lyrics module and then to the OBSERVER_LYRICS observers, and
 * logs the picture requests (start, finish, failure with its time taken).
 */
final class LyricsSendNotice {
    private static final String TAG = "LyricsSendNotice";
    /**
     * Shared id counter; the first id handed out is 1.
     */
    private static final AtomicLong requestId = new AtomicLong(0);
    /**
     * Start times indexed by id % 64 and guarded by the class lock, which elapsed() also takes as
     * a static synchronized method. The request 64 ids later writes the same slot.
     */
    private static long startTimes[] = new long[64];

    private LyricsSendNotice() {
    }

    /**
     * Status-only form: both lyrics arguments reach the module and the observers as null.
     */
    static void sendLyricsNotice(Music music, LyricsDefine.DownloadStatus status, boolean backgroundMode) {
        sendLyricsNotice(music, status, null, null, backgroundMode);
    }

    static void sendLyricsNotice(Music music, final LyricsDefine.DownloadStatus status, final ILyrics lyrics,
            final ILyrics finalLyrics, final boolean backgroundMode) {
        // Checked before anything else, so neither the module nor the observers see a result for a
        // song that is no longer current.
        if (!LyricsMgrImpl.isCurrentMusic(music)) {
            return;
        }
        ModMgr.getLyricsMgr().notifyLyrics(status, lyrics, finalLyrics, backgroundMode);
        // The Caller reads its observer from this.ob; the parameters are final so the anonymous
        // class can capture them.
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LYRICS, new MessageManager.Caller() {
            @Override
            public void call() {
                ((ILyricsObserver) this.ob).ILyricObserver_Lyrics(status, lyrics, finalLyrics, backgroundMode);
            }
        });
    }

    static void sendHeadPicNotice(Music music, LyricsDefine.DownloadStatus status) {
        sendHeadPicNotice(music, status, null);
    }

    static void sendHeadPicNotice(Music music, final LyricsDefine.DownloadStatus status, Bitmap bitmap) {
        if (!LyricsMgrImpl.isCurrentMusic(music)) {
            return;
        }
        // Observers get what notifyBitmap returns, which need not be the bitmap passed in.
        final Bitmap bmp = ModMgr.getLyricsMgr().notifyBitmap(status, bitmap);
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LYRICS, new MessageManager.Caller() {
            @Override
            public void call() {
                ((ILyricsObserver) this.ob).ILyricObserver_HeadPic(status, bmp);
            }
        });
    }

    static void sendBackgroundNotice(Music music, LyricsDefine.DownloadStatus status, boolean backgroundMode) {
        sendBackgroundNotice(music, status, null, backgroundMode);
    }

    static void sendBackgroundNotice(Music music, final LyricsDefine.DownloadStatus status, Bitmap bitmap,
            final boolean backgroundMode) {
        if (!LyricsMgrImpl.isCurrentMusic(music)) {
            return;
        }
        // As for the head picture, observers get the module's returned bitmap, here chosen with
        // the backgroundMode flag as well.
        final Bitmap bmp = ModMgr.getLyricsMgr().notifyBitmapWithFlag(status, bitmap, backgroundMode);
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LYRICS, new MessageManager.Caller() {
            @Override
            public void call() {
                ((ILyricsObserver) this.ob).ILyricObserver_BackgroundPic(status, bmp, backgroundMode);
            }
        });
    }

    /**
     * Returns the id that the matching finish or failure notice passes back.
     */
    static long sendStartNotice(LyricsDefine.ImageType type) {
        // incrementAndGet keeps ids unique without the lock; only the array write needs it.
        long id = requestId.incrementAndGet();
        synchronized (LyricsSendNotice.class) {
            // Example: ids 1 and 65 both land in slot 1.
            startTimes[(int) (id % startTimes.length)] = System.currentTimeMillis();
        }
        LogMgr.debug(TAG, "pic request " + id + " start: " + type);
        return id;
    }

    static void sendFinishNotice(LyricsDefine.ImageType type, long id) {
        LogMgr.debug(TAG, "pic request " + id + " finish: " + type + ", " + elapsed(id) + " ms");
    }

    static void sendFailNotice(LyricsDefine.ImageType type, long id, HttpResult result, String message) {
        // A null result adds ", no result"; a null message adds nothing.
        LogMgr.e(TAG, "pic request " + id + " failed: " + type + ", " + elapsed(id) + " ms"
                + (result == null ? ", no result" : "") + (message == null ? "" : ", " + message));
    }

    private static synchronized long elapsed(long id) {
        return System.currentTimeMillis() - startTimes[(int) (id % startTimes.length)];
    }
}
