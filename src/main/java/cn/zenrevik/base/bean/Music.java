/*
 * Holds one song, which is either online (keyed by rid) or local (keyed by filePath), along with
 * its quality resources, MV formats, payment flags and per-quality auth results. The resource list
 * is filled by parseResourceInfo from minfo text, which comes from MusicInfo.getMusic or
 * readFromCursor, or by addResource. It is then queried by getResource, hasQuality,
 * getBestResource and requiresPerfectQuality. The identity checks compare rid first and fall back
 * to the file path only when neither song has a positive rid. copy clones every field but gives
 * the copy its own resource list.
 */
package cn.zenrevik.base.bean;

import android.database.Cursor;
import android.text.TextUtils;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthInfo;
import cn.zenrevik.mod.mobilead.audioad.SongAdInfo;
import cn.zenrevik.service.DownloadProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 一首歌：在线歌曲以 rid 标识，本地歌曲以 filePath 标识；带有音质资源、下载和付费信息
 */
public class Music implements Serializable, Cloneable {

    /**
     * 本地文件的检查状态
     */
    public enum LocalFileState {
        /**
         * localFileState starts at NOT_CHECK, and nothing in this class moves it to EXIST or
         * NOT_EXIST.
         */
        NOT_CHECK, EXIST, NOT_EXIST
    }

    /**
     * 音质信息：count 为已知的音质资源数
     */
    public static class QualityInfo implements Serializable {
        /**
         * getQualityInfo fills count with resources.size(), so it counts parsed entries: two
         * entries with the same level count as 2.
         */
        public int count;

        public QualityInfo(int count) {
            this.count = count;
        }
    }

    // 列表中的存储 id
    public long id;
    // 在线资源 id，本地歌曲为 0
    public long rid;
    public String name;
    public String artist;
    public long artistId;
    public String album;
    public long songId;
    public AlbumInfo albumInfo;
    // 秒
    public int duration;
    public int hot;
    public String res;
    public int kmark;
    public String psrc;
    public String source;
    public Date date;
    public int position;

    public boolean hasMv;
    public String mvQuality;
    public String mvIconUrl;
    // 在线返回的格式串，如 "MP3|AAC|MP4L"
    public String formats;

    public String filePath;
    public String fileFormat;
    public long fileSize;
    public int fileVersion;
    public boolean localFileInvalid;
    public LocalFileState localFileState = LocalFileState.NOT_CHECK;
    public String playUrl;

    public DownloadProxy.Quality downQuality;
    public long downSize;

    // 播放音质，DownloadProxy.Quality 的 ordinal
    public int quality;
    public boolean autoQuality;
    public boolean userSelectedQuality;
    public boolean qualityChanged;
    public int fallbackQuality = -1;
    public boolean playFailed;

    public int payFlag;
    public boolean freePay;
    public int vipType;
    public boolean chargeFlag;
    public int chargeState;
    /**
     * Created eagerly, so callers can store auth results without a null check; it is serialized
     * along with the song.
     */
    public MusicAuthInfo authInfo = new MusicAuthInfo();
    /**
     * Transient, so a deserialized Music has a null adInfo.
     */
    public transient SongAdInfo adInfo;

    public long listId;
    public String listName;

    /**
     * Set only through setDisable; it drives isNoCopyright, isDownloadable and
     * isExcludedFromCloud.
     */
    private boolean disable;
    /**
     * Holds NetResource elements, which readers cast back. parseResourceInfo replaces the whole
     * list, while addResource appends to it.
     */
    private ArrayList resources = new ArrayList();

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    /**
     * A song with a local file path counts as local, whether scanned or downloaded.
     */
    public boolean isLocalFile() {
        return !TextUtils.isEmpty(filePath);
    }

    /**
     * Neither an online id nor a local file: nothing to play or download.
     */
    public boolean isInvalid() {
        // For example, rid 0 with filePath null is invalid, while rid 0 with a path, or rid 42
        // with no path, is valid.
        return rid <= 0 && TextUtils.isEmpty(filePath);
    }

    /**
     * Taken off line (no copyright) and with no local copy to fall back on.
     */
    public boolean isNoCopyright() {
        return disable && !isLocalFile();
    }

    public boolean isVipSong() {
        return payFlag != 0;
    }

    public boolean isCarPaySong() {
        // For example, payFlag 1 with freePay false is true; payFlag 1 with freePay true is false.
        return payFlag != 0 && !freePay;
    }

    public boolean isCtypeSong1() {
        return payFlag != 0;
    }

    public boolean canFreeDownload() {
        return freePay;
    }

