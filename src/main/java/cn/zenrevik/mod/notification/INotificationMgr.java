package cn.zenrevik.mod.notification;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * The media notification showing the playing song with previous / play-pause / next buttons.
 */
public interface INotificationMgr extends IModuleBase {
    void showNotification(Music music, boolean playing);

    void cancelNotification();
}
