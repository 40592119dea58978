package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IBigBackgroundDownloadObserver;

/**
 * Posted by KwImage.loadLocalBackground: tells background observers how many more pictures the
 * song could still use.
 */
final class KwImage$1 extends MessageManager.Caller {
    final KwImage image;
    final Music music;
    final int remain;

    KwImage$1(KwImage image, Music music, int remain) {
        this.image = image;
        this.music = music;
        this.remain = remain;
    }

    @Override
    public void call() {
        ((IBigBackgroundDownloadObserver) this.ob).onBackgroundDownloadProgress(this.music, this.remain);
    }
}
