/*
 * Finds, downloads and stores artist head pictures and lyric background pictures for a Music.
 * Downloads go in two steps: a first request returns either the literal NO_PIC or a CRLF-separated
 * list of picture URLs, and the listed pictures are then fetched through CdnUtils. Head pictures
 * are kept in CacheMgr under a key from buildFileName. Background pictures are written to both a
 * cache directory and a picture directory, under names that begin with an MD5 of that same key,
 * and loadLocalBackground finds them again by that prefix. setImageType must be called before the
 * type-dependent methods, and cancel only affects downloadBackground.
 */
package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.crypt.MD5;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.CdnUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KwImage {
    /**
     * The picture kind this instance works on. It picks the URL builder in downloadHeadPic, the
     * decoding path in decodeBitmap and the key suffix, and it stays null until setImageType is
     * called.
     */
    private LyricsDefine.ImageType imageType;
    /**
     * Set to true when the server answers NO_PIC for this music; nothing in this class resets it.
     */
    public boolean noPicFound = false;
    /**
     * Set by cancel and read only by downloadBackground, before it starts and on every loop step.
     */
    private boolean cancelled = false;
    private static String cacheCategory = "ARTISTPIC_CACHE";
    /**
     * Directory for cached background pictures: directory index 3 from DirUtils, then CacheMgr,
     * then the cache category. It ends in a separator so file names can be appended directly.
     */
    private static final String cacheDir = new StringBuilder().append(DirUtils.getDirectory(3)).append("CacheMgr").append(File.separator).append(cacheCategory).append(File.separator).toString();
    /**
     * Second location for background pictures; saveToCache copies each one here, and
     * loadLocalBackground falls back to it.
     */
    private static final String pictureDir = DirUtils.getDirectory(17);
    /**
     * Rotation counter shared by all instances. When the backgroundChange option is on,
     * loadLocalBackground picks the match at cacheIndex modulo the number of matches and then
     * advances the counter.
     */
    private static int cacheIndex = 0;

    /**
     * Reads a whole file with one read call sized by available(). Returns null when the file is
     * null or absent, or when any Throwable occurs while reading.
     */
    private byte[] readFileBytes(File file) {
        byte[] data;
        if (file != null && KwFileUtils.isExist(file.getPath())) {
            try {
                FileInputStream fis = new FileInputStream(file.getPath());
                try {
                    data = new byte[fis.available()];
                    fis.read(data);
                } finally {
                    fis.close();
                }
            } catch (Throwable th) {
                th.printStackTrace();
                data = null;
            }
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Returns where CacheMgr keeps the head picture stored by saveBytes, since both build the key
     * with buildFileName and HEADPIC. Returns null for a null music or an empty key.
     */
    public static String getCachedHeadPicPath(Music music) {
        if (music != null) {
            String fileName = buildFileName(music, LyricsDefine.ImageType.HEADPIC);
            if (!TextUtils.isEmpty(fileName)) {
                return CacheMgr.getInstance().getFilePath(cacheCategory, fileName);
            }
        }
        return null;
    }

    /**
     * Builds the cache key. When artist and album are both the placeholder strings, when the
     * artist is the placeholder and the album is empty, or when both are empty, it uses the local
     * file name for local files and the song name otherwise; in other cases it uses artist_album.
     * The image type name is then appended. Example: artist A, album B and HEADPIC give A_B_
     * followed by the HEADPIC type name. A null music gives null.
     */
    public static String buildFileName(Music music, LyricsDefine.ImageType imageType) {
        String stringBuffer = null;
        if (music != null) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(music.artist) || !TextUtils.isEmpty(music.album)) {
                if ("未知歌手".equals(music.artist) && "未知专辑".equals(music.album)) {
                    if (music.isLocalFile()) {
                        sb.append(KwFileUtils.getFileNameByPath(music.filePath));
                    } else {
                        sb.append(music.name);
                    }
                } else if ("未知歌手".equals(music.artist) && TextUtils.isEmpty(music.album)) {
                    if (music.isLocalFile()) {
                        sb.append(KwFileUtils.getFileNameByPath(music.filePath));
                    } else {
                        sb.append(music.name);
                    }
                } else if (!TextUtils.isEmpty(music.artist) || !"未知专辑".equals(music.album)) {
                    sb.append(music.artist).append("_").append(music.album);
                } else if (music.isLocalFile()) {
                    sb.append(KwFileUtils.getFileNameByPath(music.filePath));
                } else {
                    sb.append(music.name);
                }
            } else if (music.isLocalFile()) {
                sb.append(KwFileUtils.getFileNameByPath(music.filePath));
            } else {
                sb.append(music.name);
            }
            if (imageType != null) {
                sb.append("_").append(imageType.getTypeName());
            }
            LogMgr.debug("toFileName", sb.toString());
            stringBuffer = sb.toString();
        }
        return stringBuffer;
    }

    /**
     * Writes the data to a temp_ file in the cache directory, copies it into the picture
     * directory, then moves it to its final cache name, so the cache name is used only after the
     * write has finished. On an IOException the temp file is deleted.
     */
    private static void saveToCache(String name, byte[] data) {
        KwFileUtils.mkdir(cacheDir);
        KwFileUtils.mkdir(pictureDir);
        String tmpPath = cacheDir + "temp_" + name;
        String cachePath = cacheDir + name;
        String picturePath = pictureDir + name;
        File tmpFile = new File(tmpPath);
        try {
            tmpFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tmpFile);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            KwFileUtils.fileCopy(tmpFile, new File(picturePath));
            KwFileUtils.fileMove(tmpPath, cachePath, true);
        } catch (IOException e) {
            e.printStackTrace();
            tmpFile.delete();
        }
    }

    /**
     * Decodes the bytes and crops the result from the top-left corner to the screen's aspect
     * ratio. Returns null for empty input, undecodable data or an OutOfMemoryError.
     */
    private Bitmap decodeScaledBitmap(byte[] data) {
        Bitmap bitmap = null;
        if (data != null && data.length != 0) {
            int h = DeviceUtils.HEIGHT;
            int w = DeviceUtils.WIDTH;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Low-end devices decode at half width and half height.
                if (DeviceUtils.LOWER_DEVICE) {
                    options.inSampleSize = 2;
                }
                options.inPurgeable = true;
                options.inInputShareable = true;
                Bitmap bitmap2 = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap2 == null) {
                    bitmap = null;
                } else {
                    int picHeight = bitmap2.getHeight();
                    int picWidth = bitmap2.getWidth();
                    LogMgr.info("歌手大图", "picHeight：" + picHeight + "  picWidth：" + picWidth);
                    // crop the picture to the screen's aspect ratio
                    float residue = (float) picWidth / picHeight - (float) w / h;
                    // Example with a 1080x1920 screen (ratio 0.5625): a 500x1000 picture (ratio
                    // 0.5) is narrower, so its height is cut to 1920*500/1080 = 888, giving
                    // 500x888.
                    if (residue < 0.0f) {
                        bitmap = Bitmap.createBitmap(bitmap2, 0, 0, picWidth, (h * picWidth) / w);
                        // The uncropped source is freed once the cropped copy exists.
                        bitmap2.recycle();
                    } else if (residue > Math.pow(10.0d, -6.0d)) {
                        bitmap = Bitmap.createBitmap(bitmap2, 0, 0, (w * picHeight) / h, picHeight);
                        bitmap2.recycle();
                    } else {
                        bitmap = bitmap2;
                    }
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return bitmap;
    }

    /**
     * Background pictures go through the screen-ratio crop; every other type is decoded at half
     * size. Any error is printed and the method returns null.
     */
    public Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(data)) {
            try {
                if (LyricsDefine.ImageType.BACKGROUNDPIC == getImageType()) {
                    bitmap = decodeScaledBitmap(data);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Reads this type's entry from CacheMgr. An expired entry is still returned, only flagged as
     * expired; null is returned when no data is stored.
     */
    public LyricsDefine.BitmapInfo loadCachedPic(Music music) {
        if (music != null) {
            String fileName = buildFileName(music, this.imageType);
            if (!TextUtils.isEmpty(fileName)) {
                LyricsDefine.BitmapInfo bi = new LyricsDefine.BitmapInfo();
                bi.expired = false;
                bi.data = CacheMgr.getInstance().read(cacheCategory, fileName);
                if (CacheMgr.getInstance().isExpired(cacheCategory, fileName)) {
                    bi.expired = true;
                }
                if (bi.data != null) {
                    return bi;
                }
            }
        }
        return null;
    }

    /**
     * Two-step download: the first GET returns either NO_PIC or a CRLF-separated URL list, and
     * only the first listed URL is fetched, after CdnUtils translation. For a related song the
     * name, id, artist and album come from relatedMusic, but a background picture name still comes
     * from music's file path. A successful result is also stored through saveBytes; every failure
     * returns null.
     */
    public LyricsDefine.BitmapInfo downloadHeadPic(Music music, boolean isRelatedSong, Music relatedMusic) {
        if (music == null || this.imageType == null) {
            return null;
        }
        // A related song without relatedMusic has nothing to build a URL from.
        if (!isRelatedSong || relatedMusic != null) {
            String imageURL = null;
            if (isRelatedSong) {
                if (this.imageType.equals(LyricsDefine.ImageType.HEADPIC)) {
                    imageURL = UrlManagerUtils.getSongSmallPicUrl(relatedMusic.name, relatedMusic.rid, relatedMusic.artist, relatedMusic.album);
                } else if (this.imageType.equals(LyricsDefine.ImageType.BACKGROUNDPIC)) {
                    String picName = KwFileUtils.getFullFileNameByPath(music.filePath);
                    imageURL = UrlManagerUtils.getSongPicUrl(relatedMusic.artistId, relatedMusic.artist, picName);
                }
            } else if (this.imageType.equals(LyricsDefine.ImageType.HEADPIC)) {
                imageURL = UrlManagerUtils.getSongSmallPicUrl(music.name, music.rid, music.artist, music.album);
            } else if (this.imageType.equals(LyricsDefine.ImageType.BACKGROUNDPIC)) {
                String picName2 = KwFileUtils.getFullFileNameByPath(music.filePath);
                imageURL = UrlManagerUtils.getSongPicUrl(music.artistId, music.artist, picName2);
            }
            if (TextUtils.isEmpty(imageURL)) {
                return null;
            }
            HttpSession session = new HttpSession(15000L);
            // The id returned here links the later finish or fail notice to this download.
            long netTraffId = LyricsSendNotice.sendStartNotice(this.imageType);
            HttpResult result = session.get(imageURL);
            if (result == null || !result.isOk()) {
                LyricsSendNotice.sendFailNotice(this.imageType, netTraffId, result, null);
                return null;
            }
            // An empty body is reported as finished with no picture, not as a failure.
            String str = new String(result.data);
            if (TextUtils.isEmpty(str)) {
                LyricsSendNotice.sendFinishNotice(this.imageType, netTraffId);
                return null;
            }
            if (str.equals("NO_PIC")) {
                LyricsSendNotice.sendFinishNotice(this.imageType, netTraffId);
                this.noPicFound = true;
                return null;
            }
            String[] urls = str.split("\\r\\n");
            HttpSession session2 = new HttpSession(15000L);
            // The second request is skipped when the list has no usable first entry; the null
            // result is then reported as a failure.
            HttpResult result2 = (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) ? null : session2.get(CdnUtils.translateImgUrl(urls[0]));
            if (result2 == null || !result2.isOk()) {
                LyricsSendNotice.sendFailNotice(this.imageType, netTraffId, result2, null);
                return null;
            }
            LyricsSendNotice.sendFinishNotice(this.imageType, netTraffId);
            saveBytes(music, result2.data);
            LyricsDefine.BitmapInfo bi = new LyricsDefine.BitmapInfo();
            bi.data = result2.data;
            bi.expired = false;
            return bi;
        }
        return null;
    }

    /**
     * Downloads up to maxCount background pictures that are not yet in the cache directory, saves
     * each with saveToCache, and returns the first one fetched in this call. When nothing new was
     * downloaded, for example because every listed picture was already cached, it falls back to
     * loadLocalBackground. Returns null when cancelled, when no URL can be built, when the list
     * request fails, when the answer is empty or NO_PIC, or when the background option is off for
     * a non-related song.
     */
    public LyricsDefine.BitmapInfo downloadBackground(Music music, boolean isRelatedSong, Music relatedMusic, int maxCount) {
        LyricsDefine.BitmapInfo bi;
        if (this.cancelled) {
            LogMgr.debug("ajh.tes", "downlaod cancel");
            bi = null;
        } else {
            LogMgr.debug("ajh.getPic", "readBackgroudFromNet invoke");
            String imageURL = null;
            LyricsDefine.ImageType type = LyricsDefine.ImageType.BACKGROUNDPIC;
            if (music != null && type != null) {
                if (isRelatedSong) {
                    if (relatedMusic != null) {
                        String picName = KwFileUtils.getFullFileNameByPath(music.filePath);
                        imageURL = UrlManagerUtils.getSongPicUrl(relatedMusic.artistId, relatedMusic.artist, picName);
                    }
                } else {
                    String picName = KwFileUtils.getFullFileNameByPath(music.filePath);
                    imageURL = UrlManagerUtils.getSongPicUrl(music.artistId, music.artist, picName);
                }
                if (TextUtils.isEmpty(imageURL)) {
                    bi = null;
                } else {
                    HttpSession session = new HttpSession(15000L);
                    long netTraffId = LyricsSendNotice.sendStartNotice(type);
                    LogMgr.error("ajh.获取图片url", "imageURL:  " + imageURL);
                    HttpResult result = session.get(imageURL);
                    if (result != null && result.isOk()) {
                        String str = null;
                        try {
                            str = new String(result.data);
                        } catch (OutOfMemoryError e) {
                            // handled below like an empty answer
                        }
                        if (TextUtils.isEmpty(str)) {
                            LyricsSendNotice.sendFinishNotice(type, netTraffId);
                            LogMgr.error("ajh.getPic", "url is null");
                            bi = null;
                        } else if (str.equals("NO_PIC")) {
                            LyricsSendNotice.sendFinishNotice(type, netTraffId);
                            this.noPicFound = true;
                            LogMgr.error("ajh.getPic", "no pic about " + music.artist);
                            bi = null;
                        } else {
                            String[] urls = str.split("\\r\\n");
                            // Example: maxCount 5 with 3 listed URLs downloads at most 3 pictures.
                            if (urls.length < maxCount) {
                                maxCount = urls.length;
                            }
                            if (!this.cancelled) {
                                List<String> handledUrls = new ArrayList<>();
                                int count = 0;
                                HttpResult firstResult = null;
                                // download at most maxCount pictures that are not cached yet
                                for (int index = 0; count < maxCount && index < urls.length; index++) {
                                    // Checked on every step, so turning the background option off
                                    // stops a running download; related songs ignore the option.
                                    if (!ConfMgr.getBooleanValue("", "key_pref_background", false) && !isRelatedSong) {
                                        LogMgr.debug("hello", "downlaod cancel,no background option be");
                                        return null;
                                    }
                                    if (this.cancelled) {
                                        LogMgr.debug("ajh.tes", "downlaod cancel");
                                        return null;
                                    }
                                    if (urls != null && urls.length != 0 && !TextUtils.isEmpty(urls[index])) {
                                        LogMgr.error("ajh.getPic", "i " + index + "; count " + count + " urls[" + index + "]：" + urls[index]);
                                        // The MD5 of buildFileName is the prefix
                                        // loadLocalBackground matches on, and the MD5 of the URL
                                        // keeps different pictures of the same music apart. A file
                                        // that already exists under this name is not fetched
                                        // again.
                                        String picName = MD5.encode(buildFileName(music, type)) + "_" + MD5.encode(urls[index]) + ".kpg";
                                        File picFile = new File(cacheDir, picName);
                                        if (!handledUrls.contains(urls[index]) && !picFile.exists()) {
                                            LogMgr.debug("ajh.getPic", "文件不存在，重新下载");
                                            HttpSession picSession = new HttpSession(15000L);
                                            picSession.setTimeout(15000L);
                                            HttpResult picResult = picSession.get(CdnUtils.translateImgUrl(urls[index]));
                                            if (picResult != null && picResult.isOk()) {
                                                // Only the first picture fetched in this call is
                                                // kept and returned; later ones are only written to
                                                // disk.
                                                if (count == 0) {
                                                    firstResult = picResult;
                                                }
                                                count++;
                                                // A finish notice is sent under the same id for each
                                                // saved picture.
                                                LyricsSendNotice.sendFinishNotice(type, netTraffId);
                                                saveToCache(picName, picResult.data);
                                            }
                                            LogMgr.debug("ajh.getPic", "文件下载完成");
                                        }
                                    }
                                }
                                if (firstResult != null && firstResult.isOk()) {
                                    bi = new LyricsDefine.BitmapInfo();
                                    bi.data = firstResult.data;
                                    bi.expired = false;
                                    return bi;
                                }
                                // Reached when no picture was newly downloaded; the fail notice
                                // receives the null result.
                                LyricsSendNotice.sendFailNotice(type, netTraffId, firstResult, null);
                                return loadLocalBackground(music);
                            }
                            LogMgr.debug("ajh.tes", "downlaod cancel");
                            bi = null;
                        }
                    } else {
                        LyricsSendNotice.sendFailNotice(type, netTraffId, result, null);
                        bi = null;
                    }
                }
            } else {
                bi = null;
            }
        }
        return bi;
    }

    /**
     * Builds a path in directory index 17 from filtered artist, album or file names. Head pictures
     * use [artist_]album_ab.kpg for SMALL_ALBUM and artist.kpg otherwise. Other types use the
     * artist plus _big.kpg, _big_land.kpg or _big_pic.kpg depending on PIC_TYPE, and a null type
     * gets _big_pic.kpg. When artist and album are both the placeholders, the local file name
     * replaces the artist. Returns null for a null music, an empty directory or a missing required
     * name.
     */
    public String getLocalPicPath(Music music, KwImage$PIC_TYPE type) {
        String path = null;
        StringBuffer buffer = new StringBuffer();
        if (music != null) {
            String directory = DirUtils.getDirectory(17);
            if (!TextUtils.isEmpty(directory)) {
                buffer.append(directory);
                if (this.imageType == LyricsDefine.ImageType.HEADPIC) {
                    if (KwImage$PIC_TYPE.SMALL_ALBUM == type) {
                        if (!TextUtils.isEmpty(music.artist)) {
                            buffer.append(StringUtils.filterForFile(music.artist)).append("_");
                        }
                        // SMALL_ALBUM needs an album; without one there is no path.
                        if (TextUtils.isEmpty(music.album)) {
                            return null;
                        }
                        buffer.append(StringUtils.filterForFile(music.album));
                        buffer.append("_ab.kpg");
                    } else {
                        if ("未知歌手".equals(music.artist) && "未知专辑".equals(music.album)) {
                            String fileName = KwFileUtils.getFileNameByPath(music.filePath);
                            if (TextUtils.isEmpty(fileName)) {
                                return null;
                            }
                            buffer.append(StringUtils.filterForFile(fileName));
                        } else {
                            if (TextUtils.isEmpty(music.artist)) {
                                return null;
                            }
                            buffer.append(StringUtils.filterForFile(music.artist));
                        }
                        buffer.append(".kpg");
                    }
                } else {
                    if ("未知歌手".equals(music.artist) && "未知专辑".equals(music.album)) {
                        String fileName = KwFileUtils.getFileNameByPath(music.filePath);
                        if (TextUtils.isEmpty(fileName)) {
                            return null;
                        }
                        buffer.append(StringUtils.filterForFile(fileName));
                    } else {
                        if (TextUtils.isEmpty(music.artist)) {
                            return null;
                        }
                        buffer.append(StringUtils.filterForFile(music.artist));
                    }
                    if (KwImage$PIC_TYPE.BIG_PORTARIT == type) {
                        buffer.append("_big.kpg");
                    } else if (KwImage$PIC_TYPE.BIG_LANDSCAPE == type) {
                        buffer.append("_big_land.kpg");
                    } else {
                        buffer.append("_big_pic.kpg");
                    }
                }
                path = buffer.toString();
            }
        }
        return path;
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Writes the bitmap to the default local path for the current type, the same path loadLocalPic
     * tries first.
     */
    public void saveBitmap(Music music, Bitmap bitmap) {
        if (music != null && bitmap != null) {
            String filePath = getLocalPicPath(music, (KwImage$PIC_TYPE) null);
            ImageUtils.saveBitmap(filePath, bitmap);
        }
    }

    /**
     * Stores the bytes in CacheMgr under buildFileName with this instance's type, using the
     * artist-picture category's expiry settings. loadCachedPic and getCachedHeadPicPath read the
     * same key.
     */
    public void saveBytes(Music music, byte[] data) {
        String fileName = buildFileName(music, this.imageType);
        if (!TextUtils.isEmpty(fileName)) {
            CacheMgr.getInstance().cache(cacheCategory, CacheCategoryNames.CATEGORY_ARTISTPIC_TYPE.getTimeType(), CacheCategoryNames.CATEGORY_ARTISTPIC_TYPE.getTimeValue(), fileName, data);
        }
    }

    public void setImageType(LyricsDefine.ImageType imageType) {
        this.imageType = imageType;
    }

    /**
     * Same as downloadHeadPic for the song itself. With a BACKGROUNDPIC type it fetches one
     * background picture through the same two-step path.
     */
    public LyricsDefine.BitmapInfo loadHeadPic(Music music) {
        return downloadHeadPic(music, false, null);
    }

    public LyricsDefine.ImageType getImageType() {
        return this.imageType;
    }

    /**
     * Looks for files whose names start with the MD5 of the music's background key, first in the
     * cache directory and then, if that gave no bytes, in the picture directory. With the
     * backgroundChange option off the first match is used; with it on, the shared cacheIndex
     * rotates through the matches. Example: with 3 matches and cacheIndex 4, it picks the match at
     * index 1 and leaves cacheIndex at 5.
     */
    public LyricsDefine.BitmapInfo loadLocalBackground(Music music) {
        LogMgr.debug("ajh.getPic", "readBackgrounFromLocal invoke");
        KwFileUtils.mkdir(cacheDir);
        KwFileUtils.mkdir(pictureDir);
        String name_prefix = MD5.encode(buildFileName(music, LyricsDefine.ImageType.BACKGROUNDPIC));
        File dir = new File(cacheDir);
        File localPic = new File(pictureDir);
        List<File> tmpList = new ArrayList<>();
        byte[] data = null;
        if (dir.exists()) {
            File[] localImgs = dir.listFiles();
            if (localImgs != null && localImgs.length > 0) {
                for (File f : localImgs) {
                    if (f.getName().startsWith(name_prefix)) {
                        tmpList.add(f);
                    }
                }
            }
            if (tmpList.size() > 0) {
                LogMgr.debug("ajh.getpic", "在cache目录下找到了 size: " + tmpList.size() + "index: " + cacheIndex);
                if (!ConfMgr.getBooleanValue("", "backgroundChange", false)) {
                    data = readFileBytes(tmpList.get(0));
                } else {
                    File f2 = tmpList.get(cacheIndex % tmpList.size());
                    data = readFileBytes(f2);
                    cacheIndex++;
                }
            }
            // Fewer than five cached matches triggers a background-observer message that carries
            // the music and the number missing; with 2 matches, remain is 3.
            int remain = 5 - tmpList.size();
            if (tmpList.size() < 5) {
                MessageManager.getInstance().sendNow(MessageID.OBSERVER_BACKGROUND, new KwImage$1(this, music, remain));
            }
        }
        // Matches from the picture directory are appended to the same list, which may already hold
        // matches from the cache directory.
        if (data == null && localPic.exists()) {
            File[] localImgs2 = localPic.listFiles();
            if (localImgs2 != null && localImgs2.length > 0) {
                for (File f3 : localImgs2) {
                    if (f3.getName().startsWith(name_prefix)) {
                        tmpList.add(f3);
                    }
                }
            }
            if (tmpList.size() > 0) {
                LogMgr.debug("ajh.getpic", "在picture目录下找到了");
                if (!ConfMgr.getBooleanValue("", "backgroundChange", false)) {
                    data = readFileBytes(tmpList.get(0));
                } else {
                    File f4 = tmpList.get(cacheIndex % tmpList.size());
                    data = readFileBytes(f4);
                    cacheIndex++;
                }
            }
        }
        if (data != null) {
            LyricsDefine.BitmapInfo bi = new LyricsDefine.BitmapInfo();
            bi.expired = false;
            bi.data = data;
            // The shared counter is set back to zero once it equals this bound; the data is
            // returned either way.
            if (cacheIndex == 1073741823) {
                cacheIndex = 0;
                return bi;
            }
            return bi;
        }
        LogMgr.error("ajh.getPic", "未找到本地缓存");
        return null;
    }

    /**
     * Decodes the bytes for the current type, writes the bitmap to the default local path and
     * frees it. Undecodable bytes give a null bitmap, which saveBitmap ignores.
     */
    public void cacheBitmap(Music music, byte[] bytes) {
        Bitmap bm = decodeBitmap(bytes);
        saveBitmap(music, bm);
        if (bm != null) {
            bm.recycle();
        }
    }

    /**
     * Reads the default local path for the current type; for head pictures it also tries the
     * SMALL_ALBUM picture if that fails. Returns null when neither file yields bytes.
     */
    public LyricsDefine.BitmapInfo loadLocalPic(Music music) {
        if (music == null) {
            return null;
        }
        String filePath = getLocalPicPath(music, (KwImage$PIC_TYPE) null);
        byte[] bytes = KwFileUtils.fileReadBytes(filePath);
        if (bytes == null) {
            if (this.imageType == LyricsDefine.ImageType.HEADPIC) {
                filePath = getLocalPicPath(music, KwImage$PIC_TYPE.SMALL_ALBUM);
                bytes = KwFileUtils.fileReadBytes(filePath);
            }
            if (bytes == null) {
                return null;
            }
        }
        LyricsDefine.BitmapInfo bi = new LyricsDefine.BitmapInfo();
        bi.expired = false;
        bi.data = bytes;
        return bi;
    }
}
