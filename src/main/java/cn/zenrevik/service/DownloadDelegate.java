package cn.zenrevik.service;

import cn.zenrevik.base.bean.Music;

/**
 * Callbacks of one download task of DownloadMgr, posted to the handler given with the task.
 */
public interface DownloadDelegate {
    enum ErrorCode {
        SUCCESS, NO_NET, ONLYWIFI, NET_ERROR, ANTISTEALING_FAILED, IO_ERROR, NO_SDCARD, NOSPACE,
        LIMIT_SPACE, LIMIT_SPACE_MV, OTHERS
    }

    /** Where the data of a task comes from. */
    enum DataSrc {
        NET, LOCAL_PART, LOCAL_FULL
    }

    /** Response details of the HTTP request of a task. */
    class HttpInfo {
        public String url;
        public int responseCode;
        public String contentType;
    }

    /**
     * The total length is known; savePath is the file being written, startLen the bytes already
     * there (a resumed download) and bitrate the kbps of the chosen resource.
     */
    void DownloadDelegate_Start(int taskId, String url, String savePath, int totalLen, int startLen,
                                int bitrate, DataSrc dataSrc);

    void DownloadDelegate_Progress(int taskId, int totalLen, int currentLen, float speedKb);

    void DownloadDelegate_Finish(int taskId, ErrorCode err, String savePath, Music music);
}
