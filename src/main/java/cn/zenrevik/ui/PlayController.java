/*
 * The main screen's bottom play bar, showing the current song or FM station with play/pause, next,
 * a now-playing indicator, a buffering spinner and a car sound-effect shortcut. The constructor
 * finds every view in the activity and skins it. It sends all taps through one debounced listener
 * and registers skin, lyrics, play-content and ad-progress observers plus a presenter. Playback
 * callbacks such as play, realPlay, pause and playStop swap the icons, while updateName re-reads
 * the play control to choose between music and FM text. currentPlayContent and bshowloading are
 * shared state, and release must be called to undo every registration and clear the static
 * instance.
 */
package cn.zenrevik.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mvp.iview.IMainView;
import cn.zenrevik.mvp.presenter.MainPresenter;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IPlayContentChangedObservice;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.core.observers.ext.SkinManagerObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.lyric.LyricsDefine.DownloadStatus;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr.PlayAdProgressObserver;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayDelegate.ErrorCode;
import cn.zenrevik.service.PlayDelegate.PlayContent;
import cn.zenrevik.service.PlayProxy.Status;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 主页底部：播放控制控件
 */
public class PlayController implements PlayAdProgressObserver, IMainView {
    /** 控件的布局父视图，用于显示和隐藏控件 */
    private View layoutPlayController;
    /** 背景 */
    private View ivBackground;
    /** “正在播放”的动画控件 */
    private ImageView ivNowPlayingState;
    /** 封面 */
    private ImageView ivCover;
    /** 播放暂停键 */
    private ImageView ivPlayPause;
    /** 下一首键 */
    private ImageView ivNext;

    /**正在缓冲的控件 */
    private LoadView lvLoading;
    /** 歌曲名 */
    private TextView tvSongName;
    /** 歌手名 */
    private TextView tvArtist;
    /** 车音效设置 */
    TextView tvEffect;
    /** 车音效设置icon */
    private ImageView ivBarEffect;
    /** 进入正在播放控件 */
    private View toNowPlaying;

    /** 横屏时显示的标志文字 */
    private TextView logo;

    /**
     * Assigned once in the constructor; giftIconTv is null when the layout has no home_gift_icon
     * view, so every use checks for null.
     */
    private final View nextBg;
    private final TextView giftIconTv;

