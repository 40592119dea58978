/*
 * Base class for playback observers whose callbacks all return without reading their arguments. A
 * subclass sees only the events it overrides: start, pause, stop, progress, buffering, failure,
 * mode, list, mute and volume changes.
 */
package cn.zenrevik.core.observers.ext;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.service.PlayDelegate.ErrorCode;

/**
 * Empty IPlayControlObserver: subclasses override only the playback events they need.
 */
public class PlayControlObserver implements IPlayControlObserver {
    @Override
    public void IPlayControlObserver_Play(Music music) {
    }

    @Override
    public void IPlayControlObserver_Pause() {
    }

    @Override
    public void IPlayControlObserver_Continue() {
    }

    @Override
    public void IPlayControlObserver_PlayStop(boolean isAd) {
    }

    /**
     * The default ignores both play and duration, so an observer that shows progress has to
     * override this.
     */
    @Override
    public void IPlayControlObserver_Progress(int play, int duration) {
    }

    /**
     * The default neither reads nor keeps the waveData and fftData arrays, so a subclass that
     * needs them later must copy them.
     */
    @Override
    public void IPlayControlObserver_FFTDataReceive(float[] waveData, float[] fftData) {
    }

    /**
     * Called with the music and whether it is online; the name is kept as the interface declares
     * it.
     */
    @Override
    public void IPlayControlObserver_PreSart(Music music, boolean online) {
    }

    @Override
    public void IPlayControlObserver_RealPlay(Music music) {
    }

    @Override
    public void IPlayControlObserver_ReadyPlay(Music music) {
    }

    @Override
    public void IPlayControlObserver_WaitForBuffering() {
    }

    @Override
    public void IPlayControlObserver_WaitForBufferingFinish() {
    }

    /**
     * Doing nothing here means a failure, whether or not canRetry is set, gets no reaction from a
     * subclass that leaves this alone.
     */
    @Override
    public void IPlayControlObserver_PlayFailed(ErrorCode err, boolean canRetry) {
    }

    @Override
    public void IPlayControlObserver_ChangePlayMode(int playMode) {
    }

    @Override
    public void IPlayControlObserver_ChangeCurList() {
    }

    @Override
    public void IPlayControlObserver_SetMute(boolean mute) {
    }

    @Override
    public void IPlayControlObserver_SetVolumn(int volumn) {
    }
}
