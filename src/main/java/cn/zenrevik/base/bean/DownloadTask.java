package cn.zenrevik.base.bean;

import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.service.DownloadProxy;

/**
 * Fields are public and written directly. Speed and progress start at zero, and id starts at
 * -1.
 */
public class DownloadTask {

    /** 待下载的音乐 **/
    public Music music;

    /** 下载速度 **/
    public float speed = 0;

    /** 下载进度 **/
    public float progress = 0;

    /** 下载状态 **/
    public DownloadState state;

    /** 错误码  **/
    public int errorCode;

    public int id = -1;

    /** 音质 **/
    public DownloadProxy.Quality quality;

    public String filePath;

    /**
     * Sets progress and speed to zero again, so both start at zero even if the field initializers
     * change.
     */
    public DownloadTask() {
        progress = 0.0F;
        speed = 0.0F;
    }
}
