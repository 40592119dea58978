/*
 * Watches the app's network-state messages for one NetPlayCtrl and, when the network becomes
 * available, starts a new play download for that control's current track. attach registers the
 * observer with MessageManager. The first available-network event calls restartDownload, which
 * detaches at once and then reads and writes the control's download fields directly.
 */
package cn.zenrevik.service.kwplayer;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.downloader.DownloadMgr;

/**
 * Attached by NetPlayCtrl when its download failed during playback: once the network is back it
 * starts the download of the same track again (it resumes the partial file) and detaches.
 */
public class NetPlayCtrl$NetWorkStateChangeTool {
    private final NetPlayCtrl ctrl;
    /**
     * Keeps attach and detach idempotent, so the observer is registered at most once and never
     * removed twice.
     */
    private boolean attached;

    private final AppObserver appObserver = new AppObserver() {
        public void IAppObserver_NetworkStateChanged(boolean avaliable, boolean wifi) {
            if (avaliable) {
                restartDownload();
            }
        }
    };

    public NetPlayCtrl$NetWorkStateChangeTool(NetPlayCtrl ctrl) {
        this.ctrl = ctrl;
    }

    public void attach() {
        if (!attached) {
            attached = true;
            MessageManager.getInstance().attachObserver(MessageID.OBSERVER_APP, appObserver);
        }
    }

    public void detach() {
        if (attached) {
            attached = false;
            MessageManager.getInstance().detachObserver(MessageID.OBSERVER_APP, appObserver);
        }
    }

    void restartDownload() {
        detach();
        // Because detach runs first, each attach serves one event even when this returns early:
        // the download has not failed, there is no track, or a task id is already set.
        if (!ctrl.downFailed || ctrl.music == null || ctrl.downTaskID > 0) {
            return;
        }
        ctrl.downTaskID = DownloadMgr.getInstance(DownloadProxy.DownGroup.MUSIC).addTask(ctrl.music,
                DownloadProxy.DownType.PLAY, ctrl.quality, ctrl, ctrl.msgHandler.getHandler());
    }
}
