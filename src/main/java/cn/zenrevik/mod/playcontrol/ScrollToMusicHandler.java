/*
 * Coalesces scroll requests on the handler's looper. Each scrollToMusic drops any still-queued
 * request and posts a new one, so the listener gets the latest music with its index in the list.
 */
package cn.zenrevik.mod.playcontrol;

import android.os.Handler;
import android.os.Message;

import cn.zenrevik.base.bean.Music;

import java.util.List;

public class ScrollToMusicHandler extends Handler {
	private void notifyScroll(Music music, List list,
			ScrollToMusicHandler$OnScrollMusicListener listener) {
		if (music == null || list == null || list.isEmpty())
			return;
		// indexOf compares with equals and gives -1 when the music is not in the list.
		int i = list.indexOf(music);
		if (listener != null) {
			listener.onScrollMusic(music, list, i);
		}
	}

	public void scrollToMusic(Music music, List list,
			ScrollToMusicHandler$OnScrollMusicListener listener) {
		if (music == null || list == null || list.isEmpty())
			return;
		ScrollToMusicHandler$Holder holder = new ScrollToMusicHandler$Holder();
		holder.music = music;
		holder.list = list;
		holder.listener = listener;
		// Removing queued what-0 messages keeps only the newest pending request.
		removeMessages(0);
		sendMessage(obtainMessage(0, holder));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ScrollToMusicHandler$Holder holder = (ScrollToMusicHandler$Holder) msg.obj;
			if (holder != null) {
				notifyScroll(holder.music, holder.list, holder.listener);
			}
			// Clearing obj releases the references to the music, list and listener.
			msg.obj = null;
			break;
		}
	}
}
