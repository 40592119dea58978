package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;

/**
 * Lyrics module. Each song that starts playing gets a lyrics, a head picture and a background
 * runner; the previous song's runners are cancelled. The runners' results are kept here so that
 * views opened later can read them back.
 */
public class LyricsMgrImpl implements ILyricsMgr {
    private static volatile Music currentMusic = null;

    private volatile LyricsDefine.LyricsSearchStatus status = LyricsDefine.LyricsSearchStatus.INITIALIZATION;
    private volatile ILyrics lyrics = null;
    private volatile ILyrics finalLyrics = null;
    private volatile Bitmap headPic = null;
    private volatile Bitmap backgroundPic = null;
    private int textSize = 18;
    private LyricsBaseRunner lyricsRunner = null;
    private LyricsBaseRunner headPicRunner = null;
    private LyricsBaseRunner backgroundRunner = null;

    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Play(Music music) {
            prepareLyrics(music);
        }

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            // the same song again is skipped by prepareLyrics
            prepareLyrics(music);
        }
    };

    /**
     * Results for any other song than the one lyrics were last prepared for are dropped.
     */
    static boolean isCurrentMusic(Music music) {
        Music cur = currentMusic;
        return cur != null && cur == music;
    }

    /**
     * Also prepares the lyrics of a song that was already playing when the module was created.
     */
    @Override
    public void init() {
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        Music playing = ModMgr.getPlayControl().getCurrentMusic();
        if (playing != null) {
            prepareLyrics(playing);
        }
    }

    @Override
    public void release() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        cancelRunners();
        currentMusic = null;
    }

    private synchronized void cancelRunners() {
        if (lyricsRunner != null) {
            lyricsRunner.cancelled = true;
            lyricsRunner = null;
        }
        if (headPicRunner != null) {
            headPicRunner.cancelled = true;
            headPicRunner = null;
        }
        if (backgroundRunner != null) {
            backgroundRunner.cancelled = true;
            backgroundRunner = null;
        }
    }

    @Override
    public synchronized void prepareLyrics(Music music) {
        if (music != null && music == currentMusic) {
            return;
        }
        cancelRunners();
        currentMusic = music;
        lyrics = null;
        finalLyrics = null;
        headPic = null;
        backgroundPic = null;
        if (music == null) {
            status = LyricsDefine.LyricsSearchStatus.CANCEL;
            return;
        }
        status = LyricsDefine.LyricsSearchStatus.SEARCHING;
        if (TencentAudioAdMgr.isAdMusic(music)) {
            // the ad manager sends the ad's cover itself
            lyricsRunner = new AudioAdLyricsRunner(music, TencentAudioAdMgr.getInstance().getAdLyric());
            KwThreadPool.runThread(KwThreadPool.JobType.NET, lyricsRunner);
            return;
        }
        lyricsRunner = new LyricsRunner(music);
        headPicRunner = new HeadPicRunner(music);
        backgroundRunner = new BackgroudPicRunner(music, false, null);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, lyricsRunner);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, headPicRunner);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, backgroundRunner);
    }

    @Override
    public void notifyLyrics(LyricsDefine.DownloadStatus status, ILyrics lyrics, ILyrics finalLyrics, boolean backgroundMode) {
        switch (status) {
            case BEGIN:
                this.status = LyricsDefine.LyricsSearchStatus.SEARCHING;
                break;
            case SUCCESS:
                this.lyrics = lyrics;
                this.finalLyrics = finalLyrics != null ? finalLyrics : lyrics;
                this.status = LyricsDefine.LyricsSearchStatus.SUCCESS;
                break;
            default:
                this.lyrics = null;
                this.finalLyrics = null;
                this.status = LyricsDefine.LyricsSearchStatus.FAIL;
                break;
        }
    }

    /**
     * Keeps the picture on SUCCESS and clears it otherwise; returns what is kept.
     */
    @Override
    public Bitmap notifyBitmap(LyricsDefine.DownloadStatus status, Bitmap bitmap) {
        headPic = status == LyricsDefine.DownloadStatus.SUCCESS ? bitmap : null;
        return headPic;
    }

    @Override
    public Bitmap notifyBitmapWithFlag(LyricsDefine.DownloadStatus status, Bitmap bitmap, boolean backgroundMode) {
        backgroundPic = status == LyricsDefine.DownloadStatus.SUCCESS ? bitmap : null;
        return backgroundPic;
    }

    @Override
    public LyricsDefine.LyricsSearchStatus getStatus() {
        return status;
    }

    /**
     * The lyrics with their offset applied, as the views draw them.
     */
    @Override
    public ILyrics getLyrics() {
        return finalLyrics;
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return backgroundPic;
    }

    @Override
    public Bitmap getCurrentHeadPic() {
        return headPic;
    }

    @Override
    public void setTextSize(int size) {
        textSize = size;
    }
}
