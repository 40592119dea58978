/*
 * Converts between the setting's ordinals, DownloadProxy.Quality and MusicQuality, and decides
 * which quality a song plays at. The conversions rely on an offset of one: a Quality ordinal n of
 * 1 or more pairs with MusicQuality ordinal n−1, and Quality ordinals serve as the ints fromInt
 * takes. getPlayQuality reads the setting, getMusicNowPlayingQuality resolves AUTO by network and
 * then steps down, and initQualityData builds the chooser items.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 试听音质。设置项 "music_quality_when_play" 存的是 DownloadProxy.Quality 的序号：
 * 0自动 1流畅 2高品 3超品 4无损；Quality 的 Q_LOW..Q_LOSSLESS 依次对应 MusicQuality 的 FLUENT..LOSSLESS。
 */
public final class QualityUtils {

    /**
     * Indexed by Quality ordinal, with 0 as the auto entry.
     */
    private static final String[] NAMES = {"自动", "流畅", "高品", "超品", "无损"};

    private QualityUtils() {
    }

    /**
     * 设置的试听音质。
     */
    public static DownloadProxy.Quality getPlayQuality() {
        // When the setting is unset, the default comes from
        // SettingsDefualtValueUtls.getListenMode.
        int value = ConfMgr.getIntValue("", "music_quality_when_play", SettingsDefualtValueUtls.getListenMode());
        return DownloadProxy.Quality.fromInt(value);
    }

    /**
     * 这首歌要用的音质：用户给这首歌选过音质时用它，否则用设置的试听音质。
     */
    public static DownloadProxy.Quality getPlayQualityNew(Music music) {
        // Both conditions must hold; a song with userSelectedQuality set but quality 0 falls back
        // to the setting.
        if (music != null && music.userSelectedQuality && music.quality > 0) {
            return DownloadProxy.Quality.fromInt(music.quality);
        }
        return getPlayQuality();
    }

    /**
     * 这首歌实际播放的音质序号：设置为自动时 WIFI 下取高品、否则流畅；再降到这首歌有的最高音质以内。
     */
    public static int getMusicNowPlayingQuality(Music music) {
        DownloadProxy.Quality quality = getPlayQuality();
        if (quality == DownloadProxy.Quality.Q_AUTO) {
            quality = NetworkStateUtil.isWifi() ? DownloadProxy.Quality.Q_HIGH : DownloadProxy.Quality.Q_LOW;
        }
        if (music != null && music.getQualityInfo().count > 0) {
            // The loop walks down from the chosen ordinal but stops above Q_LOW, so Q_LOW is the
            // floor whether or not the song has it. For example, setting Q_HIGH (2) on a song with
            // only fluent: 2 is missing, the loop ends, and the result is 1. A song with no
            // quality info keeps the chosen ordinal.
            for (int i = quality.ordinal(); i > DownloadProxy.Quality.Q_LOW.ordinal(); i--) {
                if (music.hasQuality(downloadQualityToMusicQuality(DownloadProxy.Quality.fromInt(i)))) {
                    return i;
                }
            }
            return DownloadProxy.Quality.Q_LOW.ordinal();
        }
        return quality.ordinal();
    }

    /**
     * 播放页显示的音质序号：设置为自动时显示自动(0)，否则显示这首歌正在用的音质。
     */
    public static int curPlayQuality(Music music) {
        DownloadProxy.Quality quality = getPlayQuality();
        if (quality == DownloadProxy.Quality.Q_AUTO) {
            return 0;
        }
        // This check ignores userSelectedQuality and uses any stored quality above 0.
        if (music != null && music.quality > 0) {
            return music.quality;
        }
        return quality.ordinal();
    }

    /**
     * 音质选择列表：自动加上这首歌有的每种音质，当前设置的一项为选中。
     */
    public static List<QualityCheckItem> initQualityData(Music music) {
        List<QualityCheckItem> items = new ArrayList<QualityCheckItem>();
        if (music == null) {
            return items;
        }
        // The checked item follows the global setting, not a quality chosen for this song.
        int current = getPlayQuality().ordinal();
        // The auto entry is offered only for online songs.
        if (!music.isLocalFile()) {
            items.add(newItem(0, null, current));
        }
        // One item for each resource the song has, in MusicQuality order.
        for (MusicQuality mq : MusicQuality.values()) {
            NetResource resource = music.getResource(mq);
            if (resource != null) {
                items.add(newItem(musicQualityToDownloadQuality(mq).ordinal(), resource, current));
            }
        }
        return items;
    }

    private static QualityCheckItem newItem(int ordinal, NetResource resource, int current) {
        QualityCheckItem item = new QualityCheckItem();
        item.mId = ordinal;
        item.ordinal = ordinal;
        item.mName = NAMES[ordinal];
        // For example, bitrate 320 gives "320kbps"; a bitrate of 0 or less, or no resource, gives
        // an empty string.
        item.desc = resource != null && resource.bitrate > 0 ? resource.bitrate + "kbps" : "";
        item.mSize = resource != null && resource.size > 0
                ? String.format(Locale.US, "%.1fM", resource.size / 1024f / 1024f) : "";
        item.isChecked = ordinal == current;
        return item;
    }

    /**
     * null 对应 Q_AUTO。
     */
    public static DownloadProxy.Quality musicQualityToDownloadQuality(MusicQuality quality) {
        if (quality == null) {
            return DownloadProxy.Quality.Q_AUTO;
        }
        // For example, MusicQuality ordinal 0 gives fromInt(1), which is Q_LOW.
        return DownloadProxy.Quality.fromInt(quality.ordinal() + 1);
    }

    /**
     * Q_AUTO 没有对应的资源音质，返回 null。
     */
    public static MusicQuality downloadQualityToMusicQuality(DownloadProxy.Quality quality) {
        if (quality == null || quality == DownloadProxy.Quality.Q_AUTO) {
            return null;
        }
        // Inverse of the mapping above: Q_LOW (ordinal 1) gives values()[0].
        return MusicQuality.values()[quality.ordinal() - 1];
    }
}
