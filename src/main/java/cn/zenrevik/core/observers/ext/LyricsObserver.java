/*
 * Base class for lyric observers whose callbacks all ignore their arguments, so an unoverridden
 * event has no effect. Four of the callbacks carry a DownloadStatus with their result.
 */
package cn.zenrevik.core.observers.ext;

import android.graphics.Bitmap;
import cn.zenrevik.core.observers.ILyricsObserver;
import cn.zenrevik.mod.lyric.ILyrics;
import cn.zenrevik.mod.lyric.LyricsDefine;

import java.util.List;

/**
 * Empty ILyricsObserver: subclasses override only the lyric events they need.
 */
public class LyricsObserver implements ILyricsObserver {
    @Override
    public void ILyricObserver_Lyrics(LyricsDefine.DownloadStatus state,ILyrics oldOne, ILyrics newOne, boolean fromSaved) {
    }

    @Override
    public void ILyricObserver_SearchList(LyricsDefine.DownloadStatus state,List list) {
    }

    @Override
    public void ILyricObserver_HeadPic(LyricsDefine.DownloadStatus state,Bitmap bmp) {
    }

    @Override
    public void ILyricObserver_BackgroundPic(LyricsDefine.DownloadStatus state,Bitmap bmp,boolean reset) {
    }

    /**
     * Unlike the other callbacks this one gets no DownloadStatus. The default drops bmp and both
     * flags without holding the Bitmap.
     */
    @Override
    public void ILyricObserver_BackgroundPic_Changed(Bitmap bmp, boolean isBlur, boolean displayBlur) {
    }
}
