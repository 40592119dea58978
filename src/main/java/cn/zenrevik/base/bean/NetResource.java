/*
 * Holds one quality option of a song, for example as built by Music.parseResourceInfo; size is in
 * bytes and format defaults to NONE.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

/**
 * 歌曲的一种在线资源：音质、码率、格式和文件大小
 */
public class NetResource implements Serializable {
    public MusicQuality quality;
    public int bitrate;
    public MusicFormat format = MusicFormat.NONE;
    // 字节数
    public long size;

    public NetResource() {
    }

    public NetResource(MusicQuality quality, int bitrate, MusicFormat format, long size) {
        this.quality = quality;
        this.bitrate = bitrate;
        this.format = format;
        this.size = size;
    }
}
