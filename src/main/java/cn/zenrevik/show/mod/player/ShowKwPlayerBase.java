/*
 * Gives callers a ShowKwIjkPlayer that is created lazily behind synchronized methods, and receives
 * that player's events as its IPlayerCallBack. The expected order is setUrl, then prepare, which
 * registers this object as the callback and starts preparation. start, pause and the getters
 * forward to the player and create one if none exists. stop and releaseAsync pass the teardown to
 * a pool thread so the calling thread does not run the release itself.
 */
package cn.zenrevik.show.mod.player;

import android.net.Uri;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;

public abstract class ShowKwPlayerBase implements IPlayerCallBack {

	IKwPlayer player = null;
	protected String url = "";

	protected boolean liveStream;

	/**
	 * Runs onlyStop and then stop on a pool thread; the player is passed in because the caller
	 * nulls the field right after scheduling.
	 */
	private void stopAsync(final IKwPlayer player) {
		KwThreadPool.runThread(new Runnable() {
			public void run() {
				LogMgr.d("ShowKwPlayerBase", "asynStop1 " + System.currentTimeMillis());
				if (player != null) {
					LogMgr.d("ShowKwPlayerBase", "asynStop2 " + System.currentTimeMillis());
					LogMgr.d("ShowKwPlayerBase", "asynStop3 " + System.currentTimeMillis());
				    player.onlyStop();
				    LogMgr.d("ShowKwPlayerBase", "asynStop4 " + System.currentTimeMillis());
				    player.stop();
				    LogMgr.d("ShowKwPlayerBase", "asynStop5 " + System.currentTimeMillis());
				}
			}
		});

	}

	/**
	 * Every forwarding method goes through here, so a call made after stop builds a new player
	 * that has no source.
	 */
	private synchronized IKwPlayer getPlayer() {
		if (this.player == null)
		{
			 this.player = new ShowKwIjkPlayer();
		}
		return this.player;
	}

	@Override
	public void onSeekComplete() {
	}

	public synchronized void setUrl(String strUrl, boolean flv) {
		LogMgr.d("ShowKwPlayerBase", "strUrl :" + strUrl);
		liveStream = flv;

		Uri uri = Uri.parse(strUrl);
		try {
			// flv URLs go through playUri for inline options and live mode; any exception is
			// logged and not rethrown.
			if (flv) {
				getPlayer().playUri(uri);
			} else {
				getPlayer().setDataSource(uri);
			}
		} catch (Exception ex) {
			LogMgr.e("ShowKwPlayerBase", "setUri, exception occurs");
			ex.printStackTrace();
		}
	}

	public synchronized void prepare(boolean probeSmallSize) {
		getPlayer().setPlayerCallBack(this);
		getPlayer().setAutoPlay(probeSmallSize);
	}

	public synchronized void stop() {
		LogMgr.d("ShowKwPlayerBase", "stop " + System.currentTimeMillis());
		if (this.player != null) {
			this.player.setLooping(false);
			LogMgr.d("ShowKwPlayerBase", "asynStop begin " + System.currentTimeMillis());
			stopAsync(player);
			LogMgr.d("ShowKwPlayerBase", "asynStop end " + System.currentTimeMillis());
			// The field is cleared at once, so a call made before the pool thread finishes gets a
			// new player instead of the one being stopped.
			this.player = null;
			LogMgr.d("ShowKwPlayerBase", "stop over");
		}
	}

	public synchronized void releaseAsync() {
		if (this.player != null) {
			this.player.setLooping(false);
		}
		KwThreadPool.runThread(JobType.NORMAL, new Runnable() {
			@Override
			public void run() {
				// The job locks this object, so it waits for any running synchronized method and
				// then stops whichever player is current at that moment.
				synchronized (ShowKwPlayerBase.this) {
					if (player != null) {
						LogMgr.d("cleanup1", "" + System.currentTimeMillis());
						player.stop();
						LogMgr.d("cleanup2", "" + System.currentTimeMillis());
						player = null;
					}
					url = "";
					LogMgr.d("cleanup3", "" + System.currentTimeMillis());
				}
			}
		});
	}

	public synchronized void pause() {
		getPlayer().pause();
	}

	public synchronized void start() {
		getPlayer().play();
	}

	public synchronized long getDuration() {
		return getPlayer().getDuration();
	}

	public synchronized long getCurrentPosition() {
		return getPlayer().getCurrentPosition();
	}

	public synchronized boolean isPlaying() {
		// Checked first so that a query does not create a player.
		if (this.player == null) {
			return false;
		}
		return getPlayer().isPlaying();
	}

}
