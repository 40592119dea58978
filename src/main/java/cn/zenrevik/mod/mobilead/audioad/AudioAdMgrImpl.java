package cn.zenrevik.mod.mobilead.audioad;

import android.text.TextUtils;

import cn.zenrevik.core.messagemgr.MessageManager;

import java.io.File;

/**
 * Shows the picture ad that came with a song once the song has played to its end. The picture
 * sits at the bottom of the main screen and does not hold up the next song.
 */
public class AudioAdMgrImpl implements IAudioAdMgr {

    @Override
    public void init() {
    }

    @Override
    public void release() {
        AudioAdUtils.isAdShowing = false;
    }

    @Override
    public boolean isPlayingAd() {
        return AudioAdUtils.isAdShowing;
    }

    /**
     * Only a song with a known duration and a cached ad picture shows the ad; the caller always
     * goes on playing.
     */
    @Override
    public boolean handlePlayEnd(int duration, final SongAdInfo adInfo) {
        if (duration <= 0 || adInfo == null) {
            return false;
        }
        String picPath = adInfo.getPicPath();
        if (TextUtils.isEmpty(picPath) || !new File(picPath).exists()) {
            return false;
        }
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                AudioAdUtils.showBottomAdPic(adInfo);
            }
        });
        return false;
    }
}
