/*
 * Declares the playback-control module as an IModuleBase, so callers start, steer and query
 * playback through this contract alone. Playback begins from a MusicList with a start index, or
 * from a raw List of FM items with a source string. The other methods pause, resume, step, seek,
 * set volume and mode, and report the list, index, position, duration, buffering and status.
 * Nothing here links methods whose names overlap, so check each one's behaviour in its
 * implementation before using one in place of another.
 */
package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy.Status;

import java.util.List;

public interface IPlayControl extends IModuleBase {

	public abstract void setPlayIndex(int index);

	public abstract void setAutoNext(boolean autoNext);

	public abstract boolean playMusicList(MusicList list);

    public abstract boolean playMusicListAt(MusicList list, int index);

    public abstract void seekTo(int seek);

	public abstract void setRepeat(boolean repeat);

	public abstract void setVolume(int volume);

	public abstract int getPosition();

	public abstract MusicList getPlayList();

	public abstract int getDuration();

	/**
	 * Returns a type nested in PlayProxy, so users of this interface also depend on that service
	 * class.
	 */
	public abstract Status getStatus();

	public abstract Music getCurrentMusic();

	public abstract int getPlayIndex();

	public abstract void stop();

	public abstract boolean isPlaying();

	public abstract boolean isPaused();

	public abstract boolean hasNext();

	/**
	 * Modes are plain ints, and this interface defines none of their values.
	 */
	public abstract int getPlayMode();

	public abstract int getNextIndex();

	public abstract int getBufferPosition();

	public abstract int getListSize();

	public abstract boolean isBuffering();

	public abstract int getPlayedPercent();

	/**
	 * Sets the module up the first time; ModMgr calls it on every getPlayControl.
	 */
	public abstract void prepare(boolean force);

	public abstract PlayDelegate.PlayContent getPlayContent();

	public abstract Music getNowPlayingMusic();

	public abstract MusicList getCurrentList();

	public abstract MusicList getNowPlayingList();

	public abstract MusicList getCurrentMusicList();

	public abstract MusicList getNowPlayingMusicList();

	public abstract int getCurrentIndex();

	/**
	 * Play position of the current song in ms.
	 */
	public abstract int getCurrentPosition();

	public abstract int getVolume();

	public abstract void setPlayMode(int mode);

	public abstract void seek(int position);

	/**
	 * Overloaded with play(List, int, String): a MusicList argument picks this overload at compile
	 * time. loadUrl is an int code whose values are not defined here.
	 */
	public abstract boolean play(MusicList list, int index, int loadUrl);

	public abstract boolean playList(MusicList list, int index, int loadUrl);

	/**
	 * Plays an FM list (FMContent items) from index.
	 */
	public abstract boolean play(List fmList, int index, String source);

	/**
	 * Like the FM play overload, this takes a raw List, so elements that are not FMContent are not
	 * caught when compiling.
	 */
	public abstract boolean playFmList(List fmList, int index, String source);

	public abstract boolean play();

	public abstract boolean continuePlay();

	public abstract boolean resume();

	public abstract void pause();

	public abstract boolean playNext();

	public abstract boolean next();

	public abstract boolean playPrevious();

	public abstract boolean playPre();

	public abstract FMContent getCurrentFm();

	public abstract FMContent getCurrentFmContent();

	public abstract boolean playFm();

	public abstract boolean nextFm();

	public abstract void onMusicUnavailable(int index);

	/**
	 * Raw List again, so the element type is left to the implementation.
	 */
	public abstract void removeMusics(List songs);

}
