/*
 * Static navigation helpers reached through the MainActivity singleton. The album and song-list
 * helpers forward to one shared routine with their own type codes. Both MV helpers forward to a
 * private routine and differ only in the boolean they pass. A process-wide URL slot is written and
 * read through a setter and getter pair.
 */
package cn.zenrevik.base.util;

import android.content.Intent;
import android.net.Uri;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.MainActivity;

import java.util.List;

public class JumperUtils {

	/**
	 * Static, so the value is shared by all callers and stays until setmPUshLoadUrl replaces it.
	 * It starts as null.
	 */
	private static String mPUshLoadUrl = null;

	/**
	 * The URL is handed to the system as an ACTION_VIEW intent, which lets whatever app handles
	 * the URI open it. Unlike jumptoMine, this method does not check MainActivity.getInstance()
	 * for null before calling startActivity.
	 */
	public static void JumpToDefaultWeb(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		MainActivity.getInstance().startActivity(intent);
	}

	public static void JumpToQukuAlbum(final String id, final String name,
			final String image) {
		JumpToQuku(id, "13", name, image);
	}

	private static void JumpToQuku(String id, String type, String name,
			String image) {
	}

	public static void JumpToQukuSongList(final String id, final String name,
			final String image) {
		JumpToQuku(id, "8", name, image);
	}

	public static void JumpToSearch(String name, boolean isUp) {
	}

	public static void JumpToTab(final int flag) {
	}

	public static void JumpToWebView(String url) {
	}

	public static String getmPUshLoadUrl() {
		return mPUshLoadUrl;
	}

	private static void jumpToMVFragment(Music music, List<Music> musicList,
			boolean isDownloadedList) {
	}

	public static void jumpToMVFragment(Music music, List<Music> musicList) {
		jumpToMVFragment(music, musicList, false);
	}

	public static void jumpToMVFragmentFromDownloadedList(Music music,
			List<Music> musicList) {
		jumpToMVFragment(music, musicList, true);
	}

	public static void jumptoMine() {
		// Returns early when the activity singleton has not been set.
		if (MainActivity.getInstance() == null) {
			return;
		}
	}

	public static void setmPUshLoadUrl(String pUshLoadUrl) {
		mPUshLoadUrl = pUshLoadUrl;
	}
}
