/*
 * Loads the artist head picture and reports it with sendHeadPicNotice. run sends BEGIN.
 * loadHeadPic then returns a bundled drawable for tracks with rid ≤ 0; otherwise it reads the
 * KwImage cache and either uses it through applyCachedHeadPic or downloads through fetchHeadPic.
 * Downloads need only isDownloadAllowed, are tried at most twice, and stop once 15000 ms have
 * passed after an attempt. A failed download falls back to loadLocalPic in every mode, and
 * cancelled is checked between blocking steps.
 */
package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;

public class HeadPicRunner extends LyricsBaseRunner {
    public HeadPicRunner(Music music) {
        this.music = music;
    }

    @Override
    public void run() {
        // 回调开始获取头像
        if (cancelled == false) {
            LyricsSendNotice.sendHeadPicNotice(music, LyricsDefine.DownloadStatus.BEGIN);
        }

        // 异常检查
        if (cancelled == false && music == null) {
            LyricsSendNotice.sendHeadPicNotice(music, LyricsDefine.DownloadStatus.FAILED);
        } else if (cancelled == false) {
            loadHeadPic();
        }
    }

    /**
     * 加载头像
     */
    private void loadHeadPic() {
        // Tracks with rid of 0 or below get the bundled drawable as a SUCCESS, without cache or
        // network. music is non-null here because run handles null first.
        if (music != null && music.rid <= 0L) {
            LyricsSendNotice.sendHeadPicNotice(music, LyricsDefine.DownloadStatus.SUCCESS,
                    BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.music_loacl_bg));
            return;
        }

        LyricsDefine.BitmapInfo bmpInfo = null;
        KwImage imgChild = new KwImage();
        imgChild.setImageType(LyricsDefine.ImageType.HEADPIC);
        // 读取本地缓存
        bmpInfo = imgChild.loadCachedPic(music);
        // 判断当前任务是否取消
        if (cancelled) {
            return;
        }
        // An expired or empty cache entry goes to fetchHeadPic.
        boolean cached = bmpInfo != null && bmpInfo.data != null && !bmpInfo.expired;
        if (cached) {
            applyCachedHeadPic(bmpInfo, imgChild);
        } else {
            fetchHeadPic(bmpInfo, imgChild);
        }
    }

    /**
     * 缓存命中
     */
    private void applyCachedHeadPic(LyricsDefine.BitmapInfo bmpInfo, KwImage imgChild) {
        long startTime;
        Bitmap bitmap;
        if (bmpInfo != null) {
            // 解析为bitmap类型
            bitmap = imgChild.decodeBitmap(bmpInfo.data);
            // 解析失败，调用网络加载
            if (bitmap == null) {
                fetchHeadPic(null, imgChild);
                return;
            }
            // 发送通知
            LyricsSendNotice.sendHeadPicNotice(music, LyricsDefine.DownloadStatus.SUCCESS, bitmap);
        }
        // 强制从网络上加载，并写入缓存 超时时间至多15秒
        startTime = System.currentTimeMillis();
        boolean timeout = false;
        LyricsDefine.BitmapInfo networkBmphBmpInfo = null;
        int retry = 2;
        while (networkBmphBmpInfo == null && !timeout) {
            // retry goes 2→1→0, allowing two passes, and a pass where downloading is disallowed
            // still spends one.
            if (retry-- == 0) {
                break;
            }
            // 根据wifi开关决定网络是否加载
            if (isDownloadAllowed()) {
                networkBmphBmpInfo = imgChild.loadHeadPic(music);
                // 如果超时，直接结束下载
                if ((System.currentTimeMillis() - startTime) > 15000L) {
                    timeout = true;
                }
            }
            if (networkBmphBmpInfo != null) {
                imgChild.cacheBitmap(music, networkBmphBmpInfo.data);
            }
            // 判断当前任务是否取消
            if (cancelled) {
                return;
            }
        }
    }

    /**
     * Downloads first, then falls back to loadLocalPic. The notice is SUCCESS for a decodable
     * bitmap, otherwise NONE when noPicFound is set, otherwise FAILED.
     */
    private void fetchHeadPic(LyricsDefine.BitmapInfo bmpInfo, KwImage imgChild) {
        // 强制从网络上加载，并写入缓存
        long startTime = System.currentTimeMillis();
        boolean timeout = false;
        int retry = 2;
        LyricsDefine.BitmapInfo networkBmpInfo = null;
        boolean isNetworkImage = false;
        while (networkBmpInfo == null && !timeout) {
            if (retry-- == 0) {
                break;
            }
            // 根据wifi开关决定网络是否加载
            if (isDownloadAllowed()) {
                networkBmpInfo = imgChild.loadHeadPic(music);
                // Marks that a download was tried, even if it returned null, so saveBitmap below
                // runs whenever at least one attempt happened.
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
        // Unlike the background runner, this fallback runs in background mode as well.
        if (networkBmpInfo == null) {
            networkBmpInfo = imgChild.loadLocalPic(music);
        }
        // 判断当前任务是否取消
        if (cancelled) {
            return;
        }
        if (networkBmpInfo != null) {
            // 解析为bitmap类型
            Bitmap bitmap = imgChild.decodeBitmap(networkBmpInfo.data);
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
                LyricsSendNotice.sendHeadPicNotice(music, LyricsDefine.DownloadStatus.SUCCESS, bitmap);
                return;
            }
        }
        // 加载失败
        if (imgChild.noPicFound) {
            LyricsSendNotice.sendHeadPicNotice(music, LyricsDefine.DownloadStatus.NONE);
        } else {
            LyricsSendNotice.sendHeadPicNotice(music, LyricsDefine.DownloadStatus.FAILED);
        }
    }

    /**
     * Only the isOnlyWifiConnect check applies; no user settings are read here.
     */
    private boolean isDownloadAllowed() {
        boolean onlyWifiConnect = NetworkStateUtil.isOnlyWifiConnect();
        return !onlyWifiConnect;
    }
}