    /** 防重复点击 */
    private View.OnClickListener _onClickListener = new View.OnClickListener() {
        /** 两次点击按钮之间的间隔时间（目前设置为0.5秒） */
        private static final long CLICK_TIME_INTERVAL = 500;
        /** 上次点击的时间 */
        private long lastClickTime = 0;

        // One listener, and so one lastClickTime, serves every button: tapping next 200 ms after
        // play/pause is dropped even though it is a different button.
        @Override
        public void onClick(View v) {
            // elapsedRealtime is monotonic, so wall-clock changes cannot block or unblock clicks.
            // Example: clicks at 1000 and 1300 ms give an interval of 300 < 500, so the second is
            // ignored and lastClickTime stays 1000; a click at 1500 ms passes.
            long now = SystemClock.elapsedRealtime();
            // 捕获上一次点击的间隔
            long intervalTime = now - lastClickTime;
            // 如果间隔时间大于规定的间隔时间则进行点击时间处理
            if (intervalTime >= CLICK_TIME_INTERVAL) {
                // 更新上次点击时间
                lastClickTime = now;
                // Every branch reads currentPlayContent, which updateName and the content-changed
                // observer keep in step with the play control.
                switch (v.getId()) {
                    case R.id.iv_play_pause://播放、暂停
                        if (currentPlayContent == PlayContent.MUSIC) {// 音乐
                            if (ModMgr.getPlayControl().getCurrentMusic() == null) {
                                ToastUtil.showDefault("暂无播放歌曲");
                            } else {
                                // Only PLAYING pauses; any other status, including buffering,
                                // paused or stopped, asks the play control to play.
                                if (ModMgr.getPlayControl().getStatus() == Status.PLAYING) {
                                    ModMgr.getPlayControl().pause();
                                } else {
                                    ModMgr.getPlayControl().play();
                                }
                            }
                        } else {// FM
                            if (ModMgr.getPlayControl().getCurrentFm() == null) {
                                ToastUtil.showDefault("暂无播放FM电台");
                            } else {
                                if (ModMgr.getPlayControl().getStatus() == Status.PLAYING) {
                                    ModMgr.getPlayControl().pause();
                                } else {
                                    // FM resumes through playFm instead of play, so the station
                                    // rather than the music list is started.
                                    ModMgr.getPlayControl().playFm();
                                }
                            }
                        }
                        break;
                    case R.id.iv_next:// 下一首
                        if (currentPlayContent == PlayContent.MUSIC) {// 音乐
                            if (ModMgr.getPlayControl().getCurrentMusic() == null) {
                                ToastUtil.showDefault("暂无播放歌曲");
                            } else {
                                ModMgr.getPlayControl().next();
                            }
                        } else {// FM
                            // Unlike the music branch, FM next is requested without first checking
                            // for a current station.
                            ModMgr.getPlayControl().nextFm();
                        }
                        break;
                    case R.id.to_now_playing:// 进入“正在播放”页面
                        if (currentPlayContent == PlayContent.MUSIC) {// 音乐
                            if (ModMgr.getPlayControl().getCurrentMusic() == null) {
                                ToastUtil.showDefault("请选择歌曲播放");
                            } else {
                                // Both content types lead to the same jump target, but only once
                                // something is current; otherwise a toast is shown.
                                JumpUtils.jump(6, SourceType.CAR_5_0);
                            }
                        } else {// FM
                            if (ModMgr.getPlayControl().getCurrentFm() == null) {
                                ToastUtil.showDefault("请选择歌曲播放");
                            } else {
                                JumpUtils.jump(6, SourceType.CAR_5_0);
                            }
                        }
                        break;
                    case R.id.control_effect_relative://车音效设置
                        JumpUtils.jump(11, SourceType.CAR_5_0);
                        break;
                    // The layout and its item share one target; the item only gets this listener
                    // when the H5 action is enabled in the constructor.
                    case R.id.home_gift_layout:
                    case R.id.home_gift_item:
                        JumpUtils.jumpToActionH5Fragment(SourceType.BOTTOM_BAR);
                        break;
                }
            }
        }
    };

    /**正在缓冲 */
    public boolean bshowloading = false;
    /** 动画 */
    private ValueAnimator animator = null;

    /**
     * Built lazily by getRequestOptions and reused for every FM cover load.
     */
    private RequestOptions options;

    /**
     * The bar of the running main activity, set when it is built and cleared on release.
     */
    private static PlayController instance;

    /**
     * Returns null before any bar is built and after the current one is released.
     */
    public static PlayController getInstance() {
        return instance;
    }

    /** Hands the play control's events to this bar. */
    private final MainPresenter presenter = new MainPresenter();

