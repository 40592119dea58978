/*
 * Runs the paid-content checks for playing and downloading songs through one shared instance, and
 * acts on what those checks report. The public entry points pass work to chargeCheck, which is
 * built with taskListener and calls back into it when a check starts, fails, is cancelled or
 * succeeds. The callbacks show or clear one shared progress dialog, which always needs
 * MainActivity to be alive. On success they first report the charged list to the user-info module,
 * then pick a path by the request's entrance: download, play authorization, or nothing. A failed
 * single-listen check still plays the songs.
 */
package cn.zenrevik.mod.vipnew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.service.DownloadProxy;

import java.util.List;

public class MusicChargeManager {
    private static MusicChargeManager instance = new MusicChargeManager();
    private ProgressDialog progressDialog;
    /**
     * Declared before chargeCheck so that it is already set when chargeCheck's initializer passes
     * it in; field initializers run in source order.
     */
    private MusicChargeTaskListener taskListener = new MusicChargeTaskListener() {
        @Override
        public void onMusicChargeStart(MusicChargeData musicChargeData, MusicChargeTask musicChargeTask) {
            // The task goes with the dialog so that cancelling the dialog cancels this check.
            MusicChargeManager.this.showProgressDialog("请稍候", musicChargeTask);
        }

        @Override
        public void onMusicChargeFail(MusicChargeData musicChargeData, int i) {
            MusicChargeManager.this.dismissProgressDialog();
            // MUSIC_AUTO_DOWNLOAD and other entrances fail without any message. For SINGLE_LISTEN,
            // playback goes ahead with the first song and skips the charge check.
            switch (musicChargeData.getEntrance()) {
                case SINGLE_DOWNLOAD:
                case MUSIC_CLICK_DOWNLOAD:
                case BATCH_DOWNLOAD:
                    ToastUtil.showDefault("权限信息验证失败,请稍后再试");
                    return;
                case SINGLE_LISTEN:
                    MusicChargeManager.this.playSingle(musicChargeData, i);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onMusicChargeCancel() {
            MusicChargeManager.this.dismissProgressDialog();
        }

        @Override
        public void onMusicChargeSuccess(MusicChargeData musicChargeData, List<Music> list, int i) {
            MusicChargeManager.this.dismissProgressDialog();
            // The charged list reaches the user-info module before any download or play begins.
            // BATCH_DOWNLOAD matches no case below, so after a success it only gets this step.
            MusicChargeManager.this.dispatchMusicList(musicChargeData, list);
            switch (musicChargeData.getEntrance()) {
                case SINGLE_DOWNLOAD:
                case MUSIC_CLICK_DOWNLOAD:
                case MUSIC_AUTO_DOWNLOAD:
                    MusicChargeManager.this.handleDownload(musicChargeData);
                    return;
                case SINGLE_LISTEN:
                    MusicChargeManager.this.handlePlayAuth(musicChargeData, musicChargeData.getQuality(), i);
                    return;
                default:
                    return;
            }
        }
    };
    private MusicChargeCheck chargeCheck = new MusicChargeCheckImpl(this.taskListener);

    private MusicChargeManager() {
    }

    public static MusicChargeManager getInstance() {
        return instance;
    }

    private void resetChargeState(Music music) {
        music.chargeFlag = false;
        music.chargeState = 0;
    }

    /**
     * Acts on the first song only, and only for a DownloadChargeData. If its low-quality download
     * authorization exists and showChargeDialog returns true, the dialog handles the flow.
     * Otherwise the song downloads with the request's mode and extra data, as long as MainActivity
     * is alive.
     */
    private void handleDownload(MusicChargeData musicChargeData) {
        MusicAuthResult authResult;
        if (musicChargeData == null || musicChargeData.getMusics() == null) {
            return;
        }
        boolean handled = false;
        if ((musicChargeData instanceof DownloadChargeData) && musicChargeData.getMusics().size() > 0) {
            DownloadChargeData downloadChargeData = (DownloadChargeData) musicChargeData;
            Music music = musicChargeData.getMusics().get(0);
            if (music != null && (authResult = music.authInfo.getDownloadAuthResult(DownloadProxy.Quality.Q_LOW)) != null) {
                handled = MusicChargeDialogUtils.showChargeDialog(true, musicChargeData, authResult.chargeType, MusicChargeConstant.AuthType.DOWNLOAD, null);
            }
            if (handled) {
                return;
            }
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity == null || mainActivity.isFinishing()) {
                return;
            }
            MusicListUtils.downloadMusicInner(mainActivity, musicChargeData.getMusics().get(0), downloadChargeData.downloadMode, musicChargeData, downloadChargeData.downloadExtra);
        }
    }

    /**
     * Starts at index 0 of the requested songs. The check's outcome is not consulted.
     */
    private void playSingle(MusicChargeData musicChargeData, int i) {
        List<Music> musics = musicChargeData.getMusics();
        if (musics.size() == 0) {
            return;
        }
        PlayMusicHelper.singlePlayMusics(musics, 0, i);
    }

    /**
     * Authorizes playback of the first requested song and picks the list it plays within. When no
     * separate play list is given, it falls back to the requested songs.
     */
    private void handlePlayAuth(MusicChargeData musicChargeData, DownloadProxy.Quality quality, int i) {
        List<Music> musics = musicChargeData.getMusics();
        List<Music> playList = musicChargeData.getPlayList();
        if (playList == null) {
            playList = musics;
        }
        if (musics.size() == 0) {
            return;
        }
        Music music = musics.get(0);
        NetResource resource = music.getBestResource();
        // never ask for a higher quality than the song's resource offers
        if (resource != null) {
            DownloadProxy.Quality resourceQuality = QualityUtils.musicQualityToDownloadQuality(resource.quality);
            // Compares by enum position. For example, if the request asks for the quality at
            // ordinal 3 and the resource maps to ordinal 1, the ordinal-1 quality is what gets
            // authorized.
            if (resourceQuality.ordinal() < quality.ordinal()) {
                quality = resourceQuality;
            }
        }
        // The result is looked up for the quality after this lowering, not the one requested.
        MusicAuthResult authResult = music.authInfo.getPlayAuthResult(quality);
        // Each blocked case sends a pay-song action whose code depends on the case (1, 2 or 3) and
        // shows a matching purchase dialog. VIP-gated cases play straight away for VIP users.
        switch (authResult.chargeType) {
            case FREE:
                // A free song at or above PERFECT's position still needs VIP. Non-VIP users get
                // the charge dialog, and the song does not play.
                if (quality.ordinal() >= MusicQuality.PERFECT.ordinal() && !MusicChargeUtils.isVipUser()) {
                    MusicChargeDialogUtils.showPlayChargeDialog(music, null, authResult, musicChargeData, quality);
                    KwCarPlay.sendPaySongAction(MainActivity.getInstance(), music, 1);
                    return;
                }
                PlayMusicHelper.singlePlayMusics(playList, playList.indexOf(music), i);
                return;
            case VIP_BUY:
            case SONG_BUY:
            case ALBUM_BUY:
                // A song already bought in any form plays at once.
                PlayMusicHelper.singlePlayMusics(playList, playList.indexOf(music), i);
                return;
            case VIP:
                if (MusicChargeUtils.isVipUser()) {
                    PlayMusicHelper.singlePlayMusics(playList, playList.indexOf(music), i);
                    break;
                }
                KwCarPlay.sendPaySongAction(MainActivity.getInstance(), music, 1);
                MusicChargeDialogUtils.showPlayChargeDialog(music, null, authResult, musicChargeData, quality);
                break;
            case SONG:
                KwCarPlay.sendPaySongAction(MainActivity.getInstance(), music, 2);
                MusicChargeDialogUtils.showSongChargeDialog(music, null, authResult, musicChargeData, quality);
                break;
            case ALBUM:
                KwCarPlay.sendPaySongAction(MainActivity.getInstance(), music, 3);
                MusicChargeDialogUtils.showAlbumPurchaseDialog(null, null, authResult, musicChargeData);
                break;
            case SONG_VIP:
                if (MusicChargeUtils.isVipUser()) {
                    PlayMusicHelper.singlePlayMusics(playList, playList.indexOf(music), i);
                    break;
                }
                KwCarPlay.sendPaySongAction(MainActivity.getInstance(), music, 1);
                MusicChargeDialogUtils.showPlayChargeDialog(music, null, authResult, musicChargeData, quality);
                break;
            case ALBUM_VIP:
                if (MusicChargeUtils.isVipUser()) {
                    PlayMusicHelper.singlePlayMusics(playList, playList.indexOf(music), i);
                    break;
                }
                KwCarPlay.sendPaySongAction(MainActivity.getInstance(), music, 1);
                MusicChargeDialogUtils.showAlbumChargeDialog(null, authResult, musicChargeData);
                break;
            default:
                break;
        }
        // Only paths that leave with break reach this reset. FREE and the bought cases return
        // early, so their charge flags stay as they were.
        resetChargeState(music);
    }

    /**
     * A null list, or an action type other than "play" or "download", reports nothing.
     */
    private void dispatchMusicList(MusicChargeData musicChargeData, List<Music> list) {
        if (list != null) {
            if ("play".equals(musicChargeData.getActionType())) {
                ModMgr.getUserInfoMgr().onPlayCharged(list);
            } else if ("download".equals(musicChargeData.getActionType())) {
                ModMgr.getUserInfoMgr().onDownloadCharged(list);
            }
        }
    }

    /**
     * One dialog is created lazily and reused until dismissProgressDialog clears it. The cancel
     * listener is replaced on every call, so cancelling always reaches the latest task. A null
     * task makes cancel do nothing.
     */
    private void showProgressDialog(String str, final MusicChargeTask musicChargeTask) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(mainActivity);
            // Touching outside does not close the dialog. Only a cancel, such as back, triggers
            // the listener.
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setProgressStyle(0);
        }
        this.progressDialog.setMessage(str);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MusicChargeTask musicChargeTask2 = musicChargeTask;
                if (musicChargeTask2 != null) {
                    musicChargeTask2.cancel();
                }
            }
        });
        // MainActivity is checked again just before the dialog is shown.
        if (MainActivity.getInstance() != null) {
            this.progressDialog.show();
        }
    }

    /**
     * Starts the list check at the clicked song's index, using the global play quality. With a
     * null list the index is 0; if the song is not in the list, indexOf yields -1.
     */
    public void chargeForPlay(Music music, List<Music> list, int i) {
        this.chargeCheck.onCheckFinished(list != null ? list.indexOf(music) : 0, list, QualityUtils.getPlayQuality(), i);
    }

    public boolean checkCharge(Context context, Music music, boolean z, int i) {
        return this.chargeCheck.checkCharge(context, music, z, i);
    }

    /**
     * With a list, the quality comes from its entry at index i, so i must be a valid index. With a
     * null list, the global play quality is used.
     */
    public boolean checkPlayCharge(List<Music> list, int i, int i2, boolean z, int i3) {
        return this.chargeCheck.checkChargeList(list, i, i2, z, list != null ? QualityUtils.getPlayQualityNew(list.get(i)) : QualityUtils.getPlayQuality(), i3);
    }

    public void dismissProgressDialog() {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Cleared so the next show builds a dialog on the current MainActivity, whether or not
            // it was still showing.
            this.progressDialog = null;
        }
    }
}
