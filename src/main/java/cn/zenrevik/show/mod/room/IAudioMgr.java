package cn.zenrevik.show.mod.room;

import android.content.Context;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.Singer;

/**
 * Module interface for playing a singer's audio from a URL, with start, pause and stop controls.
 */
public interface IAudioMgr extends IModuleBase {
    
    public void initialize( Context context);
    public void setType(int type);
    public void playSinger(Singer singer, String url);
    public void start();
    public void pause();
    public void stop();
}