    public PlayController(Activity activity) {
        // Set first, so a newly built bar replaces any earlier one as the instance.
        instance = this;
        mContext = activity;
        layoutPlayController = activity.findViewById(R.id.play_control_linear);
        ivBackground = activity.findViewById(R.id.iv_bg_1);
        ivNowPlayingState = (ImageView) activity.findViewById(R.id.iv_now_playing_state);
        ivCover = (ImageView) activity.findViewById(R.id.iv_song_cover);
        ivPlayPause = (ImageView) activity.findViewById(R.id.iv_play_pause);
        ivNext = (ImageView) activity.findViewById(R.id.iv_next);
        nextBg = activity.findViewById(R.id.next_bg);
        // Skinned drawables are applied here and again in onUpdateSkin, so a skin change repaints
        // the same set of views.
        nextBg.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.play_btn_bg));
        lvLoading = (LoadView) activity.findViewById(R.id.lv_loading);
        ivNext.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_next));
        tvSongName = (TextView) activity.findViewById(R.id.tv_song_name);
        tvSongName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.bar_home_name_color));
        tvArtist = (TextView) activity.findViewById(R.id.tv_artist);
        tvArtist.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.bar_home_artist_color));
        tvEffect = (TextView) activity.findViewById(R.id.tv_effect);
        tvEffect.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.play_control_car_effect));
        ivBarEffect = (ImageView) activity.findViewById(R.id.iv_bar_effect);
        ivBarEffect.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bar_effect));
        activity.findViewById(R.id.control_effect_relative).setOnClickListener(_onClickListener);
        // Must run after tvEffect is found, because refreshCarEffect writes its text directly or
        // after a delay.
        refreshCarEffect();
        toNowPlaying = activity.findViewById(R.id.to_now_playing);
        toNowPlaying.setOnClickListener(_onClickListener);
        // logo is only found in landscape and stays null in portrait; onUpdateSkin uses the same
        // check before touching it.
        if (!DeviceUtils.isVertical()) {
            logo = (TextView) activity.findViewById(R.id.logo);
            logo.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.bar_logo_color));
        }
        ivPlayPause.setOnClickListener(_onClickListener);
        ivNext.setOnClickListener(_onClickListener);
        View giftLayout = activity.findViewById(R.id.home_gift_layout);
        // The gift layout may be absent from the layout, in which case neither it nor its item is
        // wired.
        if (giftLayout != null) {
            if (DeviceUtils.isOpenH5Action()) {
                Utils.setVisible(giftLayout);
                activity.findViewById(R.id.home_gift_item).setOnClickListener(_onClickListener);
            } else {
                Utils.setGone(giftLayout);
            }
        }

        giftIconTv = (TextView) activity.findViewById(R.id.home_gift_icon);
        if (giftIconTv != null) {
            giftIconTv.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        }

        // 初始化显示
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
        // Observers are attached only after all views are bound, since their callbacks write to
        // those views.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAY_CONTENT_CHANGED, contentChangedObservice);
        // onUpdateSkin ends by calling updateName again, so the initial text and icons are applied
        // twice; both run so the bar is filled before the first playback event.
        updateName();
        onUpdateSkin();

        // Each registration here is undone in release; without that the ad manager and message
        // manager would keep calling into this bar.
        TencentAudioAdMgr.getInstance().addProgressObserver(this);
        presenter.attachView(this);
    }

    /**
     * The skip offset is in seconds and is compared with the play position in milliseconds.
     * Example: an offset of 5 gives 5000 ms, so position 3200 hides next and 5000 shows it. With
     * an offset of 0, any non-negative position shows it.
     */
    private void checkAdSkip() {
        int skipOffset = TencentAudioAdMgr.getInstance().getSkipOffset();
        int skipOffsetMS = skipOffset * 1000;
        if (ModMgr.getPlayControl().getCurrentPosition() < skipOffsetMS) {
            Utils.setGone(ivNext);
        } else {
            Utils.setVisible(ivNext);
        }
    }

    private void endLastAnimatorIfNeeded() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * Reapplies every skinned drawable and color. Portrait and landscape differ in the background
     * drawable, and in whether the logo color or the toNowPlaying background is set.
     */
    final void onUpdateSkin() {
        if (DeviceUtils.isVertical()) {
            ivBackground.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg_vertical));
        } else {
            ivBackground.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg));
        }
        ivNext.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_next));
        // logo is non-null only in landscape, matching the constructor's check.
        if (!DeviceUtils.isVertical()) {
            logo.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.bar_logo_color));
        } else {
            toNowPlaying.setBackgroundColor(SkinMgr.getInstance().getSkinColor(R.color.playcontrol_vertical_color));
        }
        tvSongName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.bar_home_name_color));
        tvArtist.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.bar_home_artist_color));
        tvEffect.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.play_control_car_effect));
        ivBarEffect.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.bar_effect));
        if (giftIconTv != null) {
            giftIconTv.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        }
        nextBg.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.play_btn_bg));
        SkinHighColorUtil.getInstance().applyHighlightToView(ivNowPlayingState);
        updateName();
    }

    /**
     * The head picture arrives asynchronously from the lyrics module; it is applied only while
     * music is the play content, so it cannot replace an FM cover loaded by Glide.
     */
    private LyricsObserver lyricsObserver = new LyricsObserver() {
        @Override
        public void ILyricObserver_HeadPic(DownloadStatus downloadStatus, Bitmap bmp) {
            super.ILyricObserver_HeadPic(downloadStatus, bmp);
            if (ModMgr.getPlayControl().getPlayContent() == PlayContent.MUSIC) {
                setCover(bmp);
            }
        }
    };
    /**
     * A null or recycled bitmap falls back to the loading placeholder, since drawing a recycled
     * bitmap fails on Android.
     */
    final void setCover(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            ivCover.setImageBitmap(bmp);
        } else {
            ivCover.setImageResource(R.drawable.lyric_cover_loading);
        }

    }

    /**
     * On a skin change the whole bar is repainted through onUpdateSkin.
     */
    private ISkinManagerObserver skinManagerObserver = new SkinManagerObserver() {
        @Override
        public void ISkinManagerOb_ChangeSkin() {
            onUpdateSkin();
        }
    };

    /**
     * Defaults to MUSIC. It is written by the content observer and updateName and read by the
     * click handler to choose music or FM actions.
     */
    PlayContent currentPlayContent = PlayContent.MUSIC;
    /**
     * Stores the new content and refreshes; updateName then re-reads the content from the play
     * control and overwrites this value.
     */
    private IPlayContentChangedObservice contentChangedObservice = new IPlayContentChangedObservice() {
        @Override
        public void IPlayContentChangedObservice_OnChanged(PlayContent nowContent, boolean changedByUser) {
            currentPlayContent = nowContent;
            updateName();
        }
    };
    /**
     * The activity passed to the constructor; Glide uses it to load FM covers.
     */
    private Context mContext;

    /**
     * Content comes from the play control, with one identical second read when the first is null;
     * if both are null, MUSIC is assumed so the default texts show.
     */
    final void updateName() {
        currentPlayContent = ModMgr.getPlayControl().getPlayContent();
        if (currentPlayContent == null) {
            currentPlayContent = ModMgr.getPlayControl().getPlayContent();
        }
        if (currentPlayContent == null) {
            currentPlayContent = PlayContent.MUSIC;
        }
        if (currentPlayContent == PlayContent.MUSIC) {
            updateMusicName();
        } else {
            updateFmName();
        }

        // INIT, BUFFERING, STOP and PAUSE show the static first frame of the now-playing icon. Any
        // other status only switches play/pause to the pause icon and does not start the
        // animation, which realPlay and playContinue do.
        Status status = ModMgr.getPlayControl().getStatus();
        if (status == Status.INIT || status == Status.BUFFERING || status == Status.STOP || status == Status.PAUSE) {
            ivNowPlayingState.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.item_currentmusic_gif_00000));
            SkinHighColorUtil.getInstance().applyHighlightToView(ivNowPlayingState);
        } else {
            ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_puase));
        }


    }

    /**
     * The same loading drawable serves as both placeholder and error image, so a failed FM cover
     * looks like one still loading.
     */
    protected RequestOptions getRequestOptions() {
        if (options == null) {
            options = new RequestOptions().placeholder(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading);
        }
        return options;
    }

    /**
     * 返回按钮的点击处理
     * @return true表示暂不做任何处理，false表示应该立即返回上一层级界面
     */
    public boolean onBackClick() {
        // Always false: the bar never consumes the back press.
        return false;
    }

    /**
     * 设置控件显示或隐藏
     * 
     * @param visibility
     *            显示状态：{@link View#INVISIBLE}，{@link View#VISIBLE}，{@link View#GONE}
     */
    public void setVisibility(int visibility) {
        // toNowPlaying is set on its own in addition to the layout, so the two always change
        // together.
        layoutPlayController.setVisibility(visibility);
        toNowPlaying.setVisibility(visibility);
    }

    /**
     * A full-screen MV covers the screen, so the bar hides while it shows.
     */
    public void onMvEnter() {
        setVisibility(View.GONE);
    }

    /**
     * Always makes the bar visible, whatever its visibility was before the MV started.
     */
    public void onMvExit() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 释放所占用的资源
     */
    public void release() {
        // Clears the static instance only if it still points here, so releasing an older bar never
        // clears a newer one.
        if (instance == this) {
            instance = null;
        }
        TencentAudioAdMgr.getInstance().removeProgressObserver(this);
        presenter.clear();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAY_CONTENT_CHANGED, contentChangedObservice);
    }

    /**
     * 更新显示歌曲歌名
     */
    public void updateMusicName() {
        // Real text needs both a current list and a current music; otherwise the default texts,
        // the loading cover and a hidden now-playing icon are shown.
        Music music = ModMgr.getPlayControl().getCurrentMusic();
        MusicList currentList = ModMgr.getPlayControl().getCurrentList();
        // Default texts shown when nothing is current; updateFmName uses the same pair.
        String showName = "好音质 用声悦";
        String showArtist = "声悦播放器";
        if (currentList != null && music != null) {
            ivNowPlayingState.setVisibility(View.VISIBLE);
            if (music != null) {
                showName = music.name;
                showArtist = music.artist;
            }

            // The lyrics manager's current head picture may still be null, in which case the
            // placeholder shows until the lyrics observer delivers the bitmap.
            setCover(ModMgr.getLyricsMgr().getCurrentHeadPic());
        } else {
            setCover(null);
            ivNowPlayingState.setVisibility(View.GONE);
        }
        this.tvSongName.setText(showName);
        this.tvArtist.setText(showArtist);

    }

    /**
     * 更新显示电台名
     */
    public void updateFmName() {
        // For a station, getName becomes the title and getPlayUrl2 the subtitle, and the value of
        // getArtist is handed to Glide as the cover source with the shared request options.
        FMContent fm = ModMgr.getPlayControl().getCurrentFm();
        String showName = "好音质 用声悦";
        String showArtist = "声悦播放器";
        if (fm == null) {
            setCover(null);
            ivNowPlayingState.setVisibility(View.GONE);
        } else {
            ivNowPlayingState.setVisibility(View.VISIBLE);
            if (fm != null) {
                showName = fm.getName();
                showArtist = fm.getPlayUrl2();
            }

            Glide.with(mContext).load(fm.getArtist()).apply(getRequestOptions()).into(ivCover);
        }

        this.tvSongName.setText(showName);
        this.tvArtist.setText(showArtist);

    }

    /**
     * 显示缓冲动画
     */
    public void showLoading(boolean isShow) {
        // Returns early when the views are missing or the state is unchanged, so repeated calls
        // with the same flag do nothing; bshowloading starts false, so an initial
        // showLoading(false) leaves the icons untouched.
        if (lvLoading == null || ivPlayPause == null || bshowloading == isShow) {
            return;
        }
        bshowloading = isShow;
        AnimationDrawable frameAnimation = null;
        // Only an AnimationDrawable in the loading view is tinted and animated; any other drawable
        // is just shown or hidden.
        if (lvLoading.getDrawable() != null && lvLoading.getDrawable() instanceof AnimationDrawable) {
            frameAnimation = (AnimationDrawable) lvLoading.getDrawable();
        }
        if (bshowloading) {
            lvLoading.setVisibility(View.VISIBLE);
            ivPlayPause.setImageResource(R.drawable.play_buffer);
            if (frameAnimation != null) {
                // The frames are tinted with the skin color before starting, so the spinner
                // follows the current skin.
                int color = SkinMgr.getInstance().getSkinColor(R.color.player_buffer_amin_color);
                SkinHighColorUtil.getInstance().applyColorFilter(frameAnimation, color);
                frameAnimation.start();
            }
        } else {
            lvLoading.setVisibility(View.GONE);
            // When buffering ends, the icon is taken from the live status: pause while PLAYING,
            // play otherwise.
            if (ModMgr.getPlayControl().getStatus() == Status.PLAYING) {
                ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_puase));
            } else {
                ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_play));

            }
            if (frameAnimation != null) {
                frameAnimation.stop();
            }
        }
    }

    /**
     * The arguments are ignored; each progress tick only rechecks whether next may be shown.
     */
    @Override
    public void onPlayAdProgress(int state, int errorCode, int totalTM) {
        checkAdSkip();
    }

    /**
     * Stops the spinner and refreshes text and icons from the play control's current state.
     */
    public void playFailed(ErrorCode errorCode, boolean playingMusic) {
        showLoading(false);
        updateName();
    }

    public void playWaitForBuffering() {
        showLoading(true);
    }

    public void playWaitForBufferingFinish() {
        showLoading(false);
    }

    /**
     * Shows the play icon and the static first frame, tinted with the skin highlight.
     */
    public void pause() {
        showLoading(false);
        ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_play));
        ivNowPlayingState.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.item_currentmusic_gif_00000));
        SkinHighColorUtil.getInstance().applyHighlightToView(ivNowPlayingState);

    }

    /**
     * The cast assumes item_currentmusic_anim_page_playing inflates to an AnimationDrawable;
     * setOneShot(false) makes it loop until another callback replaces the drawable.
     */
    public void realPlay(Music music) {
        showLoading(false);
        ivNowPlayingState.setImageResource(R.drawable.item_currentmusic_anim_page_playing);
        AnimationDrawable frameAnimation = (AnimationDrawable) ivNowPlayingState.getDrawable();
        frameAnimation.setOneShot(false);
        frameAnimation.start();
        SkinHighColorUtil.getInstance().applyHighlightToView(ivNowPlayingState);

        ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_puase));

    }

    /**
     * Only refreshes text and the status icon; the spinner is left as it is.
     */
    public void readyPlay(Music music) {
        updateName();
    }

    /**
     * The final setImageDrawable calls run after updateName and showLoading, so the play icon and
     * static frame win whatever those two set.
     */
    public void playStop(boolean isNotify) {
        updateName();
        showLoading(false);
        ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_play));
        ivNowPlayingState.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.item_currentmusic_gif_00000));
        SkinHighColorUtil.getInstance().applyHighlightToView(ivNowPlayingState);
    }

    /**
     * Resumes the looping animation like realPlay but does not touch the spinner.
     */
    public void playContinue() {
        ivPlayPause.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.control_btn_puase));
        ivNowPlayingState.setImageResource(R.drawable.item_currentmusic_anim_page_playing);
        AnimationDrawable frameAnimation = (AnimationDrawable) ivNowPlayingState.getDrawable();
        frameAnimation.setOneShot(false);
        frameAnimation.start();
        SkinHighColorUtil.getInstance().applyHighlightToView(ivNowPlayingState);
    }

    /**
     * The spinner shows and the indicator stays on its static frame until realPlay. checkAdSkip
     * then hides next while the position is below the ad skip offset.
     */
    public void play(Music music) {
        updateName();
        showLoading(true);
        ivNowPlayingState.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.item_currentmusic_gif_00000));
        SkinHighColorUtil.getInstance().applyHighlightToView(ivNowPlayingState);
        checkAdSkip();
    }

    /** Local songs whose files are gone: the current one among them stops. */
    public void onCheckLocalMusicExist(List<Music> musics) {
        // The check result is handed straight to the play control, which removes these songs from
        // playback.
        ModMgr.getPlayControl().removeMusics(musics);
    }

    /** 刷新显示车音效 */
    public void refreshCarEffect() {
        // Only mode 6 leads to the stored brand lookup; every other mode shows the default prompt
        // at once.
        int mode = ConfMgr.getIntValue("appconfig", "key_sound_effect", SettingsDefualtValueUtls.getEffectMode());
        if (mode != 6) {
            tvEffect.setText("试试法拉利音效");
        } else {
            // The brand is read 200 ms later through the message manager rather than inline.
            MessageManager.getInstance().postDelayed(200, new Runner() {
                @Override
                public void call() {
                    // The stored module key is read with an empty-string default; a null brand
                    // falls back to the default prompt.
                    CarBrand brand = CarSoundEffectUtil.loadCarEffectParamsFromDatabase(ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", ""));
                    if (brand != null) {
                        String brandKey = brand.getBrandKey();
                        // The brand key gets the 音效 suffix; for example, a key of X is shown as
                        // X音效.
                        brandKey = brandKey + "音效";
                        tvEffect.setText(brandKey);
                    } else {
                        tvEffect.setText("试试法拉利音效");
                    }
                }

            });
        }
    }
}
