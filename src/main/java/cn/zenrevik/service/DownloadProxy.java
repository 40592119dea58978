package cn.zenrevik.service;

import android.os.Handler;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.downloader.DownloadMgr;

/**
 * The download module's handle on the downloader: song downloads are handed on to the DOWNLOAD
 * group of DownloadMgr. Got from MainService.getDownloadProxy() once the service is ready.
 */
public class DownloadProxy {
    /** What a download is for: a user download, playback, radio playback or a prefetch. */
    public enum DownType {
        SONG, PLAY, RADIO, PREFETCH
    }

    /** Task groups; each group has its own DownloadMgr. */
    public enum DownGroup {
        MUSIC, DOWNLOAD
    }

    /** Download quality, declared lowest first (Q_AUTO lets the downloader choose). */
    public enum Quality {
        Q_AUTO, Q_LOW, Q_HIGH, Q_PERFECT, Q_LOSSLESS;

        /** The quality with ordinal i, Q_AUTO when out of range. */
        public static Quality fromInt(int i) {
            Quality[] all = values();
            return i >= 0 && i < all.length ? all[i] : Q_AUTO;
        }

        /** The quality a resource of this bitrate (kbps) belongs to, Q_AUTO when unknown. */
        public static Quality fromBitrate(int bitrate) {
            if (bitrate <= 0) {
                return Q_AUTO;
            } else if (bitrate <= 64) {
                return Q_LOW;
            } else if (bitrate <= 192) {
                return Q_HIGH;
            } else if (bitrate <= 320) {
                return Q_PERFECT;
            }
            return Q_LOSSLESS;
        }

        /** The bitrate (kbps) downloaded for this quality. */
        public int getBitrate() {
            switch (this) {
                case Q_LOW:
                    return 48;
                case Q_PERFECT:
                    return 320;
                case Q_LOSSLESS:
                    return 2000;
                default:
                    return 128;
            }
        }

        /** The file format downloaded for this quality. */
        public String getFormat() {
            switch (this) {
                case Q_LOW:
                    return "aac";
                case Q_LOSSLESS:
                    return "flac";
                default:
                    return "mp3";
            }
        }
    }

    DownloadProxy() {
    }

    private DownloadMgr mgr() {
        return DownloadMgr.getInstance(DownGroup.DOWNLOAD);
    }

    /** Returns the task id the delegate callbacks carry. A null handler means the main thread. */
    public int startDownload(Music music, DownType type, Quality quality, DownloadDelegate delegate, Handler handler) {
        return mgr().addTask(music, type, quality, delegate, handler);
    }

    /** Stops a task; a paused task keeps its partial file so it can be resumed later. */
    public void stopDownload(int taskId, boolean isPause) {
        mgr().cancelTask(taskId, isPause);
    }

    public boolean hasDownloadFile(Music music, Quality quality) {
        return mgr().hasLocalFile(music, quality);
    }

    public void deleteDownloadFile(Music music) {
        mgr().deleteLocalFile(music);
    }
}
