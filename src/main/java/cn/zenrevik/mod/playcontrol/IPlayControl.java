package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.service.PlayProxy.Status;

/**
 * Playback control contract over a MusicList, managed through the IModuleBase init/release
 * lifecycle like the other modules.
 */
public interface IPlayControl extends IModuleBase {

	public abstract void setPlayIndex(int index);

	public abstract void setAutoNext(boolean autoNext);

	public abstract boolean playMusicList(MusicList list);

    /**
     * Same as playMusicList, but playback starts at the given position in the list.
     */
    public abstract boolean playMusicListAt(MusicList list, int index);

    public abstract void seekTo(int seek);

	public abstract void setRepeat(boolean repeat);

	public abstract void setVolume(int volume);

	public abstract int getPosition();

	public abstract MusicList getPlayList();

	public abstract int getDuration();

	public abstract Status getStatus();

	public abstract Music getCurrentMusic();

	public abstract int getPlayIndex();

	public abstract void stop();

	public abstract boolean isPlaying();

	public abstract boolean isPaused();

	public abstract boolean hasNext();

	public abstract int getPlayMode();

	public abstract int getNextIndex();

	public abstract int getBufferPosition();

	public abstract int getListSize();

	public abstract boolean isBuffering();

	public abstract int getPlayedPercent();

}
