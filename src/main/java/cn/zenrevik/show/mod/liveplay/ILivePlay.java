/*
 * Abstract live-room player joining ShowKwPlayerBase with the IModuleBase lifecycle, adding room
 * entry by stream and room id, singer playback, live stop, progress-timer stop and info refresh.
 */
package cn.zenrevik.show.mod.liveplay;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.ShowTransferParams;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.mod.player.ShowKwPlayerBase;

public abstract class ILivePlay extends ShowKwPlayerBase implements IModuleBase {
    public abstract void enterRoom(String streamId, String rid, ShowTransferParams showTransferParams);

    public abstract boolean playSinger(Singer singer, String singerId);

    public abstract void stopLive();

    public abstract void stopProgressTimer();

    public abstract void refreshLiveInfo();
}
