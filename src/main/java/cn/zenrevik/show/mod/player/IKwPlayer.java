/*
 * Abstraction over a media player: callers give it a Uri, control playback, and receive events
 * through IPlayerCallBack.
 */
package cn.zenrevik.show.mod.player;

import android.net.Uri;

public interface IKwPlayer {

	public abstract void setAutoPlay(boolean autoPlay);

	/**
	 * Declares IOException so an implementation may fail while opening the source.
	 */
	public abstract void setDataSource(Uri uri) throws java.io.IOException;

	/**
	 * 设置播放回调
	 * 
	 * @param iPlayerCallBack
	 */
	public abstract void setPlayerCallBack(IPlayerCallBack iPlayerCallBack);

	/**
	 * 根据url进行播放和async
	 * 
	 * @param uri
	 *            播放地址({@link Uri })
	 */
	public abstract void playUri(Uri uri);

	public abstract void setLooping(boolean b);

	public abstract boolean isPlaying();

	/**
	 * 回调进度时要用到
	 * 
	 * @return
	 */
	public abstract long getCurrentPosition();

	public abstract void stop();

	/**
	 * 回调进度时要用到
	 * 
	 * @return
	 */
	public abstract long getDuration();

	public abstract void pause();

	public abstract void onlyStop();
	
	public abstract void play();
}