    public boolean isDownloadable() {
        // Needs a positive rid and no disable flag, and either a free song or freePay; a
        // local-only song with rid 0 is never downloadable here.
        return rid > 0 && !disable && (payFlag == 0 || freePay);
    }

    /**
     * Songs taken off line are not synced to the cloud lists.
     */
    public boolean isExcludedFromCloud() {
        return disable;
    }

    /**
     * The user picked the quality by hand, so it must not be lowered automatically.
     */
    public boolean isQualityFixed() {
        return userSelectedQuality || qualityChanged;
    }

    /**
     * True when the song is offered only at PERFECT quality or above.
     */
    public boolean requiresPerfectQuality() {
        // An empty list gives false, so a song with unknown resources is not treated as
        // perfect-only; a list of only PERFECT and LOSSLESS gives true.
        return !resources.isEmpty() && !hasQuality(MusicQuality.FLUENT)
                && !hasQuality(MusicQuality.HIGHQUALITY);
    }

    public boolean hasHighQualityMv() {
        return hasMvFormat("MP4");
    }

    public boolean hasLowQualityMv() {
        return hasMvFormat("MP4L");
    }

    // mvQuality 为 ";" 分隔的格式，如 "MP4L;MP4"
    private boolean hasMvFormat(String format) {
        // A null or empty mvQuality means no MV format at all.
        if (TextUtils.isEmpty(mvQuality)) {
            return false;
        }
        // Each part is trimmed and compared whole, ignoring case, so in "MP4L;MP4" a search for
        // "MP4" does not match the "MP4L" part.
        for (String part : mvQuality.split(";")) {
            if (format.equalsIgnoreCase(part.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the online "minfo" text, e.g.
     * "level:h,bitrate:192,format:mp3,size:4.51Mb;level:s,bitrate:48,format:aac,size:1.2Mb".
     * Entries with an unknown level are skipped; the previous resources are replaced.
     */
    public void parseResourceInfo(String minfo) {
        // Null or empty input returns here and keeps the existing resources, whereas any non-empty
        // input replaces them.
        if (TextUtils.isEmpty(minfo)) {
            return;
        }
        // Entries are collected in a fresh list and assigned at the end; if no entry has a known
        // level, resources ends up empty.
        ArrayList list = new ArrayList();
        for (String item : minfo.split(";")) {
            MusicQuality quality = null;
            int bitrate = 0;
            MusicFormat format = MusicFormat.NONE;
            long size = 0;
            for (String pair : item.split(",")) {
                int colon = pair.indexOf(':');
                // Skips pairs with no colon, and pairs whose key is empty.
                if (colon <= 0) {
                    continue;
                }
                String key = pair.substring(0, colon).trim();
                String value = pair.substring(colon + 1).trim();
                if ("level".equalsIgnoreCase(key)) {
                    // fromLevel gives null for an unknown code, which drops the entry below; when
                    // level appears twice in one entry, the last one wins.
                    quality = MusicQuality.fromLevel(value);
                } else if ("bitrate".equalsIgnoreCase(key)) {
                    try {
                        // A bitrate that is not a number leaves the bitrate at 0 without dropping
                        // the entry.
                        bitrate = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                    }
                } else if ("format".equalsIgnoreCase(key)) {
                    format = MusicFormat.fromName(value);
                } else if ("size".equalsIgnoreCase(key)) {
                    size = parseSize(value);
                }
            }
            // For example, "level:x,bitrate:96" is dropped, and "level:s,format:aac" is kept with
            // bitrate 0.
            if (quality != null) {
                list.add(new NetResource(quality, bitrate, format, size));
            }
        }
        resources = list;
    }

    // "4.51Mb" / "800Kb" / "1234" -> 字节数
    private static long parseSize(String value) {
        // The suffix picks the unit, then everything but digits and dots is stripped: "4.51Mb" is
        // 4.51 × 1048576 = 4729077 bytes after truncation, "800Kb" is 819200 and "1234" is 1234.
        String v = value.toLowerCase();
        double unit = 1;
        if (v.endsWith("mb") || v.endsWith("m")) {
            unit = 1024 * 1024;
        } else if (v.endsWith("kb") || v.endsWith("k")) {
            unit = 1024;
        }
        v = v.replaceAll("[^0-9.]", "");
        try {
            // If nothing numeric is left, for example "Mb", parseDouble throws and the size is 0.
            return (long) (Double.parseDouble(v) * unit);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void addResource(NetResource resource) {
        // Null is ignored, but duplicates are not checked.
        if (resource != null) {
            resources.add(resource);
        }
    }

    public List getResourceList() {
        // Returns the live list, so the caller's changes alter this song.
        return resources;
    }

    /**
     * Null when no resource is known.
     */
    public Collection getResourceCollection() {
        // Returns null instead of an empty collection, so callers must check for null.
        return resources.isEmpty() ? null : resources;
    }

    public NetResource getResource(MusicQuality quality) {
        // Returns the first match in list order; later entries of the same quality are never
        // returned.
        for (Object o : resources) {
            NetResource resource = (NetResource) o;
            if (resource.quality == quality) {
                return resource;
            }
        }
        return null;
    }

    public boolean hasQuality(MusicQuality quality) {
        return getResource(quality) != null;
    }

    /**
     * The resource of the highest quality, or null.
     */
    public NetResource getBestResource() {
        NetResource best = null;
        for (Object o : resources) {
            NetResource resource = (NetResource) o;
            // Entries with a null quality are skipped, and ties keep the earlier entry; FLUENT,
            // PERFECT, HIGHQUALITY yields the PERFECT entry.
            if (resource.quality != null
                    && (best == null || resource.quality.ordinal() > best.quality.ordinal())) {
                best = resource;
            }
        }
        return best;
    }

    public QualityInfo getQualityInfo() {
        return new QualityInfo(resources.size());
    }

    /**
     * Online songs match by rid; local songs (rid 0) by file path.
     */
    public boolean equalsMusic(Music music) {
        if (music == null) {
            return false;
        }
        // If either side has a positive rid, only the rids are compared, so rid 5 and a local copy
        // with rid 0 differ even when their paths match.
        if (rid > 0 || music.rid > 0) {
            return rid == music.rid;
        }
        // When both rids are 0 or less, the paths must match, and a null path never matches.
        return filePath != null && filePath.equals(music.filePath);
    }

    public boolean isSameMusic(Music music) {
        return equalsMusic(music);
    }

    /**
     * The same song by title and artist, whatever its source.
     */
    public boolean isSameSong(Music music) {
        if (music == null) {
            return false;
        }
        if (equalsMusic(music)) {
            return true;
        }
        // The name must be non-null and equal; the artist may be null on both sides.
        return name != null && name.equals(music.name)
                && TextUtils.equals(artist, music.artist);
    }

    /**
     * Copies every field; the resource list is copied too, so the two songs can change apart.
     */
    public Music copy() {
        try {
            // Object.clone is shallow, so authInfo, albumInfo, date and adInfo stay shared between
            // the two songs.
            Music music = (Music) super.clone();
            music.resources = new ArrayList(resources);
            return music;
        } catch (CloneNotSupportedException e) {
            // Music implements Cloneable, so this branch is not expected to run.
            return null;
        }
    }

    /**
     * Reads the columns of a song row (recent_mv and the other song tables); absent columns are
     * left as they are.
     */
    public void readFromCursor(Cursor cursor) {
        // Each column falls back to the current field value when the column is absent or NULL, so
        // a partial row updates only the columns it has.
        rid = getLong(cursor, "rid", rid);
        name = getString(cursor, "name", name);
        artist = getString(cursor, "artist", artist);
        artistId = getLong(cursor, "artistid", artistId);
        album = getString(cursor, "album", album);
        // The column is read as long and narrowed to int.
        duration = (int) getLong(cursor, "duration", duration);
        hot = (int) getLong(cursor, "hot", hot);
        source = getString(cursor, "source", source);
        // Stored as an integer where nonzero means true; the current flag is passed as 1 or 0 to
        // act as the default.
        hasMv = getLong(cursor, "hasmv", hasMv ? 1 : 0) != 0;
        mvQuality = getString(cursor, "mvquality", mvQuality);
        filePath = getString(cursor, "filepath", filePath);
        fileFormat = getString(cursor, "fileformat", fileFormat);
        fileSize = getLong(cursor, "filesize", fileSize);
        payFlag = (int) getLong(cursor, "payflag", payFlag);
        // When the minfo column is absent or NULL, the default null makes parseResourceInfo return
        // early, so the existing resources are kept.
        parseResourceInfo(getString(cursor, "minfo", null));
    }

    private static long getLong(Cursor cursor, String column, long def) {
        // getColumnIndex returns -1 for a column the cursor lacks.
        int index = cursor.getColumnIndex(column);
        return (index < 0 || cursor.isNull(index)) ? def : cursor.getLong(index);
    }

    private static String getString(Cursor cursor, String column, String def) {
        int index = cursor.getColumnIndex(column);
        return (index < 0 || cursor.isNull(index)) ? def : cursor.getString(index);
    }
}
