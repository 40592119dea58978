/*
 * Loads the now-playing background picture and reports it with sendBackgroundNotice. run sends
 * BEGIN, then loadBackground reads the local cache (foreground mode only) and either shows the
 * cached data through applyCachedBitmap or downloads through fetchBackground. Downloads are gated
 * by isBackgroundAllowed, tried at most twice, and stopped once 15000 ms have passed after an
 * attempt. If nothing downloads, fetchBackground falls back to a local picture in foreground mode,
 * then sends NONE or FAILED according to noPicFound. cancelled is checked between blocking steps,
 * so a cancelled task stops without further notices.
 */
package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.NetworkStateUtil;

/**
 * 背景图片加载处理类
 * 
 */
public class BackgroudPicRunner extends LyricsBaseRunner {
    
    /**
     * Fills the inherited fields. backgroundMode skips cache reads and the settings checks, and
     * relatedMusic is passed to every download.
     */
    public BackgroudPicRunner(Music music, boolean backgroundMode, Music relatedMusic) {
        this.music = music;
        this.backgroundMode = backgroundMode;
        this.relatedMusic = relatedMusic;
    }

    private void loadBackground() {
        LyricsDefine.BitmapInfo bmpInfo = null;
        KwImage imgChild = new KwImage();
        // The image type is set before any cache or download call on this KwImage.
        imgChild.setImageType(LyricsDefine.ImageType.BACKGROUNDPIC);
        // 读取本地缓存
        // 后台歌词图片下载器不需要读取缓存
        if (backgroundMode == false) {
            LogMgr.debug("ajh.lrc", "readBackgroundFromCache background runner");
            bmpInfo = imgChild.loadLocalBackground(music);
        }
        // 判断当前任务是否取消
        if (cancelled) {
            return;
        }
        // Cached data is used only when marked valid. Invalid data is not passed on, so
        // fetchBackground downloads the image afresh.
        boolean cached = bmpInfo != null && bmpInfo.data != null && !bmpInfo.expired;
        if (cached) {
            applyCachedBitmap(bmpInfo, imgChild);
        } else {
            fetchBackground(null, imgChild);
        }
    }

    /**
     * Shows the cached bitmap at once, then still downloads up to twice to refresh the cache
     * through cacheBitmap. The fresh image is only cached; no second notice is sent. If the cached
     * bytes fail to decode, fetchBackground takes over and sends its own result.
     */
    private void applyCachedBitmap(LyricsDefine.BitmapInfo bmpInfo, KwImage imgChild) {
        long startTime;
        Bitmap bitmap;
        if (bmpInfo != null) {
            // 解析为bitmap类型
            bitmap = imgChild.decodeBitmap(bmpInfo.data);
            // 解析失败，调用网络加载
            if (bitmap == null) {
                fetchBackground(null, imgChild);
                return;
            }
            // 发送通知
            LyricsSendNotice.sendBackgroundNotice(music, LyricsDefine.DownloadStatus.SUCCESS, bitmap, backgroundMode);
        }
        // 强制从网络上加载，并写入缓存 超时时间至多15秒
        startTime = System.currentTimeMillis();
        LyricsDefine.BitmapInfo networkBmpInfo = null;
        int retry = 2;
        boolean timeout = false;
        while (networkBmpInfo == null && !timeout) {
            if (retry-- == 0) {
                break;
            }
            // 根据wifi开关决定网络是否加载
            if (isBackgroundAllowed()) {
                // 立即下载图片
                networkBmpInfo = imgChild.downloadBackground(music, backgroundMode, relatedMusic, 1);
                // 如果超时，直接结束下载
                if ((System.currentTimeMillis() - startTime) > 15000L) {
                    timeout = true;
                }
                if (networkBmpInfo != null) {
                    imgChild.cacheBitmap(music, networkBmpInfo.data);
                }
            }
            // 判断当前任务是否取消
            if (cancelled) {
                return;
            }
        }
    }

