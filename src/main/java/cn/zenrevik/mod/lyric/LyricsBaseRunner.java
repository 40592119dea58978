/*
 * Base Runnable whose run does nothing; it holds a volatile cancel flag and fields for the music,
 * the related music and the mode.
 */
package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;

public class LyricsBaseRunner implements Runnable {
    public volatile boolean cancelled = false;
    protected Music music = null;
    protected Music relatedMusic = null;
    protected boolean backgroundMode = false;

    @Override
    public void run() {
    }
}
