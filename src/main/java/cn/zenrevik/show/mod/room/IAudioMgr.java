/*
 * Declares the audio module's operations for loading singer lists and requesting more of them,
 * choosing a list type, requesting playback of a singer at a URL, and clearing or stopping, on top
 * of the IModuleBase init and release lifecycle.
 */
package cn.zenrevik.show.mod.room;

import android.content.Context;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.Singer;

public interface IAudioMgr extends IModuleBase {
    
    public void loadRecentSingers(Context context);
    public void setType(int type);
    public int getType();
    public void requestSingerPlay(Singer singer, String url);
    public void requestList();
    public void loadData();
    public void requestMore();
    public void requestFollowList();
    public void clearData();
    public void stop();
}
