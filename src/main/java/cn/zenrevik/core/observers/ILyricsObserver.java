/*
 * Callbacks for lyrics and artwork loading, each tagged with a LyricsDefine.DownloadStatus except
 * the last. They carry the old and new ILyrics with a fromSaved flag, a search result list, a head
 * picture and a background bitmap. A final callback reports a background bitmap change along with
 * two blur flags.
 */
package cn.zenrevik.core.observers;

import android.graphics.Bitmap;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.mod.lyric.ILyrics;
import cn.zenrevik.mod.lyric.LyricsDefine;

import java.util.List;

public interface ILyricsObserver extends IObserverBase {

	void ILyricObserver_Lyrics(LyricsDefine.DownloadStatus state,ILyrics oldOne, ILyrics newOne, boolean fromSaved);
	void ILyricObserver_SearchList(LyricsDefine.DownloadStatus state,final List list);
	void ILyricObserver_HeadPic(LyricsDefine.DownloadStatus state,Bitmap bmp);
	void ILyricObserver_BackgroundPic(LyricsDefine.DownloadStatus state,Bitmap bmp,boolean reset);
	void ILyricObserver_BackgroundPic_Changed(Bitmap bmp, boolean isBlur, boolean displayBlur);
}
