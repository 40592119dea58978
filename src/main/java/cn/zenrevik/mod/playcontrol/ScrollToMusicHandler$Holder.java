/*
 * Carries music, list and listener from scrollToMusic through one Message to handleMessage.
 */
package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.bean.Music;

import java.util.List;

class ScrollToMusicHandler$Holder {
	public Music music;
	public List list;
	public ScrollToMusicHandler$OnScrollMusicListener listener;
}
