/*
 * Immutable bundle for one charge check: action, entrance, quality, the songs to check and the
 * play list they belong to. The list references are stored as given, not copied, so later changes
 * to those lists show through the getters.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.service.DownloadProxy;

import java.util.List;

/**
 * 一次付费检查的数据：动作（"play"/"download"）、入口、音质、要检查的歌和所在的播放列表
 */
public class MusicChargeData {
    private final String actionType;
    private final MusicChargeEntrance entrance;
    private final DownloadProxy.Quality quality;
    private final List<Music> musics;
    private final List<Music> playList;

    public MusicChargeData(String actionType, MusicChargeEntrance entrance,
            DownloadProxy.Quality quality, List<Music> musics) {
        // Uses the same list for both the songs and the play list, for checks where the two
        // coincide.
        this(actionType, entrance, quality, musics, musics);
    }

    public MusicChargeData(String actionType, MusicChargeEntrance entrance,
            DownloadProxy.Quality quality, List<Music> musics, List<Music> playList) {
        this.actionType = actionType;
        this.entrance = entrance;
        this.quality = quality;
        this.musics = musics;
        this.playList = playList;
    }

    public String getActionType() {
        return actionType;
    }

    public MusicChargeEntrance getEntrance() {
        return entrance;
    }

    public DownloadProxy.Quality getQuality() {
        return quality;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public List<Music> getPlayList() {
        return playList;
    }
}