    private void fetchBackground(LyricsDefine.BitmapInfo bmpInfo, KwImage imgChild) {
        long startTime;
        Bitmap bitmap;
        // 强制从网络上加载，并写入缓存
        startTime = System.currentTimeMillis();
        boolean timeout = false;
        int retry = 2;
        boolean isNetworkImage = false;
        // 如果壁纸已经读取到则跳过网络读取
        LyricsDefine.BitmapInfo networkBmpInfo = bmpInfo;
        // Both callers here pass null for bmpInfo, so the download loop runs; a non-null value
        // would skip downloading.
        while (networkBmpInfo == null && !timeout) {
            if (retry-- == 0) {
                break;
            }
            // 根据wifi开关决定网络是否加载
            if (isBackgroundAllowed()) {
                // 立即下载图片
                networkBmpInfo = imgChild.downloadBackground(music, backgroundMode, relatedMusic, 1);
                // Set once an attempt is made, even if it returned null; saveBitmap below runs
                // whenever this is true.
                isNetworkImage = true;
                // 如果超时，直接结束下载
                if ((System.currentTimeMillis() - startTime) > 15000L) {
                    timeout = true;
                }
            }
            // 判断当前任务是否取消
            if (cancelled) {
                return;
            }
        }
        // 没有在线图片时尝试加载本地缓存
        if (!backgroundMode && networkBmpInfo == null) {
            networkBmpInfo = imgChild.loadLocalPic(music);
        }
        // 判断当前任务是否取消
        if (cancelled) {
            return;
        }
        if (networkBmpInfo != null) {
            // 解析为bitmap类型
            bitmap = imgChild.decodeBitmap(networkBmpInfo.data);
            // 保存网络下载图片到本地
            if (isNetworkImage) {
                imgChild.saveBitmap(music, bitmap);
            }
            // 判断当前任务是否取消
            if (cancelled) {
                return;
            }
            if (bitmap != null) {
                // 发送通知
                LyricsSendNotice.sendBackgroundNotice(music, LyricsDefine.DownloadStatus.SUCCESS, bitmap, backgroundMode);
                return;
            }
        }
        // 加载失败
        if (imgChild.noPicFound) {
            LyricsSendNotice.sendBackgroundNotice(music, LyricsDefine.DownloadStatus.NONE, backgroundMode);
        } else {
            LyricsSendNotice.sendBackgroundNotice(music, LyricsDefine.DownloadStatus.FAILED, backgroundMode);
        }
    }

    /**
     * 壁纸是否应该被加载
     */
    private boolean isBackgroundAllowed() {
        // Foreground mode requires the lyricbk_show setting (default true), plus either WiFi or
        // the 2G/3G picture setting (default false). Background mode skips both checks. In every
        // mode the method returns false when isOnlyWifiConnect reports true.
        if (!backgroundMode) {
            // 设置中壁纸开关开启
            boolean backgroundShow = ConfMgr.getBooleanValue("nowplay", "lyricbk_show", true);
            if (!backgroundShow) {
                return false;
            }
            // WIFI状态或允许2G/3G下载
            boolean wifi = NetworkStateUtil.isWifi()
                    || ConfMgr.getBooleanValue("", "2g3g_fecth_artist_big_picture_enable", false);
            if (!wifi) {
                return false;
            }
        }
        // 仅在WIFI下显示壁纸
        boolean onlyWifiConnect = NetworkStateUtil.isOnlyWifiConnect();
        return !onlyWifiConnect;
    }

    @Override
    public void run() {
        // 回调开始获取背景图片
        if (cancelled == false) {
            LyricsSendNotice.sendBackgroundNotice(music, LyricsDefine.DownloadStatus.BEGIN, backgroundMode);
        }

        // 异常检查
        if (cancelled == false && music == null) {
            LyricsSendNotice.sendBackgroundNotice(music, LyricsDefine.DownloadStatus.FAILED, backgroundMode);
        } else if (cancelled == false) {
            loadBackground();
        }
    }

}
