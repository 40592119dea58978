/*
 * Plays a music video in landscape, with a playlist, high and low quality, a seek bar, swipe
 * control of volume and brightness, and pausing on audio focus loss or phone calls. chooseQuality
 * picks a quality, and switchQuality then either opens a downloaded file directly or asks
 * MVAntistealing for a stream URL. The reply arrives in antistealingListener, which calls
 * startVideo to hand the surface and URI to the SystemVideoPlayer obtained from MainService. A
 * KwTimer started with timerInterval drives updateProgress and the auto-hiding of controls, while
 * the player callbacks for prepared, buffering, error, state and size update the same UI flags.
 * onPause releases the player and clears videoPlayer, and onResume rebinds views and listeners
 * before resuming or restarting, so code should always go through getPlayer rather than keep a
 * player across those calls. Play statistics gathered in logInfo are sent by logPlayStats whenever
 * an MV is closed or replaced.
 */
package cn.zenrevik.ui.fragment.mv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.basic.PrefsUtils;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.base.util.BrightnessUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.kwmusiccar.MediaButtonReceiver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.mod.playcontrol.MVAntistealing;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.service.kwplayer.core.BaseVideoPlayer;
import cn.zenrevik.service.kwplayer.core.SystemVideoPlayer;
import cn.zenrevik.ui.PlayController;
import cn.zenrevik.ui.fragment.base.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.manager.KwFragmentManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 播放MV的Fragment
 */
