/*
 * Declares the lyric module's contract: preparing lyrics for a track, receiving lyric, head
 * picture and background results along with their download status, and reading back the current
 * lyrics, bitmaps and search status.
 */
package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * Extends IModuleBase, so each implementation is also an IModuleBase.
 */
public interface ILyricsMgr extends IModuleBase {

    /**
     * 初始化歌词信息
     */
    void prepareLyrics(Music music);

    /**
     * 通知歌词回调
     * 
     * @param backgroundMode 后台模式
     */
    void notifyLyrics(LyricsDefine.DownloadStatus status, ILyrics lyrics, ILyrics finalLyrics, boolean backgroundMode);

    /**
     * 通知头像回调
     */
    Bitmap notifyBitmap(LyricsDefine.DownloadStatus status, final Bitmap bitmap);

    /**
     * 通知背景回调
     * 
     * @param backgroundMode 后台模式
     */
    Bitmap notifyBitmapWithFlag(LyricsDefine.DownloadStatus status, final Bitmap bitmap, boolean backgroundMode);

    /**
     * 获取歌词搜索状态
     */
    LyricsDefine.LyricsSearchStatus getStatus();

    /**
     * 获取当前歌词
     * 
     * @return ILyrics
     */
    ILyrics getLyrics();

    /**
     * 获取当前歌词背景图片
     */
    Bitmap getCurrentBitmap();

    /**
     * 获取当前歌手头像
     */
    Bitmap getCurrentHeadPic();

    /**
     * 设置歌词字号
     */
    void setTextSize(int size);

}
