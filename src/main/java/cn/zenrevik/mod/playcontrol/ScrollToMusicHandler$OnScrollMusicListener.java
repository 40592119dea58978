/*
 * Receives the music, its list and its index from List.indexOf, which is -1 if absent.
 */
package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.bean.Music;

import java.util.List;

public interface ScrollToMusicHandler$OnScrollMusicListener {
	public void onScrollMusic(Music music, List list, int index);
}