public class MVFragment extends BaseKuwoFragment implements KwTimer.Listener,
        MediaButtonReceiver.MediaButtonHandlable {

    private static final String TAG = "MVFragment";
    private SeekBar seekBar;
    private TextView timeText;
    private ImageView playButton;
    private ListView playlistView;
    private View downloadButton = null;
    /**
     * Set by startVideo; onResume uses it to resume the existing session instead of choosing a
     * quality and requesting the video again.
     */
    private boolean played = false;
    /**
     * Captured from the player in savePlaybackState; onResume pauses again right after resuming
     * when it is true, so a paused video stays paused across a fragment pause.
     */
    private boolean wasPaused = false;
    /**
     * Follows the VideoView surface through SurfaceHolderCallback; resumePlayback and
     * togglePlayback attach the display only while it is true.
     */
    boolean displayEnabled = true;

    /**
     * The MV being played. onCreate replaces a missing one with an empty Music so later code can
     * dereference it, and playNext, playPrevious and the playlist click replace it before calling
     * reloadMv.
     */
    Music mvMusic = null;
    VideoView videoView = null;
    SurfaceHolderCallback surfaceCallback = null;
    /**
     * Calls onTimer repeatedly once started in onResume; savePlaybackState stops it.
     */
    private KwTimer timer = new KwTimer(this);
    /**
     * Quality last chosen by switchQuality. URL replies for any other quality are dropped, and
     * while it is null updateProgress skips the download button update.
     */
    MVAntistealing.Quality quality = null;
    RelativeLayout videoContainer = null;
    /**
     * Holds either a file URI for a downloaded MV or the stream URL from MVAntistealing;
     * switchQuality and chooseQuality set it to null so that a new request is made unless a local
     * file is found.
     */
    Uri mvUri;
    /**
     * Cached player, fetched lazily by getPlayer and set to null in savePlaybackState once the old
     * instance has been handed off for release.
     */
    SystemVideoPlayer videoPlayer;

    /**
     * savedPosition and savedDuration are in milliseconds. updateProgress shows them instead of
     * the player's values while useSavedPosition is true, that is from a quality switch or an
     * unbuffered seek until onPrepared clears the flag.
     */
    int savedPosition = 0;
    int savedDuration = 0;
    boolean useSavedPosition = false;
    int loadTimeout = 30000;
    /**
     * Passed to timer.start in onResume; onTimer counts idle ticks at this rate.
     */
    int timerInterval = 1000;

    /**
     * Brightness read in onCreate and restored whenever the fragment pauses, so gesture changes do
     * not outlive the player screen.
     */
    private int originalBrightness;
    /**
     * Last brightness set by the swipe gesture, reapplied in onFragmentResume; -1 means the user
     * has not adjusted it.
     */
    int savedBrightness = -1;
    MvLogInfo logInfo = new MvLogInfo();
    private AudioManager audioManager = null;
    private KwPhoneStateListener phoneStateListener;
    /**
     * True when onCreate stopped background music that was buffering or playing, so that onDestroy
     * can continue it.
     */
    private boolean playingOnCreate = false;
    /**
     * guideDismissed, lightHintShown and volumeHintShown step the gesture guide through
     * showGuideStep: first the brightness hint, then the volume hint, then dismissal.
     */
    boolean guideDismissed = false;
    boolean lightHintShown = false;
    boolean volumeHintShown = false;
    View playlistLayout;

    private ViewGroup guideLayout;
    private View lightHand;
    private View volumeHand;
    private View lightLayout;
    private View volumeLayout;
    private TextView titleText = null;
    List<Music> musicList;
    private TextView lowQualityButton = null;
    private TextView highQualityButton = null;
    private MyAnimListener animListener;
    private PlaylistAdapter playlistAdapter;
    /**
     * True only while reloadMv runs.
     */
    private boolean switching = false;
    boolean firstStart = true;

    public MVFragment() {
        super(R.layout.mv_player_fragment);
    }

    /**
     * pausedByCar is set when an audio focus loss paused playback, and pausedByCarAlt when a phone
     * call did. resumeOnFocus resumes only for the matching source, so a focus gain does not undo
     * a pause made by a call.
     */
    private boolean pausedByCar = false;
    private boolean pausedByCarAlt = false;

    /**
     * One click handler for every button and surface in the layout, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.mv_btnquality_high) {
                updateQualityPanel(false);
                switchQuality(MVAntistealing.Quality.HIGH);
            } else if (id == R.id.mv_btnquality_low) {
                updateQualityPanel(false);
                switchQuality(MVAntistealing.Quality.LOW);
            } else if (id == R.id.mv_quality) {
                // Toggles the quality panel according to its current visibility.
                View panel = rootView3.findViewById(R.id.mv_quality_panel);
                updateQualityPanel(panel.getVisibility() != View.VISIBLE);
            } else if (id == R.id.mv_btnnext) {
                playNext();
            } else if (id == R.id.mv_btnpre) {
                playPrevious();
            } else if (id == R.id.mv_float_view) {
                setControlsVisible(!controlsVisible);
            } else if (id == R.id.guideLayout) {
                // Tapping the guide skips the remaining hint steps, starts playback through
                // chooseQuality and stores the dismissal under "isShowMVGuide".
                chooseQuality();
                guideLayout.setVisibility(View.GONE);
                guideDismissed = true;
                PrefsUtils.saveBoolean(getActivity(), "isShowMVGuide", guideDismissed);
            } else if (id == R.id.mv_btnplay) {
                togglePlayback();
            } else if (id == R.id.mv_btnreturn) {
                closeMv();
            } else if (id == R.id.mv_video_view || id == R.id.surfview) {
                setControlsVisible(!controlsVisible);
            } else if (id == R.id.playBufferingAnimBack) {
                // The buffering panel is hidden first because setControlsVisible returns early
                // while that panel is visible.
                setBufferingVisible(false);
                setControlsVisible(true);
                closeMv();
            } else if (id == R.id.mv_playlist) {
                if (animListener.isIdle()) {  //如果不在动画中
                    slidePlaylist(true);
                }
            } else if (id == R.id.playlistLayout) {
                // A tap on playlistLayout slides the list closed; MyAnimListener hides the layout
                // when the slide ends.
                slidePlaylist(false);
            } else if (id == R.id.mv_download) {
                DialogFragmentUtils.showDownloadMv(mvMusic);
            }
        }
    };

    // 播放列表动画监听器
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animListener.setIdle(true);
        }
    };
    /**
     * Whether the title bar, control bar and seek bar are shown; updateProgress does nothing while
     * they are hidden.
     */
    boolean controlsVisible = true;
    /**
     * Timer ticks counted while the buffering panel is hidden. Showing the controls resets it, and
     * once it exceeds five the controls hide.
     */
    int idleTicks = 0;
    /**
     * True from the start to the end of a seek bar drag; updateProgress leaves the seek bar alone
     * meanwhile so the thumb does not jump under the finger.
     */
    boolean seeking = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // rootView3 is assigned before initViews because initViews looks up several views through
        // it rather than through its parameter.
        rootView3 = view;
        initViews(view);
    }

    View rootView3;

    /**
     * Fetches the player from MainService lazily. It is synchronized with the block in
     * savePlaybackState that clears the field, and after that clearing the next call fetches
     * again.
     */
    synchronized SystemVideoPlayer getPlayer() {
        if (videoPlayer == null) {
            videoPlayer = MainService.getInstance().getVideoPlayer();
        }
        return videoPlayer;
    }

    /**
     * 获取到MV地址后开始播放
     */
    MVAntistealing.MVAntistealingListener antistealingListener = new MVAntistealing.MVAntistealingListener() {

        @Override
        public void onSuccessfulGetMvUrl(String url, final MVAntistealing.Quality findQuality,
                                         final long songId, int num) {
            // The listener is shared by every request, so a reply for a quality or MV the user has
            // since left is dropped instead of starting the wrong stream.
            if (findQuality != quality || songId != mvMusic.rid) {
                // 这是旧的quality
                LogMgr.debug(TAG, "Wrong Quality");
                return;
            }
            // The start time is stamped even when the URL is rejected below; logPlayStats measures
            // DELAY and BCT from it.
            logInfo.startTime = System.currentTimeMillis();
            // Anything not starting with "http", null included, shows the unavailable message and
            // hides the spinner without touching the player.
            if (url == null || !url.startsWith("http")) {
                showBufferingMessage("抱歉，MV服务目前不可用");
                setProgressIndicatorVisible(false);
                return;
            }
            mvUri = Uri.parse(url);
            // startVideo hands the URI to the player, and selectPlaylistItem then highlights the
            // MV, which may have been chosen by next or previous.
            startVideo();
            selectPlaylistItem();
            setProgressIndicatorVisible(false);
        }

    };

    private void requestMvUrl() {
        // Asks MVAntistealing for the URL of mvMusic at the current quality, and the reply arrives
        // in antistealingListener. errorListener also calls this to retry after a playback error.
        if (mvMusic != null) {
            LogMgr.debug(TAG, "requestMvUrl");
            logInfo.music = mvMusic;
            MVAntistealing.getInstance().requestMvUrl(antistealingListener, quality, mvMusic.rid);
        }
    }

    private Uri getVideoUri() {
        return mvUri;
    }

    final void bindPlayerListeners() {
        // Attaches this fragment's callbacks to the current player and gives it the activity as
        // video context. It is called from setupVideoView, chooseQuality, reloadMv and onResume
        // because the player instance changes after savePlaybackState.
        SystemVideoPlayer player = getPlayer();
        player.setOnErrorListener(errorListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnStateChangedListener(stateListener);
        player.setVideoContext(getActivity());
    }

    /**
     * 让当前文件在播放列表中处于选中状态
     */
    final void selectPlaylistItem() {
        // indexOf gives -1 when mvMusic is not in musicList, and nothing is selected in that case.
        if (mvMusic != null && playlistAdapter != null && musicList != null) {
            int index = musicList.indexOf(mvMusic);
            if (index >= 0 && index < playlistAdapter.getCount()) {
                playlistAdapter.setCurrent(index);
                playlistView.setSelection(index);
            }
        }
    }

    private void initViews(View rootView) {
        // Runs from onViewCreated and again from every onResume, so it must stay repeatable: it
        // only looks up views, sets listeners and rebuilds the adapter. Because it sets
        // guideDismissed, showGuideStep shows no guide once this has run.
        guideDismissed = true;
        guideLayout = (ViewGroup) rootView.findViewById(R.id.guideLayout);
        guideLayout.setOnClickListener(clickListener);
        downloadButton = rootView.findViewById(R.id.mv_download);
        // The "showDownload" setting, which defaults to true, hides the download button when
        // false.
        boolean show = KwSettingMgr.getInstance().getBoolean("showDownload", true);
        if (!show) {
            downloadButton.setVisibility(View.GONE);
        }
        // Some lookups go through rootView3 and others through rootView; both callers pass
        // rootView3, so they are the same view.
        seekBar = (SeekBar) rootView3.findViewById(R.id.mv_progress);
        timeText = (TextView) rootView3.findViewById(R.id.mv_time);
        playButton = (ImageView) rootView3.findViewById(R.id.mv_btnplay);

        // 其他初始化
        downloadButton.setOnClickListener(clickListener);
        lightHand = rootView3.findViewById(R.id.iv_light_hand);
        lightLayout = rootView3.findViewById(R.id.layoutLightAdjust);
        volumeLayout = rootView3.findViewById(R.id.layoutVolumeAdjust);
        volumeHand = rootView3.findViewById(R.id.iv_volume_hand);

        // Screen metrics are captured once here and used by the swipe listener, so a swipe over
        // the full screen height maps to the whole range.
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        videoContainer = (RelativeLayout) rootView.findViewById(R.id.mv_video_view);
        // Vertical swipes adjust either volume or brightness, and the direction of the first
        // vertical move picks which one for the rest of the gesture.
        touchListener = new View.OnTouchListener() {
            private float downX;
            private float downY;
            private int downVolume;
            private int downLight;
            private boolean adjustVolume = false;
            private boolean adjustLight = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 纵向滑动满一屏高度对应完整的调节范围
                int adjustRange = dm.heightPixels;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Start values are captured on the down event, so each move sets a value
                        // relative to them instead of adding up changes.
                        downVolume = ModMgr.getPlayControl().getVolume();
                        setControlsVisible(true);
                        downLight = BrightnessUtils.getBrightness(getActivity());
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getY() - downY;
                        float dx = event.getX() - downX;
                        // Moves that are mostly horizontal are consumed without effect.
                        if (Math.abs(dy) < Math.abs(dx)) return true;
                        // Direction is chosen once per gesture: an upward move picks volume, a
                        // move more than 5 pixels down picks brightness, and a move of 0 to 5
                        // pixels down picks neither, leaving the choice to the next move.
                        if (!adjustVolume && !adjustLight) {
                            adjustVolume = dy < 0;
                            adjustLight = dy > 5;
                        }
                        if (adjustVolume) {
                            // Example: with heightPixels 1080 and a 216 pixel upward swipe, dy is
                            // -216 and change is floor(216/1080*100) = 20, so volume 50 becomes
                            // 70. The result is clamped to 0..100.
                            double change = Math.floor(-dy / adjustRange * 100);
                            int target = (int) (downVolume + change);
                            if (target > 100) {
                                target = 100;
                            } else if (target < 0) {
                                target = 0;
                            }
                            ModMgr.getPlayControl().setVolume(target);
                        }
                        if (adjustLight) {
                            // Example: a 540 pixel downward swipe on a 1080 pixel screen gives
                            // floor(0.5*255) = 127, which is added to the start brightness and
                            // clamped to 0..255. Dragging back up within the same gesture lowers
                            // it again.
                            int change = (int) Math.floor(dy / adjustRange * 255);
                            int target = downLight + change;
                            if (target > 255) {
                                target = 255;
                            } else if (target < 0) {
                                target = 0;
                            }
                            // Stored so that onFragmentResume can reapply it after onFragmentPause
                            // restores the original brightness.
                            savedBrightness = target;
                            BrightnessUtils.setBrightness(getActivity(), target);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Both flags are reset so the next gesture chooses its direction again.
                        adjustVolume = adjustLight = false;
                        break;
                }
                // Every event is consumed, including the ones ignored above.
                return true;
            }
        };
        ((RelativeLayout) rootView3.findViewById(R.id.playBufferingAnimPanel))
                .setOnTouchListener(touchListener);

        ((RelativeLayout) rootView.findViewById(R.id.mv_video_view)).setOnClickListener(clickListener);

        if (mvMusic == null) {
            // The control wiring below happens only when an MV is set; onCreate supplies an empty
            // Music when the bundle has none.
            LogMgr.info(TAG, "mvMusic is null");
        } else {
            // 初始化控件
            rootView3.findViewById(R.id.mv_btnplay).setOnClickListener(clickListener);
            rootView3.findViewById(R.id.mv_btnreturn).setOnClickListener(clickListener);

            rootView3.findViewById(R.id.playBufferingAnimBack).setOnClickListener(clickListener);
            rootView3.findViewById(R.id.playBufferingAnimPanel).setOnClickListener(clickListener);
            rootView3.findViewById(R.id.mv_float_view).setOnTouchListener(touchListener);
            rootView3.findViewById(R.id.playProgressIndicator).setOnTouchListener(touchListener);
            // Errors while setting the loading drawables are printed and ignored so view setup
            // continues.
            try {
                ((ProgressBar) rootView.findViewById(R.id.mv_Loading))
                        .setIndeterminateDrawable(getResources().getDrawable(R.drawable.loadings));
                ((ProgressBar) rootView.findViewById(R.id.changequality_loading))
                        .setIndeterminateDrawable(getResources().getDrawable(R.drawable.loadings));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            titleText = (TextView) rootView.findViewById(R.id.mv_title);
            rootView.findViewById(R.id.mv_quality).setOnClickListener(clickListener);
            highQualityButton = (TextView) rootView.findViewById(R.id.mv_btnquality_high);
            highQualityButton.setOnClickListener(clickListener);
            lowQualityButton = (TextView) rootView.findViewById(R.id.mv_btnquality_low);
            lowQualityButton.setOnClickListener(clickListener);
            SeekBar.OnSeekBarChangeListener seekBarListener = createSeekBarListener();
            ((SeekBar) rootView.findViewById(R.id.mv_progress)).setOnSeekBarChangeListener(seekBarListener);

            playlistView = (ListView) rootView.findViewById(R.id.musiclist);
            playlistView.setOnItemClickListener(itemClickListener);
            playlistAdapter = new PlaylistAdapter(musicList, getActivity());
            // indexOf gives -1 when mvMusic is not in the list, and no row is highlighted then.
            if (musicList != null) {
                playlistAdapter.setCurrent(musicList.indexOf(mvMusic));
            }
            // 动画进行中时屏蔽列表的触摸
            playlistView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On a down event while idle, the list is marked busy and the event passes
                    // through; while already busy, the event is swallowed. The item click handler
                    // sets it idle again.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (animListener.isIdle()) {
                                //当前未处于动画中,转为处于动画中状态
                                animListener.setIdle(false);
                            } else {
                                //当前处于动画中 排除点击操作
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            playlistView.setAdapter(playlistAdapter);
            playlistLayout = rootView.findViewById(R.id.playlistLayout);
            playlistLayout.setOnClickListener(clickListener);
            // Built with the layout it hides after the closing slide; a new one replaces it on
            // every initViews call.
            animListener = new MyAnimListener(playlistLayout);

            ImageView next = (ImageView) rootView.findViewById(R.id.mv_btnnext);
            ImageView pre = (ImageView) rootView.findViewById(R.id.mv_btnpre);
            pre.setOnClickListener(clickListener);
            next.setOnClickListener(clickListener);
            rootView.findViewById(R.id.mv_playlist).setOnClickListener(clickListener);

            // Previous and next are disabled with fewer than two entries, the same size check that
            // playNext and playPrevious make.
            if (musicList == null || musicList.size() <= 1) {
                pre.setEnabled(false);
                next.setEnabled(false);
            } else {
                pre.setEnabled(true);
                next.setEnabled(true);
            }

            setTitle();
        }
    }

    /**
     * 选择画质
     */
    private void switchQuality(MVAntistealing.Quality toQuality) {
        // mvUri is cleared so that the request branch at the end runs unless a downloaded file is
        // found.
        this.mvUri = null;
        this.quality = toQuality;
        // The progress display holds savedPosition and savedDuration until onPrepared clears this
        // flag.
        useSavedPosition = true;

        boolean isHighQuality = false;
        TextView qualityText = (TextView) rootView3.findViewById(R.id.mv_quality);
        if (this.quality == MVAntistealing.Quality.HIGH) {
            qualityText.setText("高清");
            isHighQuality = true;
            // A downloaded "MP4" file is played locally if it still exists on disk; otherwise the
            // stream URL is requested below.
            if (ModMgr.getMVDownloadMgr().isDownloaded(mvMusic, "MP4")) {
                String pathMv = ModMgr.getMVDownloadMgr().getHighMvPath(mvMusic);
                File file = new File(pathMv);
                if (file.exists()) {
                    mvUri = Uri.fromFile(file);
                    startVideo();
                    // The surface callback is added after startVideo has found the VideoView, and
                    // openVideo follows so the player opens the local URI.
                    videoView.getHolder().addCallback(surfaceCallback);
                    getPlayer().openVideo(false);
                    downloadButton.setEnabled(false);
                }
            }
        } else {
            // for flowless quality
            qualityText.setText("流畅");
            // Low quality uses the "MP4L" download.
            if (ModMgr.getMVDownloadMgr().isDownloaded(mvMusic, "MP4L")) {
                String path = ModMgr.getMVDownloadMgr().getLowMvPath(mvMusic);
                File f = new File(path);
                if (f.exists()) {
                    mvUri = Uri.fromFile(f);
                    startVideo();
                    videoView.getHolder().addCallback(surfaceCallback);
                    getPlayer().openVideo(false);
                    downloadButton.setEnabled(false);
                }
            }
        }

        // update quality text color
        TextView qualityHigh = (TextView) rootView3.findViewById(R.id.mv_btnquality_high);
        TextView qualityLow = (TextView) rootView3.findViewById(R.id.mv_btnquality_low);
        // The selected quality is drawn in the highlight colour and the other one in grey.
        if (isHighQuality) {
            qualityHigh.setTextColor(Color.parseColor("#f0aa00"));
            qualityLow.setTextColor(Color.parseColor("#999999"));
        } else {
            qualityHigh.setTextColor(Color.parseColor("#999999"));
            qualityLow.setTextColor(Color.parseColor("#f0aa00"));
        }

        // request video
        if (mvUri == null) {
            // With no local file, the player is stopped, the spinner and loading text are shown,
            // and antistealingListener starts the stream when the URL arrives.
            downloadButton.setEnabled(true);
            getPlayer().stop();
            setProgressIndicatorVisible(true);
            requestMvUrl();
            showBufferingMessage("正在加载...");
        } else {
            downloadButton.setEnabled(false);
        }
    }

    private void resumeOnFocus(boolean fromReceiver) {
        // fromReceiver is true for phone call events and false for audio focus events. Example: a
        // call pauses playback and sets pausedByCarAlt, so a focus gain does nothing and only the
        // call ending resumes. Both flags are cleared before resuming, and resuming is skipped
        // while KwCarPlay.isReceiverPause() reports true.
        if (getPlayer() != null) {
            if (pausedByCar && !fromReceiver || (fromReceiver && pausedByCarAlt)) {
                clearPauseFlags();
                if (!KwCarPlay.isReceiverPause()) resumePlayback();
            }
        }
    }

    private void pauseOnFocusLoss(boolean fromReceiver) {
        // Only a player in state 4 is paused and flagged, so a video the user paused is never
        // resumed later by resumeOnFocus.
        if (getPlayer() != null) {
            if (getPlayer().getPlayState() == 4) { // 正在播放
                pausePlayback();
                KwCarPlay.resetReceiverPause();
                if (!fromReceiver) {
                    pausedByCar = true;
                } else {
                    pausedByCarAlt = true;
                }
            }
        }
    }

    /**
     * 音频焦点处理类，实现失去声音焦点时处理
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent and transient losses both pause, and a gain resumes only if that loss did
            // the pausing. Ducking is ignored, so playback continues.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    resumeOnFocus(false);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    pauseOnFocusLoss(false);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pauseOnFocusLoss(false);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    private void updateQualityPanel(boolean b) {
        // Shows or hides the quality chooser and flips the triangle icon to match; hiding uses
        // INVISIBLE, so the panel keeps its space in the layout.
        View qulPanel = rootView3.findViewById(R.id.mv_quality_panel);

        ImageView imageView = (ImageView) rootView3.findViewById(R.id.mv_quality_icon);
        if (b) {
            qulPanel.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.play_page_triangle02);
        } else {
            qulPanel.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.play_page_triangle01);
        }
    }

    private void placeholder(boolean hold) {
        // 空实现
    }

    /**
     * 设置缓冲提示可见
     *
     * @param isVisible 是否可见
     */
    final void setBufferingVisible(boolean isVisible) {
        // Nothing happens once the fragment is detached, since the lookups need rootView3. Hiding
        // the panel advances the guide by one step and shows the controls.
        if (isAdded()) {
            RelativeLayout layout = (RelativeLayout) rootView3.findViewById(R.id.playBufferingAnimPanel);
            if (isVisible) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.INVISIBLE);
                showGuideStep();
                setControlsVisible(true);
            }
            // bufferingShown is true while the panel is hidden, and onTimer counts idle ticks only
            // then.
            bufferingShown = !isVisible;
        }
    }

    /**
     * 设置系统Loading的可见(在正中间的位置)
     *
     * @param isVisible 是否可见
     */
    final void setProgressIndicatorVisible(boolean isVisible) {
        if (isAdded()) {
            RelativeLayout layout = (RelativeLayout) rootView3.findViewById(R.id.playProgressIndicator);
            if (isVisible) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void slidePlaylist(boolean show) {
        if (!show) {      //滑动关闭当前列表
            if (animListener.isIdle()) {//如果不在动画中
                // The list slides right by its own width over 800 ms, and MyAnimListener then
                // hides playlistLayout and marks itself idle. Nothing happens while an animation
                // is running.
                int leftDis = playlistView.getWidth();
                TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.ABSOLUTE, leftDis, TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.ABSOLUTE, 0);
                animation.setDuration(800);
                animation.setAnimationListener(animListener);
                playlistView.startAnimation(animation);
            }

        } else {
            // The layout is made visible first so the slide in from the right can be seen, and the
            // list then scrolls to the current row.
            playlistLayout.setVisibility(View.VISIBLE);

            int leftDis = playlistView.getWidth();
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, leftDis,
                    TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 0);
            animation.setAnimationListener(animationListener);
            animation.setDuration(800);
            playlistView.startAnimation(animation);

            //设置播放列表显示当前文件
            int position = playlistAdapter.getCurrent();
            playlistView.smoothScrollToPosition(position, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSavedBundle supplies the "music" and "musicList" arguments.
        Bundle bundle = getSavedBundle();
        if (bundle != null) {
            LogMgr.debug(TAG, "bundle is null");
            mvMusic = (Music) bundle.getSerializable("music");
            musicList = (List<Music>) bundle.getSerializable("musicList");
        }
        // A blank Music keeps later dereferences of mvMusic from failing when no argument was
        // given.
        if (mvMusic == null) {
            LogMgr.debug(TAG, "mv is null");
            mvMusic = new Music();
        }

        // Paired with onMvExit in onDestroy.
        PlayController.getInstance().onMvEnter();

        AudioManager aMgr = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager = aMgr;
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Failures to register for call state are ignored, so the screen works without call
        // handling.
        try {
            phoneStateListener = new KwPhoneStateListener();
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception exception) {
        }

        // Read before any gesture can change the brightness.
        originalBrightness = BrightnessUtils.getBrightness(getActivity());

        // Background music that is buffering or playing is stopped and remembered, so onDestroy
        // can continue it.
        if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.BUFFERING
                || ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
            ModMgr.getPlayControl().stop();
            playingOnCreate = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogMgr.info(TAG, "mv fragment destroy");
        PlayController.getInstance().onMvExit();
        // Audio focus and the call listener are released, and background music resumes only if
        // onCreate stopped it.
        abandonAudioFocus();
        if (phoneStateListener != null) {
            try {
                TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(
                        Context.TELEPHONY_SERVICE);
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception exception) {
            }
        }

        if (playingOnCreate) {
            ModMgr.getPlayControl().continuePlay();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Brightness returns to the value read in onCreate whenever the fragment is hidden.
        BrightnessUtils.setBrightness(getActivity(), originalBrightness);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The gesture brightness is reapplied only if the user has set one.
        if (savedBrightness != -1) {
            BrightnessUtils.setBrightness(getActivity(), savedBrightness);
        }
        requestAudioFocus();
    }

    @Override
    public boolean onMediaButonClick(MediaButtonReceiver.MediaButtonHandlable.MediaButton button) {
        // Buttons are handled only while resumed, but true is returned in every case, so the event
        // is consumed even when ignored. Focus is requested before any action.
        if (isResumed2()) {
            requestAudioFocus();
            switch (button) {
                case PlayPause:
                    togglePlayback();
                    break;
                case Next:
                    playNext();
                    break;
                case Pre:
                    playPrevious();
                    break;
                case Play:
                    resumePlayback();
                    break;
                case Pause:
                    pausePlayback();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogMgr.debug(TAG, "fragment pasue");
        LogMgr.error(TAG, "resume mIsPlayed:" + played);

        // State is saved and the player released before brightness is restored; the volume
        // receiver and audio focus are released here and taken again in onResume.
        savePlaybackState();

        BrightnessUtils.setBrightness(getActivity(), originalBrightness);
        App.updateForgroundState();
        unregisterVolumeReceiver();
        abandonAudioFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.updateForgroundState();
        // Background music is stopped each time the fragment comes back.
        pausePlayingMusic();
        LogMgr.debug(TAG, "fragment resume");
        placeholder(true);
        // Restarted because savePlaybackState stopped it.
        timer.start(timerInterval);
        Activity act = getActivity();
        int orientation = act.getRequestedOrientation();
        // Landscape is requested only when it is not already the requested orientation.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // After an earlier start, the new player instance is resumed and paused again if it was
        // paused at onPause; otherwise the guide or the quality choice starts playback.
        if (played && getPlayer() != null) {
            getPlayer().resume();
            if (wasPaused) {
                getPlayer().pause();
            }
        } else {
            if (!showGuideStep()) {
                chooseQuality();
            }
        }
        // Views and player listeners are rebound on every resume because the player instance
        // changes after savePlaybackState.
        initViews(rootView3);
        clearPlayerListeners();
        bindPlayerListeners();
        registerVolumeReceiver();
    }

    public void clearPauseFlags() {
        pausedByCar = pausedByCarAlt = false;
    }

    void clearPlayerListeners() {
        // Detaches every callback that bindPlayerListeners sets, except the video context.
        SystemVideoPlayer player = getPlayer();
        player.setOnErrorListener(null);
        player.setOnPreparedListener(null);
        player.setOnBufferingUpdateListener(null);
        player.setOnVideoSizeChangedListener(null);
        player.setOnStateChangedListener(null);
    }

    /**
     * 显示下一步操作引导，引导已关闭时返回false
     */
    final boolean showGuideStep() {
        // Each call advances one step: first show the brightness hint, then swap to the volume
        // hint, then hide the guide, start playback and store the dismissal. It returns true while
        // the guide is active, including the call that dismisses it, so callers then skip
        // chooseQuality.
        if (!guideDismissed) {
            if (guideLayout.getVisibility() != View.VISIBLE) {
                guideLayout.setVisibility(View.VISIBLE);
            }
            if (!lightHintShown) {
                lightLayout.setVisibility(View.VISIBLE);
                // The hand moves 300 pixels up every 2000 ms and repeats until its layout is
                // hidden.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -300);
                animation.setDuration(2000);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.RESTART);
                lightLayout.setVisibility(View.VISIBLE);
                lightHand.startAnimation(animation);
                lightHintShown = true;
            } else if (!volumeHintShown) {
                lightLayout.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.VISIBLE);
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -300);
                animation.setDuration(2000);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.RESTART);
                volumeHand.startAnimation(animation);
                volumeHintShown = true;
            } else {
                guideLayout.setVisibility(View.GONE);
                chooseQuality();
                guideDismissed = true;
                PrefsUtils.saveBoolean(getActivity(), "isShowMVGuide", guideDismissed);
            }
            return true;
        }
        return false;
    }

    void updateProgress() {
        // Skipped while not resumed or while controls are hidden; setControlsVisible(true) calls
        // it directly so the display catches up at once.
        if (!isResumed() || !controlsVisible) {
            return;
        }
        SystemVideoPlayer player = getPlayer();
        player.getBufferPercentage();
        // Any of the states 2, 3 or 4 hides the buffering panel and the spinner.
        if (player.getPlayState() == 2
                || player.getPlayState() == 4
                || player.getPlayState() == 3) {
            setBufferingVisible(false);
            setProgressIndicatorVisible(false);
        }

        int position = -1;
        int duration = -1;

        // While useSavedPosition holds, after switchQuality or an unbuffered seek, the stored
        // values are shown instead of the player's.
        if (useSavedPosition) {
            position = savedPosition;
            duration = savedDuration;
        } else {
            position = player.getCurrentPosition();
            duration = player.getDuration();
        }

        // Both times are formatted as minutes and joined with "|".
        String timeInfo = StringUtils.getTimeFormatString(position, StringUtils.TimeFormat.Minute) + "|"
                + StringUtils.getTimeFormatString(duration, StringUtils.TimeFormat.Minute);
        if (timeText != null) {
            timeText.setText(timeInfo);
            // don't show progress change when in seek
            if (!seeking) {
                // The seek bar range is 0..1000: position 90000 of duration 200000 gives 450, and
                // a buffer of 60 percent gives a secondary progress of 600. A zero duration sets
                // both to 0 so there is no division by zero.
                if (duration != 0) {
                    seekBar.setProgress(position * 1000 / duration);
                    seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
                } else {
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                }
            }
            // 播放过程中出现引导层，则暂停
            if (!guideDismissed && guideLayout.getVisibility() == View.VISIBLE) {
                player.pause();
            }

            // update play/pause button image
            if (player.getPlayState() == 4) {
                playButton.setImageResource(R.drawable.btn_puase);
            } else {
                playButton.setImageResource(R.drawable.btn_play);
            }

            // update mv download button status
            if (quality != null) {
                // Download is disabled when the high file exists, or when the low file exists
                // while low quality is playing; every other case, an ongoing download included,
                // leaves the button enabled.
                if (ModMgr.getMVDownloadMgr().isDownloaded(mvMusic, "MP4")
                        || (ModMgr.getMVDownloadMgr().isDownloaded(mvMusic, "MP4L") &&
                        quality == MVAntistealing.Quality.LOW)) {
                    if (downloadButton != null) {
                        downloadButton.setEnabled(false);
                    }
                } else if (ModMgr.getMVDownloadMgr().isDownloading(mvMusic, "MP4")
                        || (ModMgr.getMVDownloadMgr().isDownloading(mvMusic, "MP4L") &&
                        quality == MVAntistealing.Quality.LOW)) {
                    if (downloadButton != null) {
                        downloadButton.setEnabled(true);
                    }
                } else {
                    if (downloadButton != null) {
                        downloadButton.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Saves the pause state and position, detaches the listeners and releases the player on a pool
     * thread. videoPlayer is cleared at once, so the next getPlayer call fetches a player from
     * MainService again.
     */
    private void savePlaybackState() {
        final SystemVideoPlayer player = getPlayer();
        wasPaused = player.isPaused();
        timer.stop();
        clearPlayerListeners();
        // The position is taken from the old player except in state 2, where the earlier
        // savedPosition stays.
        if (player.getPlayState() != 2) {
            savedPosition = player.getCurrentPosition();
        }
        synchronized (this) {
            videoPlayer = null;
        }
        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                player.release();
            }
        });

        placeholder(false);
    }

    final void startVideo() {
        // Stops the player, prepares the VideoView and its listeners, then attaches the display
        // before setting the URI.
        SystemVideoPlayer player = getPlayer();
        player.stop();
        setupVideoView();
        videoContainer.setVisibility(View.GONE);

        videoView.setFocusable(true);
        videoView.setFocusableInTouchMode(true);
        videoView.requestFocus();

        RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoView.setLayoutParams(videoParam);

        videoContainer.setVisibility(View.VISIBLE);
        videoView.requestLayout();
        videoView.invalidate();
        videoView.requestFocus();
        requestAudioFocus();

        // played marks a started session for onResume, and a videoMargin of 0 lets setVideoSize
        // fit the new video.
        played = true;
        videoMargin = 0;

        player.setDisplay(videoView.getHolder());
        player.setVideoURI(getVideoUri());
    }

    private int videoMargin = 0;

    public void setVideoSize(int width, int height) {
        // Ignored when there is no view yet or when a dimension is zero.
        if (videoView == null) {
            return;
        }
        if (width == 0 || height == 0) {
            return;
        }

        // Runs once per started video: a positive margin from an earlier call blocks recomputing
        // until startVideo resets it.
        if (videoMargin > 0) {
            return;
        }

        // Height is fitted to the view width, and the remaining height is split into equal top and
        // bottom margins. Example: a 1280x720 video in a 1920x1200 view gives a fitted height of
        // 1920*720/1280 = 1080 and margins of (1200-1080)/2 = 60.
        videoView.getHolder().setFixedSize(width, height);
        int param_width, param_height;
        param_width = videoView.getWidth();
        param_height = param_width * height / width;
        int temp_margin = param_height;
        temp_margin = videoView.getHeight() - temp_margin;
        videoMargin = temp_margin / 2;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, videoMargin, 0, videoMargin);
        videoView.setLayoutParams(lp);
    }

    /**
     * Counts timer ticks while non-negative. onTimer parks it at -2 once the player reports state
     * 2, 3 or 4, and a seek drag sets it to -1 to stop counting until onStopTrackingTouch.
     */
    int pauseCounter = 0;

    /**
     * 用于记录播放统计的相关信息
     */
    static class MvLogInfo {
        /**
         * music is set when a URL is requested or a quality is chosen. The times are
         * System.currentTimeMillis values, with 0 meaning not reached; percent is the last
         * buffering percent, and endType is 1 after the back key. reloadMv resets the record for
         * the next MV.
         */
        Music music;
        int endType;
        boolean seeked;
        int percent;
        long preparedTime;
        long startTime;
        long bufferedTime;
    }

    public void logPlayStats(String exitSource) {
        try {
            // Nothing is sent unless a music is recorded, and every exception is printed and
            // swallowed so closing or switching continues.
            long none = -1L;
            if (logInfo != null && logInfo.music != null) {
                StringBuilder sb = new StringBuilder(2048);
                sb.append("|SERVER:").append(mvUri);
                sb.append("|NA:").append(logInfo.music.name);
                sb.append("|AR:").append(logInfo.music.artist);
                sb.append("|RID:").append(logInfo.music.rid);
                sb.append("|T:").append(2);
                // DELAY and BCT are measured from startTime and are -1 when prepare or full
                // buffering was never reached. Example: startTime 1000 and preparedTime 1850 give
                // DELAY 850.
                sb.append("|DELAY:").append(logInfo.preparedTime == 0L ? -1L : (logInfo.preparedTime - logInfo.startTime));
                sb.append("|BCT:").append(logInfo.bufferedTime != 0L ? (logInfo.bufferedTime - logInfo.startTime) : none);
                sb.append("|DUR:").append(logInfo.music.duration);
                sb.append("|PCENT:").append(logInfo.percent);
                // Quality is logged as 2 for low and as 1 otherwise, including when no quality was
                // chosen.
                sb.append("|MVQUALITY:").append(quality == MVAntistealing.Quality.LOW ? 2 : 1);
                sb.append("|ISSEEK:").append(logInfo.seeked);
                sb.append("|CACHE:").append(0);
                sb.append("|EXITSRC:").append(exitSource);
                sb.append("|ENDTYPE:").append(logInfo.endType);

                ServiceLevelLogger.sendLog(LogDef.LogType.PLAY_MUSIC.name(), sb.toString(), 0);
                // An endType of 2 also sends the same record as a PLAY log.
                if (logInfo.endType == 2) {
                    ServiceLevelLogger.sendLog(LogDef.LogType.PLAY.name(), sb.toString(), 900);
                }

                LogMgr.info("MV日志", sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimer(KwTimer timer) {
        updateProgress();
        // Auto-hide: while the buffering panel is hidden, the controls and the playlist close on
        // the sixth tick after the controls were last shown, since idleTicks must exceed 5.
        if (bufferingShown) {
            idleTicks++;
            if (idleTicks > 5) {
                setControlsVisible(false);
                slidePlaylist(false);
            }
        }
        // While counting, the count stops at -2 once the player reaches state 2, 3 or 4.
        if (pauseCounter >= 0) {
            pauseCounter++;
            if (getPlayer() != null
                    && (getPlayer().getPlayState() == 4 || getPlayer().getPlayState() == 3)
                    || getPlayer().getPlayState() == 2) {
                pauseCounter = -2;
            }
        }
    }

    void setupVideoView() {
        // The surface callback is created once and reused, so removeCallback in closeMv removes
        // the same object that switchQuality added.
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceHolderCallback();
        }
        // getView must not be null here, so startVideo works only while the fragment's view
        // exists.
        videoView = (VideoView) getView().findViewById(R.id.surfview);
        videoView.setOnClickListener(clickListener);
        videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoView.setLayoutParams(videoParam);
        videoView.setBackgroundColor(0);

        videoView.setFocusable(true);
        videoView.setFocusableInTouchMode(true);
        videoView.requestFocus();

        bindPlayerListeners();
    }

    void showBufferingMessage(final String msg) {
        // Shows the buffering panel with the given text, which also freezes setControlsVisible
        // until the panel is hidden again.
        if (isAdded()) {
            setBufferingVisible(true);
            ((TextView) rootView3.findViewById(R.id.playBufferingTxt)).setText(msg);
        }
    }

    /**
     * Keeps displayEnabled in step with the VideoView surface, so the resume paths attach the
     * display only while a surface exists.
     */
    final class SurfaceHolderCallback implements SurfaceHolder.Callback {
        public SurfaceHolderCallback() {
        }

        public void surfaceCreated(SurfaceHolder holder) {
            displayEnabled = true;
            videoView.invalidate();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            displayEnabled = false;
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }
    }

    public void setControlsVisible(boolean isVisible) {
        // Nothing changes while the buffering panel is visible, while the layouts are missing, or
        // when the controls are already in the requested state. Showing resets the idle count and
        // refreshes progress at once; hiding also closes the quality panel.
        RelativeLayout bufferingLay = (RelativeLayout) rootView3.findViewById(R.id.playBufferingAnimPanel);
        if (bufferingLay.getVisibility() == View.VISIBLE) {
            return;
        }

        View titleLayout = rootView3.findViewById(R.id.mv_title_layout);
        View functionLayout = rootView3.findViewById(R.id.mv_control_layout);
        if (titleLayout == null || functionLayout == null) {
            return;
        }

        if (controlsVisible == isVisible) {
            return;
        }

        controlsVisible = isVisible;
        if (controlsVisible) {
            idleTicks = 0;
            titleLayout.setVisibility(View.VISIBLE);
            functionLayout.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            updateProgress();
        } else {
            titleLayout.setVisibility(View.INVISIBLE);
            functionLayout.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            updateQualityPanel(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogMgr.debug("111111", "onKeyDown");
        // Menu is swallowed; back records endType 1 unless endType is already 2, then closes; the
        // volume keys step the player volume. Returning true marks the key as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (logInfo.endType != 2) {
                    logInfo.endType = 1;
                }
                LogMgr.debug("111111", "KEYCODE_BACK");
                closeMv();
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                handleVolumeKey(event);
                return true;
        }
        return false;
    }

    public boolean handleVolumeKey(KeyEvent event) {
        // Changes the volume by one step within 0..100 on the play control; at 100 an up key sets
        // 100 again. It always returns false, and onKeyDown returns true on its own.
        int volume = ModMgr.getPlayControl().getVolume();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volume < 100)
                    volume++;
                ModMgr.getPlayControl().setVolume(volume);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volume > 0)
                    volume--;
                ModMgr.getPlayControl().setVolume(volume);
                break;
        }
        return false;
    }

    final void closeMv() {
        // Stats are logged first, while mvUri and logInfo still describe the current MV; then the
        // surface callback is removed and the player released before the fragment is popped.
        // Release errors are ignored so the pop always happens.
        logPlayStats(null);
        if (videoView != null && videoView.getHolder() != null) {
            videoView.getHolder().removeCallback(surfaceCallback);
        }
        try {
            BaseVideoPlayer player = getPlayer();
            if (player != null) {
                player.release();
            }
        } catch (Exception exception) {
        }
        KwFragmentManager.getInstance().popFragment();
    }

    private void pausePlayingMusic() {
        IPlayControl iPlayControl = ModMgr.getPlayControl();
        // Only a playing state is stopped here, unlike onCreate, which also stops buffering;
        // setNoRecoverPause is applied either way.
        if (iPlayControl.getStatus() == PlayProxy.Status.PLAYING) {
            iPlayControl.stop();
        }
        PlayManager.getInstance().setNoRecoverPause();
    }

    final void chooseQuality() {
        // Listeners are bound before switchQuality may start a local file.
        bindPlayerListeners();
        mvUri = null;
        // Order: downloaded high, then downloaded low, then by network. On Wi-Fi high is preferred
        // over low; otherwise low is preferred, with a toast when some network is available. With
        // neither quality, the no-resource message is shown and logInfo.music is left unchanged.
        if (ModMgr.getMVDownloadMgr().hasDownloadedHighMv(mvMusic)) {
            switchQuality(MVAntistealing.Quality.HIGH);
        } else if (ModMgr.getMVDownloadMgr().hasDownloadedLowMv(mvMusic)) {
            switchQuality(MVAntistealing.Quality.LOW);
        } else if (NetworkStateUtil.isWifi()) {
            if (mvMusic.hasHighQualityMv()) {
                switchQuality(MVAntistealing.Quality.HIGH);
            } else {
                if (mvMusic.hasLowQualityMv()) {
                    switchQuality(MVAntistealing.Quality.LOW);
                } else {
                    LogMgr.error(TAG, "没有高清或者流畅的mv资源");
                    showBufferingMessage("没有mv资源");
                    return;
                }
            }
        } else {
            if (mvMusic.hasLowQualityMv()) {
                if (NetworkStateUtil.isAvaliable()) {
                    ToastUtil.show("目前是非wifi环境默认播放标清MV，如需要观看高清MV，请手动切换");
                }
                switchQuality(MVAntistealing.Quality.LOW);
            } else if (mvMusic.hasHighQualityMv()) {
                switchQuality(MVAntistealing.Quality.HIGH);
            } else {
                LogMgr.error(TAG, "没有高清或者流畅的mv资源");
                showBufferingMessage("没有mv资源");
                return;
            }
        }
        logInfo.music = mvMusic;
    }

    final void switchToAvailableQuality() {
        // Prefers low over high regardless of network, and shows the loading message even when
        // neither quality exists.
        if (mvMusic.hasLowQualityMv()) {
            switchQuality(MVAntistealing.Quality.LOW);
        } else if (mvMusic.hasHighQualityMv()) {
            switchQuality(MVAntistealing.Quality.HIGH);
        } else {
            LogMgr.error(TAG, "没有高清或者流畅的mv资源");
        }
        showBufferingMessage("正在加载...");
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Selecting a row replaces mvMusic and reloads. Idle is set here because the list's
            // touch handler marked the list busy on the down event.
            mvMusic = musicList.get(position);
            LogMgr.debug(TAG, "idx: " + position);
            reloadMv();
            animListener.setIdle(true);
            playlistAdapter.setCurrent(position);
            playlistAdapter.notifyDataSetChanged();
        }

    };

    /**
     * 播放切换MV后对初始化
     */
    final void reloadMv() {
        // The finished MV is logged before its record is reset, so each MV produces its own stats
        // line.
        logPlayStats(null);
        logInfo.preparedTime = logInfo.bufferedTime = logInfo.startTime = 0L;
        logInfo.seeked = false;
        logInfo.endType = 0;
        logInfo.percent = 0;
        switching = true;
        setTitle();
        // Saved times are zeroed so the progress display starts at 0 until the new video is
        // prepared.
        savedPosition = savedDuration = 0;
        chooseQuality();
        clearPlayerListeners();
        bindPlayerListeners();
        // The playlist is hidden without animation once a new MV is chosen.
        playlistLayout.setVisibility(View.GONE);
        switching = false;
    }

    /**
     * 请求音频焦点
     */
    final void requestAudioFocus() {
        // Requests gain on the music stream and on the alarm stream, retrying each once when it is
        // not granted. Any Throwable is ignored, so playback goes on without focus.
        try {
            int ret = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_ALARM,
                    AudioManager.AUDIOFOCUS_GAIN);

            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * 释放音频焦点
     */
    private void abandonAudioFocus() {
        // The listener is kept after abandoning, so focus can be requested again on resume.
        if (audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * 设置seekBar的监听
     */
    private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                // pauseCounter restarts at 0 and ends as -2 after a buffered seek or -1 after an
                // unbuffered one; a release without a drag changes nothing else.
                pauseCounter = 0;
                if (!seeking) {
                    return;
                }
                seeking = false;
                logInfo.seeked = true;
                // Progress 0..1000 becomes a whole percent. Example: progress 455 gives 45, and
                // with a duration of 200000 ms skipTime is 45*200000/100 = 90000 ms.
                int progress = seekBar.getProgress() / 10;
                SystemVideoPlayer player = getPlayer();
                int dur = player.getDuration();
                int skipTime = progress * dur / 100;
                Music m = mvMusic;

                player.seek(skipTime);
                int bufferPercent = player.getBufferPercentage();
                // When the target lies past the buffered percent, the player pauses behind a jump
                // message and the display holds the target with the MV's listed duration until
                // onPrepared or a later seek inside the buffer clears useSavedPosition.
                if (bufferPercent < progress) {
                    savedPosition = skipTime;
                    savedDuration = m.duration * 1000;
                    useSavedPosition = true;
                    showBufferingMessage("正在跳转...");
                    player.pause();
                    pauseCounter = -1;
                } else {
                    useSavedPosition = false;
                }

                if (pauseCounter >= 0) {
                    pauseCounter = -2;
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag shows the controls and keeps updateProgress from moving the
                // thumb.
                setControlsVisible(true);
                seeking = true;
                pauseCounter = -1;
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        };
    }

    final void playNext() {
        // Wraps around the list, and an mvMusic that is not found (index -1) moves to the first
        // entry. Example: with 5 entries, index 4 goes to 0.
        if (musicList != null && musicList.size() > 1) {
            int idx = musicList.indexOf(mvMusic);
            int next = (idx + 1) % musicList.size();
            mvMusic = musicList.get(next);

            reloadMv();
        }
    }

    final void playPrevious() {
        // Adding the size keeps the index non-negative: with 5 entries, index 0 gives (5+0-1)%5 =
        // 4, and a missing entry (-1) gives 3.
        if (musicList != null && musicList.size() > 1) {
            int idx = musicList.indexOf(mvMusic);
            int pre = (musicList.size() + idx - 1) % musicList.size();
            mvMusic = musicList.get(pre);

            reloadMv();
        }
    }

    /**
     * 播放
     */
    private void resumePlayback() {
        // Does nothing when already playing (state 4); otherwise it reattaches the surface if one
        // exists and resumes.
        SystemVideoPlayer player = getPlayer();
        if (player.getPlayState() != 4) {
            if (displayEnabled) {
                player.setDisplay(videoView.getHolder());
            }
            LogMgr.info(TAG, "STATE_NOT_PLAYING");
            player.resume();
        }
    }

    /**
     * 暂停
     */
    private void pausePlayback() {
        SystemVideoPlayer player = getPlayer();
        if (player.getPlayState() == 4) {
            LogMgr.info(TAG, "STATE_PLAYING");
            player.pause();
        }
    }

    final void togglePlayback() {
        // Makes the same state check as pausePlayback and resumePlayback, but in one place, and
        // acts on whichever branch applies.
        SystemVideoPlayer player = getPlayer();
        if (player.getPlayState() == 4) {
            LogMgr.info(TAG, "STATE_PLAYING");
            player.pause();
        } else {
            if (displayEnabled) {
                player.setDisplay(videoView.getHolder());
            }
            LogMgr.info(TAG, "STATE_NOT_PLAYING");
            player.resume();
        }
    }

    /**
     * Tracks whether a playlist slide is running, with true meaning idle. As the closing slide's
     * listener, it hides the view it was built with when the slide ends; that view is held through
     * a WeakReference.
     */
    private class MyAnimListener implements Animation.AnimationListener {
        // false-->正在执行
        private boolean state = true;
        private WeakReference<View> v;

        public MyAnimListener(View v) {
            this.v = new WeakReference<>(v);
        }

        public void setIdle(boolean state) {
            this.state = state;
        }

        public boolean isIdle() {
            return state;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 点击列表外，动画结束自动隐藏
            View iv = this.v.get();
            if (iv != null) {
                iv.setVisibility(View.GONE);
            }
            setIdle(true);
        }
    }

    /**
     * 音量变化监听类
     */
    public static class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    //监听音量变化
    private VolumeReceiver volumeRedeiver = new VolumeReceiver();

    /**
     * 注册音量广播接收
     */
    private void registerVolumeReceiver() {
        // Registered in onResume and unregistered in onPause, so each resume is matched by one
        // pause before the next registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getActivity().registerReceiver(volumeRedeiver, intentFilter);

    }

    /**
     * 反注册音量广播接收
     */
    private void unregisterVolumeReceiver() {
        getActivity().unregisterReceiver(volumeRedeiver);
    }

    /**
     * Lists musicList rows with name and artist, and highlights the row at current with another
     * colour and icon; a current of -1 highlights nothing, and a null list shows no rows.
     */
    private class PlaylistAdapter extends BaseAdapter {
        List<Music> list;
        private LayoutInflater inflater = null;
        private int current = -1;

        public PlaylistAdapter(List<Music> list, Context context) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getCurrent() {
            return this.current;
        }

        public int getCount() {
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {

                viewHolder = new ViewHolder();

                // Even and odd rows inflate different layouts, chosen when a row view is first
                // created.
                if (position % 2 == 0) {
                    convertView = inflater.inflate(R.layout.playlistitem0, null);
                    viewHolder.imgbackgroud = (ImageView) convertView
                            .findViewById(R.id.imgbackgroud);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    viewHolder.simname = (TextView) convertView.findViewById(R.id.simname);
                } else {
                    convertView = inflater.inflate(R.layout.playlistitem1, null);
                    viewHolder.imgbackgroud = (ImageView) convertView
                            .findViewById(R.id.imgbackgroud);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    viewHolder.simname = (TextView) convertView.findViewById(R.id.simname);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Music m = list.get(position);
            boolean selected = position == current;
            int colorId = selected ? R.color.mv_list_text_highlight : R.color.mv_text_color;
            int resId = selected ? R.drawable.play : R.drawable.play_b;
            viewHolder.name.setTextColor(getResources().getColor(colorId));
            viewHolder.imgbackgroud.setImageResource(resId);
            viewHolder.name.setText(m.name);
            viewHolder.simname.setText(m.artist);

            return convertView;
        }

        class ViewHolder {
            ImageView imgbackgroud;
            TextView name;
            TextView simname;
        }
    }


    View.OnTouchListener touchListener = null;

    /**
     * The positive button requests the current quality again through switchQuality.
     */
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                LogMgr.debug(TAG, "网络获取mv：");
                switchQuality(quality);
            }
        }
    };

    /**
     * 监听播放时的电话
     */
    final class KwPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing falls through to off-hook, so both pause with the call flag; idle resumes
            // only what a call paused.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // 电话等待接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 电话接听
                    pauseOnFocusLoss(true);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // 电话挂机
                    resumeOnFocus(true);
                    break;
            }
        }
    }

    /**
     * Records the latest percent for the stats and, at 100, hides the buffering panel and the
     * spinner and stamps bufferedTime.
     */
    private BaseVideoPlayer.OnBufferingUpdateListener bufferingListener = new BaseVideoPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(BaseVideoPlayer player, int percent) {
            LogMgr.debug(TAG, "percent_bufer2:" + percent);
            logInfo.percent = percent;

            if (percent == 100) {
                setBufferingVisible(false);
                setProgressIndicatorVisible(false);

                logInfo.bufferedTime = System.currentTimeMillis();
            }
        }
    };
    private boolean bufferingShown = false;

    /**
     * Refreshes progress and the play button on every player state change.
     */
    private BaseVideoPlayer.OnStateChangedListener stateListener = new BaseVideoPlayer.OnStateChangedListener() {
        public void onStateChanged(BaseVideoPlayer player, int state) {
            updateProgress();
        }
    };


    /**
     * The reply goes through antistealingListener, which restarts the video only if the quality
     * and the MV are unchanged.
     */
    private BaseVideoPlayer.OnErrorListener errorListener = new BaseVideoPlayer.OnErrorListener() {
        public void onError(BaseVideoPlayer mp, int framework_err, int impl_err) {
            LogMgr.info(TAG, "errorListener");
            // 出错后重新请求链接
            requestMvUrl();
        }
    };

    /**
     * The music duration is multiplied by 1000 to milliseconds for the saved display, the saved
     * position is dropped, the pause counter restarts, and the player is started before the
     * buffering panel is hidden.
     */
    private BaseVideoPlayer.OnPreparedListener preparedListener = new BaseVideoPlayer.OnPreparedListener() {
        public void onPrepared(BaseVideoPlayer player) {
            savedDuration = mvMusic.duration * 1000;
            useSavedPosition = false;
            LogMgr.debug(TAG, "percent onPrepared");
            pauseCounter = 0;
            logInfo.preparedTime = System.currentTimeMillis();
            ((SystemVideoPlayer) player).start();
            setBufferingVisible(false);
        }
    };

    /**
     * Forwards new video dimensions to setVideoSize, which fits them once per started video.
     */
    private BaseVideoPlayer.OnVideoSizeChangedListener videoSizeListener = new BaseVideoPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(BaseVideoPlayer mp, int width,
                                       int height) {
            LogMgr.info(TAG, "onVideoSizeChanged");
            setVideoSize(width, height);
        }
    };

    public void setTitle() {
        // Also enables each quality button only when the MV offers that quality; titleText must
        // exist, so initViews must have run first.
        titleText.setText(mvMusic.name + "-" + mvMusic.artist);
        lowQualityButton.setEnabled(mvMusic.hasLowQualityMv());
        highQualityButton.setEnabled(mvMusic.hasHighQualityMv());
    }
}
