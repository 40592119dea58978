package cn.zenrevik.mvp.iview;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;

import java.util.List;

/**
 * The main screen as MainPresenter drives it: play-control events and the local songs removed
 * after a storage change.
 */
public interface IMainView extends IView {
    void play(Music music);

    void pause();

    void playStop(boolean isStopRadio);

    void playContinue();

    void playWaitForBuffering();

    void playWaitForBufferingFinish();

    void realPlay(Music music);

    void readyPlay(Music music);

    void playFailed(PlayDelegate.ErrorCode errorCode, boolean shouldRetry);

    void onCheckLocalMusicExist(List<Music> musics);
}
