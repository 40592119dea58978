/*
 * Declares a charge check for one track and for an index range of a track list, with a
 * quality-change flag and request code, plus a completion callback receiving the list and quality.
 */
package cn.zenrevik.mod.vipnew;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.List;

public interface MusicChargeCheck  {
	public abstract boolean checkCharge(Context context, Music music, boolean changeQuality, int requestCode);

	public abstract boolean checkChargeList(List<Music> list, int startIndex, int endIndex, boolean changeQuality, Quality quality, int requestCode);
	
	public abstract void onCheckFinished(int jumpVersionMode, List<Music> list, Quality quality, int requestCode);
}
