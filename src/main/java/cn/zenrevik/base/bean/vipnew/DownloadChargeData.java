/*
 * Charge-check data for downloads. It goes through the four-argument MusicChargeData constructor,
 * so the play list is the same list as the songs. It adds two public fields that this class itself
 * never reads.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.service.DownloadProxy;

import java.util.List;

/**
 * 下载的付费检查数据；downloadMode 和 downloadExtra 在通过检查后原样交回下载
 */
public class DownloadChargeData extends MusicChargeData {
    public boolean downloadMode;
    public int downloadExtra;

    public DownloadChargeData(String actionType, MusicChargeEntrance entrance,
            DownloadProxy.Quality quality, List<Music> musics, boolean downloadMode,
            int downloadExtra) {
        super(actionType, entrance, quality, musics);
        this.downloadMode = downloadMode;
        this.downloadExtra = downloadExtra;
    }
}
