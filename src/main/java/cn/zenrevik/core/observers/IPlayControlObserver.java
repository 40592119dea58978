/*
 * Callbacks that follow playback: play, pause, continue, and stop, which is flagged when the
 * stopped item is an ad. Others report progress against duration, wave and FFT data, the PreSart,
 * ReadyPlay and RealPlay stages, and buffering start and finish. The rest cover failure with an
 * ErrorCode and a retry flag, plus play mode, current list, mute and volume changes.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.service.PlayDelegate.ErrorCode;

public interface IPlayControlObserver extends IObserverBase {
	void IPlayControlObserver_Play(Music music);

	void IPlayControlObserver_Pause();

	void IPlayControlObserver_Continue();

	void IPlayControlObserver_PlayStop(boolean isAd);

	void IPlayControlObserver_Progress(int play, int duration);

	void IPlayControlObserver_FFTDataReceive(float[] waveData, float[] fftData);

	void IPlayControlObserver_PreSart(Music music, boolean online);

	void IPlayControlObserver_RealPlay(Music music);

	void IPlayControlObserver_ReadyPlay(Music music);

	void IPlayControlObserver_WaitForBuffering();

	void IPlayControlObserver_WaitForBufferingFinish();

	void IPlayControlObserver_PlayFailed(ErrorCode err, boolean canRetry);

	void IPlayControlObserver_ChangePlayMode(int playMode);

	void IPlayControlObserver_ChangeCurList();

	void IPlayControlObserver_SetMute(boolean mute);

	void IPlayControlObserver_SetVolumn(int volumn);


}
