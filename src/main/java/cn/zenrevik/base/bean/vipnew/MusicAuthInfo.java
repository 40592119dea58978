/*
 * Keeps auth results per quality in two separate maps, one for play and one for download, so one
 * quality can hold different results for each action. A later put for the same quality replaces
 * the earlier result, and each get casts the stored value back to MusicAuthResult.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.service.DownloadProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 一首歌按音质分开的播放和下载鉴权结果
 */
public class MusicAuthInfo implements Serializable {
    private final Map playResults = new HashMap();
    private final Map downloadResults = new HashMap();

    public void putPlayAuthResult(DownloadProxy.Quality quality, MusicAuthResult result) {
        playResults.put(quality, result);
    }

    public void putDownloadAuthResult(DownloadProxy.Quality quality, MusicAuthResult result) {
        downloadResults.put(quality, result);
    }

    /**
     * Null when no result was stored for that quality.
     */
    public MusicAuthResult getPlayAuthResult(DownloadProxy.Quality quality) {
        return (MusicAuthResult) playResults.get(quality);
    }

    public MusicAuthResult getDownloadAuthResult(DownloadProxy.Quality quality) {
        return (MusicAuthResult) downloadResults.get(quality);
    }
}
