package cn.zenrevik.mod.mobilead.audioad;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 歌曲广告模块
 */
public interface IAudioAdMgr extends IModuleBase {
    /**
     * 广告展示期间为true，此时不切歌
     */
    boolean isPlayingAd();

    /**
     * 歌曲播放结束时调用。返回true表示由广告接管，调用方不再继续播放。
     *
     * @param duration 歌曲时长
     * @param adInfo   歌曲带的广告，可为null
     */
    boolean handlePlayEnd(int duration, SongAdInfo adInfo);
}
