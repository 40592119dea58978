package cn.zenrevik.show.mod.player;

/**
 * Events from an IKwPlayer, registered with setPlayerCallBack. The implementer decides how to
 * react to each one.
 */
public interface IPlayerCallBack {

	/**
	 * 视频准备好时获取视频的宽高信息
	 */
	public abstract void onVideoSizeChanged(int i, int j, int i1, int j1);

	/**
	 * 完成视频准备 可以开始播放
	 */
	public abstract void onVideoStartPlaying();

	/**
	 * 收到广播播流信息 可以开始播放
	 */
	public abstract void onAudioStartPlaying();

	/**
	 * 回调视频播放进度
	 * 
	 * @param progress
	 */
	public abstract void onProgress(int progress);

	/**
	 * 触发播放错误
	 * 
	 */
	public abstract void onEncounteredError();

	/**
	 * 播放器缓冲，判断是否停止播放器
	 * 
	 * @Param percent 缓冲的百分比
	 */
	public abstract void onBuffering(float percent);
	
	/**
	 * 正常停止时
	 */
	public abstract void onPlayerStopped();
	
	/**
	 * 正常暂停时
	 */
	public abstract void onPlayerPaused();
	
	/**
	 * 移动定位完成时
	 */
	public abstract void onSeekComplete();
	
	/**
	 * 播放错误后需要重新播放
	 */
	public abstract void onRestartAuto();

	/**
	 * The stream is prepared and about to play.
	 */
	public abstract void onLivePlayReady();
}
