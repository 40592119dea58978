/*
 * Connects player events and removable-storage broadcasts to the main view. attachView(IMainView)
 * registers the play-control observer with MessageManager and clear() detaches it; each observer
 * event is passed to the view only while one is attached. ScanReceiver splits storage broadcasts
 * into two paths. Mount or attach events schedule a rescan of the scan roots and local music.
 * Every other action stops local playback and calls scanLocalMusic, which prunes dead songs on a
 * pool thread and posts the removed songs back to the view. registerScanReceiver and
 * unregisterScanReceiver are meant to be called as a pair from the activity.
 */
package cn.zenrevik.mvp.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.mvp.iview.IMainView;
import cn.zenrevik.mvp.iview.IView;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter {

    /**
     * A single receiver instance is used for both registrations, so one unregisterReceiver call
     * removes both of them.
     */
    private ScanReceiver scanReceiver = new ScanReceiver(this);

    /**
     * Returns the sticky intent, or null, that the second registerReceiver call gives back; the
     * USB-only registration's result is discarded.
     */
    public Intent registerScanReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_EJECT");
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED_COAGENT");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED_COAGENT");
        // With a data scheme set, this filter matches only intents that carry a file: URI. Media
        // mount and unmount broadcasts carry the volume path this way, and onReceive reads that
        // path back.
        intentFilter.addDataScheme("file");
        // USB device broadcasts carry no data URI, so they are matched by a filter without a scheme.
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        activity.registerReceiver(scanReceiver, usbFilter);
        return activity.registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * Every callback checks getView() first because player events can still arrive after the view
     * is detached but before clear() removes this observer.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Play(Music song) {
            if (getView() != null) {
                ((IMainView) getView()).play(song);
            }
        }

        @Override
        public void IPlayControlObserver_Pause() {
            if (getView() != null) {
                ((IMainView) getView()).pause();
            }
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean isStopRadio) {
            if (getView() != null) {
                ((IMainView) getView()).playStop(isStopRadio);
            }
        }

        @Override
        public void IPlayControlObserver_Continue() {
            if (getView() != null) {
                ((IMainView) getView()).playContinue();
            }
        }

        @Override
        public void IPlayControlObserver_WaitForBuffering() {
            if (getView() != null) {
                ((IMainView) getView()).playWaitForBuffering();
            }
        }

        @Override
        public void IPlayControlObserver_WaitForBufferingFinish() {
            if (getView() != null) {
                ((IMainView) getView()).playWaitForBufferingFinish();
            }
        }

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            if (getView() != null) {
                ((IMainView) getView()).realPlay(music);
            }
        }

        @Override
        public void IPlayControlObserver_ReadyPlay(Music music) {
            if (getView() != null) {
                ((IMainView) getView()).readyPlay(music);
            }
        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode errorCode, boolean shouldRetry) {
            if (getView() != null) {
                ((IMainView) getView()).playFailed(errorCode, shouldRetry);
            }
        }
    };

    @Override
    public void clear() {
        // super.clear() runs first and the observer is removed after it; the view-null checks
        // cover any event that arrives in between.
        super.clear();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    @Override
    public void attachView(IView view) {
        // Casts the view and routes to the IMainView overload so that the observer is attached; a
        // view that is not an IMainView throws ClassCastException here.
        attachView((IMainView) view);
    }

    public void unregisterScanReceiver(Activity activity) {
        try {
            // Throws IllegalArgumentException if the receiver is not registered, for example after
            // a second call; the catch keeps that from crashing the activity.
            activity.unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While true, a new scanLocalMusic request is dropped, not queued. It is set on
     * the calling thread and cleared on the worker thread.
     */
    volatile boolean scanning;

    /**
     * Removes local songs whose files are missing, unreadable or inside the given path,
     * and reports the removed songs to the view.
     */
    public void scanLocalMusic(final String path) {
        // A call made while a scan is running returns at once, so a burst of eject and removed
        // broadcasts triggers only one pass.
        if (!scanning) {
            scanning = true;
            KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
                @Override
                public void run() {

                    // The canonical form lets fileInDir compare against the resolved directory.
                    // path is null when the broadcast had no data URI, such as a USB detach.
                    String dir = KwFileUtils.getCanonicalPath(path);
                    MusicList localMusicList = ModMgr.getListMgr().getList(ListType.LIST_LOCAL_ALL.getKey());

                    final List<Music> musics = new ArrayList<>();
                    if (localMusicList != null && !localMusicList.isEmpty()) {
                        if (!localMusicList.isEmpty()) {
                            for (int i = 0, len = localMusicList.size(); i < len; i++) {
                                try {
                                    // file stays null for an empty filePath, so a song with no
                                    // path is always selected for removal.
                                    File file = null;
                                    String localPath = localMusicList.get(i).filePath;
                                    if (!TextUtils.isEmpty(localPath)) {
                                        file = new File(localPath);
                                    }
                                    // A song is selected if it is missing, unreadable or under
                                    // dir. For example, with dir "/mnt/usb", the song
                                    // "/mnt/usb/a.mp3" is selected even if it is still readable.
                                    if (file == null || !file.exists() || !file.canRead() || KwFileUtils.fileInDir(dir, localPath)) {
                                        musics.add(localMusicList.get(i));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }


                        if (musics.size() > 0) {
                            try {
                                // Deletes from the local list first and then from
                                // "list.temporary", so the removed songs leave both lists. A
                                // NullPointerException from either manager is swallowed, and the
                                // view is still notified below.
                                ModMgr.getLocalMgr().deleteLocalMusic(localMusicList, musics, true);
                                ModMgr.getListMgr().removeMusics("list.temporary", musics);
                            } catch (NullPointerException e) {

                            }
                            // The result goes through MessageManager.postNow so the view callback
                            // is run by MessageManager rather than inline on the pool thread.
                            MessageManager.getInstance().postNow(new MessageManager.Runner() {
                                @Override
                                public void call() {
                                    if (getView() != null) {
                                        ((IMainView) getView()).onCheckLocalMusicExist(musics);
                                    }
                                }
                            });
                        }
                    }
                    // Cleared after the whole pass, including when nothing was removed, so the
                    // next broadcast can start a new scan.
                    scanning = false;
                }
            });
        }
    }

    public void onReset() {

    }

    public void attachView(IMainView view) {
        super.attachView(view);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    private static class ScanReceiver extends BroadcastReceiver {
        /**
         * The static nested class holds the presenter explicitly rather than as an implicit outer
         * reference.
         */
        private MainPresenter presenter;

        public ScanReceiver(MainPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only media broadcasts filtered by the file scheme carry data; USB device intents
            // give a null path.
            final String path = intent.getData() == null ? null : intent.getData().getPath();

            if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || "android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action) || "android.intent.action.MEDIA_MOUNTED_COAGENT".equals(action)) {
                // The flag is false while the scan roots are being rebuilt and is set true again
                // once getScanRoot has run.
                SDCardUtils.isGetScanRoot = false;
                ToastUtil.show("正在扫描新设备，请稍等...");

                // The rescan waits 1000 ms, which gives the newly mounted volume time before it is
                // scanned.
                MessageManager.getInstance().postDelayed(1000, new MessageManager.Runner() {
                    @Override
                    public void call() {
                        // Rescan the storage roots once the new device has been mounted
                        SDCardUtils.getScanRoot(path);
                        SDCardUtils.isGetScanRoot = true;
                        ModMgr.getLocalMgr().scanMusic();
                    }
                });
            } else {
                // Eject, removal, unmount, bad removal, detach and the unmount coagent action all
                // land here. Playback is stopped only when the current song is a local file that
                // is playing. The STOP ordinal is then broadcast for that song.
                if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING && ModMgr.getPlayControl().getNowPlayingMusic() != null && ModMgr.getPlayControl().getNowPlayingMusic().isLocalFile()) {
                    ModMgr.getPlayControl().stop();
                    KwCarPlay.sendPlayerStatusBroadcast(App.getInstance(), PlayProxy.Status.STOP.ordinal(), ModMgr.getPlayControl().getNowPlayingMusic());
                }
                // The path may be null for USB detach; scanLocalMusic still drops every song whose
                // file is missing or unreadable.
                presenter.scanLocalMusic(path);
            }
        }
    }

}
