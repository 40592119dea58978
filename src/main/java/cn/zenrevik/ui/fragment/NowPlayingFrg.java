/*
 * Runs the now-playing screen: song cover, title, progress bar, transport buttons, quality and
 * effect selectors, the like, download, add and mode buttons, and the current play queue.
 * onViewCreated binds the views, paints them with skin colours and fills each one from the current
 * playback state. It then starts a 500 ms timer that refreshes progress and ad state, and attaches
 * five observers. onDestroyView detaches the same five observers and stops the timer. Callbacks
 * from the player, list, lyrics, skin and config modules drive later updates, while button clicks
 * pass one shared key to MultiOperationUtil.CanExcute before calling the play-control module. The
 * layout chosen in the constructor, and the title format, differ on vertical devices.
 */
package cn.zenrevik.ui.fragment;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.core.observers.ext.ConfigMgrObserver;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.core.observers.ext.SkinManagerObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.seekbar.IndicatorSeekBar;
import cn.zenrevik.mod.seekbar.OnSeekChangeListener;
import cn.zenrevik.mod.seekbar.SeekParams;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.NowPlayingAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.dialog.FavoriteListSelectDialog;
import android.support.v7.widget.DividerItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class NowPlayingFrg extends BaseKuwoFragment implements FullScreenFragmentInterface {
    /**
     * Toast labels indexed by the play-mode number 0..3, in the same order updateDurationBtn maps
     * to its strings (0 playing_one, 1 playing_order, 2 playing_loop, 3 playing_random); clickMode
     * indexes this with (mode + 1) % 4, so it must keep exactly four entries.
     */
    private static final String[] MODE_TYPE = new String[]{"单曲循环", "顺序播放", "循环播放", "随机播放"};
    /**
     * Labels indexed by the value QualityUtils.curPlayQuality returns; setMusicQualityText leaves
     * the text unchanged for any index of 5 or more.
     */
    private final static String[] QUALITY_TYPE = new String[]{"自动", "流畅", "高品", "超品", "无损"};

    View rootView;
    /**
     * Every click handler passes this same key to MultiOperationUtil.CanExcute, so whatever gating
     * that applies is keyed identically for all buttons on this screen, not per button.
     */
    private final static String CLICK_CAN_EXCUTE = "click_can_excute";
    /**
     * Last state applied by showLoading; it lets repeated calls with the same value return early
     * instead of restarting or re-stopping the buffer animation.
     */
    boolean isShowLoading = false;
    /**
     * Source taken from the fragment bundle and forwarded by clickEffect; stays null when there is
     * no bundle.
     */
    private SourceType pagePath;
    private ValueAnimator animator = null;

    /**
     * Once started in onViewCreated it fires every 500 ms, refreshing the progress bar, mode label
     * and ad-skip state; it is stopped while the user drags the seek bar and in onDestroyView.
     */
    KwTimer timer = new KwTimer(new KwTimer.Listener() {
        @Override
        public void onTimer(KwTimer timer) {
            updateDurationBtn();
            updateAudioAd();
        }
    });

    /**
     * The layout id must be set here, before the view is created; the vertical layout also goes
     * with the name-only title in updateName and the showOrHidePlayList call on item clicks.
     */
    public NowPlayingFrg() {
    	if (!DeviceUtils.isVertical()) {
    		setLayoutContentId(R.layout.layout_now_playing_content);
    	} else {
    		setLayoutContentId(R.layout.layout_now_playing_new_content_vertical);
    	}
    }

    /**
     * onUpdateSkin resets the play/pause icon to play and the like/download colours to the plain
     * button colour, so updateIcon has to run afterwards to restore the state-dependent icon and
     * colours.
     */
    private ISkinManagerObserver skinManagerObserver = new SkinManagerObserver() {
        @Override
        public void ISkinManagerOb_ChangeSkin() {
            onUpdateSkin(rootView);
            updateIcon();
        }
    };

    /**
     * The added and removed lists are ignored; the whole current play list is re-read into the
     * adapter, then the bottom-button labels are refreshed.
     */
    private ListObserver listObserver = new ListObserver() {
        @Override
        public void IListObserver_updateMusic(String name, List added, List removed) {
            if (musiclistAdapter != null) {
                MusicList list = ModMgr.getPlayControl().getCurrentList();
                musiclistAdapter.update(list);
            }
            updateIcon();
        }
    };

    /**
     * The cover follows the lyrics module's head-picture download; any status other than SUCCESS
     * shows the loading placeholder.
     */
    private LyricsObserver lyricsObserver = new LyricsObserver() {
        @Override
        public void ILyricObserver_HeadPic(LyricsDefine.DownloadStatus status, Bitmap pic) {
            super.ILyricObserver_HeadPic(status, pic);
            setCover(status, pic);
        }
    };

    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_ReadyPlay(Music music) {
            updateName();
        }

        @Override
        public void IPlayControlObserver_Play(Music music) {
            updateName();
            showLoading(true);
            setMusicQualityText();
            scrollToMusic(music);
        }

        @Override
        public void IPlayControlObserver_WaitForBuffering() {
            showLoading(true);
        }

        @Override
        public void IPlayControlObserver_WaitForBufferingFinish() {
            showLoading(false);
        }

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            showLoading(false);
            playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_puase));
            if (musiclistAdapter != null) {
                musiclistAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void IPlayControlObserver_Pause() {
            showLoading(false);
            playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_play));
            if (musiclistAdapter != null) {
                musiclistAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void IPlayControlObserver_Continue() {
            super.IPlayControlObserver_Continue();
            playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_puase));
            if (musiclistAdapter != null) {
                musiclistAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode error, boolean isTry) {
            showLoading(false);
            updateIcon();
            if (seekBar != null) {
                seekBar.setEnabled(true);
            }
            Utils.setVisible(bottomBtnLL);
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean isListEnd) {
            updateName();
            showLoading(false);
            playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_play));
            if (seekBar != null) {
                seekBar.setEnabled(true);
            }
            Utils.setVisible(bottomBtnLL);
        }
    };

    /**
     * Jumps a running animator to its end values; does nothing when none exists or it is idle.
     */
    private void endLastAnimatorIfNeeded() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * Builds the queue list as a vertical linear list with a custom divider and fills it at once
     * from the current play list. Tapping a different row starts that row, while tapping the row
     * already current toggles pause and play.
     */
    protected void initRecycler(View v) {
        listFl = v.findViewById(R.id.playing_list_fl);
        rvPlayList = (RecyclerView) v.findViewById(R.id.rv_playlist);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvPlayList.setLayoutManager(manager);
        // 1 is the vertical orientation constant of DividerItemDecoration, matching the vertical
        // layout manager.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), 1);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
        rvPlayList.addItemDecoration(divider);
        musiclistAdapter = new NowPlayingAdapter(getContext());
        rvPlayList.setAdapter(musiclistAdapter);
        musiclistAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                int currentIndex = ModMgr.getPlayControl().getCurrentIndex();
                MusicList list = ModMgr.getPlayControl().getCurrentList();
                if (currentIndex != position) {
                    // Example: with index 2 current, tapping row 5 calls playList(list, 5, 0) on
                    // the same list.
                    ModMgr.getPlayControl().playList(list, position, 0);
                } else {
                    PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
                    // BUFFERING counts as playing here, so tapping the current row while it loads
                    // pauses it rather than issuing a second play.
                    if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                        ModMgr.getPlayControl().pause();
                    } else {
                        ModMgr.getPlayControl().play();
                    }
                }
                // Redraws all rows so the tapped and previously current rows update together.
                adapter.notifyDataSetChanged();
                if (DeviceUtils.isVertical()) {
                    showOrHidePlayList(false);
                }
            }
        });
        MusicList list = ModMgr.getPlayControl().getCurrentList();
        musiclistAdapter.update(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_CONF, configMgrObserver);
        timer.stop();
    }

    private IConfigMgrObserver configMgrObserver = new ConfigMgrObserver() {
        // Only the sound-effect key matters here; changes to any other config key are ignored.
        @Override
        public void IConfigMgrObserver_ItemChanged(String modName, String key) {
            if (key.equals("key_sound_effect")) {
                refreshCarEffect();
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getKuwoBundle() != null) {
            // The source is read from the fragment's own bundle and kept for clickEffect.
            pagePath = (SourceType) getKuwoBundle().getSerializable("key_source");
        }
        rootView = view;
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        initMiddle(view);
        initControl(view);
        initBottomBtn(view);
        initRecycler(view);
        // Besides painting, this runs initTopBtn, which binds qualityTv, effectTv and qualityLL;
        // refreshCarEffect, setMusicQualityText and updateAudioAd use them, so this call must come
        // first.
        onUpdateSkin(rootView);
        updateIcon();
        refreshCarEffect();
        updateName();
        updateDurationBtn();
        updateAudioAd();
        // Brings the current song's row into view when the screen opens.
        scrollToMusic(ModMgr.getPlayControl().getCurrentMusic());
        setMusicQualityText();
        timer.start(500);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_LIST, listObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_CONF, configMgrObserver);
    }

    /**
     * Reads the effect mode from the "appconfig" store, falling back to the settings default. Mode
     * 6 loads the car-brand parameters named by the stored default module and shows the brand key
     * followed by the effect suffix, or the plain label when none is found. Every other mode shows
     * the plain label at once.
     */
    public void refreshCarEffect() {
        int effectMode = ConfMgr.getIntValue("appconfig", "key_sound_effect", SettingsDefualtValueUtls.getEffectMode());
        switch (effectMode) {
            // mode 6 shows the name of the selected car brand's effect
            case 6:
                // The lookup runs through MessageManager after 200 ms, so until then the label
                // keeps its previous text.
                MessageManager.getInstance().postDelayed(200, new MessageManager.Runner() {
                    @Override
                    public void call() {
                        String defaultModule = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", "");
                        CarBrand carBrand = CarSoundEffectUtil.loadCarEffectParamsFromDatabase(defaultModule);
                        if (carBrand != null) {
                            String brandKey = carBrand.getBrandKey() + "音效";
                            effectTv.setText(brandKey);
                        } else {
                            effectTv.setText("音效");
                        }
                    }
                });
                break;
            default:
                effectTv.setText("音效");
        }
    }

    /**
     * Returns early until both views are bound, and whenever the state is unchanged. Turning
     * loading on shows the spinner, sets the buffer image and starts the skin-tinted frame
     * animation. Turning it off hides the spinner, picks the icon from the real status (only
     * PLAYING gets the pause icon) and stops the animation.
     */
    public void showLoading(boolean isLoading) {
        if (lvLoading == null || playPauseBtn == null) {
            return;
        }
        if (isShowLoading != isLoading) {
            isShowLoading = isLoading;
            AnimationDrawable animationDrawable = null;
            if (lvLoading.getDrawable() != null && lvLoading.getDrawable() instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) lvLoading.getDrawable();
            }
            if (isLoading) {
                lvLoading.setVisibility(View.VISIBLE);
                // Uses the plain resource here rather than a skin drawable, so the buffer image is
                // the same under every skin.
                playPauseBtn.setImageResource(R.drawable.play_buffer);
                if (animationDrawable != null) {
                    int color = SkinMgr.getInstance().getSkinColor(R.color.player_buffer_amin_color);
                    SkinHighColorUtil.getInstance().applyColorFilter(animationDrawable, color);
                    animationDrawable.start();
                }
            } else {
                lvLoading.setVisibility(View.GONE);
                if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                    playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_puase));
                } else {
                    playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_play));
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        }
    }

    /**
     * Called on every timer tick. While an ad plays, the ad label shows, the bottom buttons go
     * invisible (keeping their space) and the quality selector is gone. Seeking and pre/next stay
     * blocked until the skip offset is reached, and outside an ad everything is restored.
     */
    public void updateAudioAd() {
        if (TencentAudioAdMgr.getInstance().isAdPlaying()) {
            Utils.setVisible(titleAdLable);
            Utils.setInvisible(bottomBtnLL);
            Utils.setGone(qualityLL);
            int time = ModMgr.getPlayControl().getCurrentPosition();
            // The skip offset is scaled by 1000 so it compares in the same units as the play
            // position.
            int totalTime = TencentAudioAdMgr.getInstance().getSkipOffset() * 1000;
            // until the skip offset is reached, seeking and pre/next are blocked
            if (time < totalTime) {
                if (seekBar != null) {
                    seekBar.setEnabled(false);
                }
                Utils.setVisible(tvAdSkipTip);
                Utils.setInvisible(preBtn);
                Utils.setInvisible(nextBtn);
                if (tvAdSkipTip != null) {
                    // Integer division truncates: offset 5 gives 5000; at position 3200 this is
                    // (5000 - 3200) / 1000 = 1, not 1.8.
                    int leftTime = (totalTime - time) / 1000;
                    String skipText = TencentAudioAdMgr.getInstance().getSkipText(leftTime);
                    // A null skip text clears the tip instead of keeping an older countdown.
                    if (skipText != null) {
                        tvAdSkipTip.setText(skipText);
                    } else {
                        tvAdSkipTip.setText("");
                    }
                }
            } else {
                if (seekBar != null) {
                    seekBar.setEnabled(true);
                }
                Utils.setGone(tvAdSkipTip);
                Utils.setVisible(preBtn);
                Utils.setVisible(nextBtn);
            }
        } else {
            // Outside an ad this restores every view the ad branch changed, including the bottom
            // buttons and quality selector.
            Utils.setGone(titleAdLable);
            if (seekBar != null) {
                seekBar.setEnabled(true);
            }
            Utils.setGone(tvAdSkipTip);
            Utils.setVisible(preBtn);
            Utils.setVisible(nextBtn);
            Utils.setVisible(bottomBtnLL);
            Utils.setVisible(qualityLL);
        }
    }

    /**
     * Called on every timer tick; returns until modeBtn is bound and does nothing more without the
     * seek bar. Each run records the elapsed realtime as running time, sets the mode label from
     * the play mode and pushes duration, position and buffer position into the seek bar.
     */
    protected void updateDurationBtn() {
        if (modeBtn == null) {
            return;
        }
        if (seekBar != null) {
            ServiceLogUtils.setKuwoRunningTime(SystemClock.elapsedRealtime());
            MusicList list = ModMgr.getPlayControl().getCurrentList();
            if (list == null) {
                // No current list: the mode button is disabled and all three progress values are
                // zeroed.
                modeBtn.setEnabled(false);
                seekBar.setMax(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
            } else {
                // Radio lists keep this default, so they show the random label with the mode
                // button disabled and greyed.
                int modeResid = R.string.playing_random;
                if (list.getType() == ListType.LIST_RADIO) {
                    modeBtn.setEnabled(false);
                    modeBtn.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_nocoperight));
                } else {
                    switch (ModMgr.getPlayControl().getPlayIndex()) {
                        case 0:
                            modeResid = R.string.playing_one;
                            break;
                        case 1:
                            modeResid = R.string.playing_order;
                            break;
                        case 2:
                            modeResid = R.string.playing_loop;
                            break;
                        case 3:
                            modeResid = R.string.playing_random;
                            break;
                        default:
                            modeResid = -1;
                            break;
                    }
                    modeBtn.setEnabled(true);
                    // Restores the colour list saved in initBottomBtn, undoing the grey set for
                    // radio lists.
                    modeBtn.setTextColor(modeBtnColor);
                }
                modeBtn.setText(modeResid);
                int total = ModMgr.getPlayControl().getDuration();
                int current = ModMgr.getPlayControl().getCurrentPosition();
                // Clamps the position to the duration, e.g. duration 180000 and position 180350
                // give progress 180000, so the thumb never passes the end.
                if (current > total) {
                    current = total;
                }
                // The secondary track shows how far the song has buffered.
                int secondaryProgress = ModMgr.getPlayControl().getBufferPosition();
                seekBar.setMax(total);
                seekBar.setProgress(current);
                seekBar.setSecondaryProgress(secondaryProgress);
            }
        }
    }

    /**
     * Shows the label for the current song's quality; an index outside QUALITY_TYPE leaves the old
     * text.
     */
    final void setMusicQualityText() {
        Music music = ModMgr.getPlayControl().getCurrentMusic();
        int position = QualityUtils.curPlayQuality(music);
        if (QUALITY_TYPE.length > position) {
            qualityTv.setText(QUALITY_TYPE[position]);
        }
    }

    /**
     * Clicking the cover is forwarded to the audio-ad manager. The initial cover comes straight
     * from the lyrics module's current head picture, with no download status, so it always goes
     * through the Glide path.
     */
    private void initMiddle(View v) {
        ivCover = (ImageView) v.findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TencentAudioAdMgr.getInstance().showSongCover();
            }
        });
        setCover(ModMgr.getLyricsMgr().getCurrentHeadPic());
        titleAdLable = v.findViewById(R.id.iv_lyric_title_ad_label);
    }

    /**
     * Called from onUpdateSkin on every skin change, so it re-binds the top views, replaces their
     * click listeners and repaints them with the current skin colours and rounded background.
     */
    private void initTopBtn(View v) {
        TextView exit = (TextView) v.findViewById(R.id.iv_back);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KwFragmentController.getInstance().back();
            }
        });
        qualityTv = (TextView) v.findViewById(R.id.tv_quality);
        qualityLL = v.findViewById(R.id.ll_quality);
        TextView play_lower1 = (TextView) v.findViewById(R.id.play_lower);
        qualityLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickQuality(view);
            }
        });
        effectTv = (TextView) v.findViewById(R.id.tv_effect);
        View effectLL = v.findViewById(R.id.ll_effect);
        TextView play_lower2 = (TextView) v.findViewById(R.id.play_lower1);
        effectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEffect();
            }
        });

        Drawable drawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.shape_radius);
        int qualityEffectColor = SkinMgr.getInstance().getSkinColor(R.color.playing_quality_effect);
        exit.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.top_back_icon_color));
        qualityTv.setTextColor(qualityEffectColor);
        qualityLL.setBackground(drawable);
        play_lower1.setTextColor(qualityEffectColor);
        effectTv.setTextColor(qualityEffectColor);
        effectLL.setBackground(drawable);
        play_lower2.setTextColor(qualityEffectColor);
    }

    /**
     * Cycles the mode 0→1→2→3→0, e.g. mode 3 becomes (3 + 1) % 4 = 0 and the toast shows
     * MODE_TYPE[0]; ignored while there is no current list.
     */
    final void clickMode() {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE) && ModMgr.getPlayControl().getCurrentList() != null) {
            int mode = ModMgr.getPlayControl().getPlayIndex();
            mode = (mode + 1) % 4;
            ModMgr.getPlayControl().setPlayMode(mode);
            ToastUtil.showDefault(MODE_TYPE[mode]);
        }
    }

    /**
     * Opens the page JumpUtils maps to 11, handing on the source read from the bundle.
     */
    final void clickEffect() {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE)) {
            JumpUtils.jump(11, pagePath);
        }
    }

    /**
     * The quality dialog is anchored to the clicked view and only opens when PlayMusicHelper
     * allows the quality to be changed.
     */
    final void clickQuality(View v) {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE) && PlayMusicHelper.canSetMusicQuality()) {
            DialogUtils.showListenQualitySelectDialogV2(v.getContext(), v);
        }
    }

    /**
     * VIP songs get an error toast instead of a download; with no current song nothing happens.
     */
    final void clickDown() {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE)) {
            Music music = ModMgr.getPlayControl().getCurrentMusic();
            if (music != null) {
                if (music.isVipSong()) {
                    ToastUtil.showDefault(getResources().getString(R.string.vip_jingpin_down_error));
                } else {
                    MusicListUtils.downloadMusic(music);
                }
            }
        }
    }

    /**
     * The song is captured as final for the callback. The chosen list gets it inserted at index 0,
     * and only the my-favourite list also logs a Like operation (with -1 as the last argument).
     */
    final void clickAdd() {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE)) {
            final Music music = ModMgr.getPlayControl().getCurrentMusic();
            if (music != null) {
                DialogUtils.showFavoriteListSelectDialog(getActivity(), "list.temporary", music, new FavoriteListSelectDialog.OnAddListener() {
                    @Override
                    public void onAdd(ListType type, String listId) {
                        ModMgr.getListMgr().addMusicAt(listId, music, 0);
                        if (ListType.LIST_MY_FAVORITE == type) {
                            ServiceLogUtils.logMusicOperation(MusicOperationLog.OperationType.Like, music, ModMgr.getListMgr().getList(listId), -1);
                        }
                        ToastUtil.showDefault("添加成功");
                    }
                });
            }
        }
    }

    /**
     * Scrolls only when the song, adapter, current list and recycler all exist and the song is
     * found in the list; scrollToPosition just brings the row into view.
     */
    final void scrollToMusic(Music music) {
        MusicList list = ModMgr.getPlayControl().getCurrentList();
        if (music != null && musiclistAdapter != null) {
            if (list != null) {
                int index = list.indexOf(music);
                if (index >= 0 && rvPlayList != null) {
                    rvPlayList.getLayoutManager().scrollToPosition(index);
                }
            }
        }
    }

    final void showOrHidePlayList(boolean isShowList) {
	}

    /**
     * Binds the transport controls. Ticks are stopped while the user drags the seek bar so
     * updateDurationBtn cannot pull the thumb back; on release it seeks to the thumb's progress
     * and restarts the 500 ms ticks.
     */
    private void initControl(View v) {
        preBtn = (ImageView) v.findViewById(R.id.iv_pre);
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPre();
            }
        });
        playPauseBtn = (ImageView) v.findViewById(R.id.iv_play_pause);
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPlayPause();
            }
        });
        lvLoading = (LoadView) v.findViewById(R.id.lv_loading);
        nextBtn = (ImageView) v.findViewById(R.id.iv_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickNext();
            }
        });
        tvAdSkipTip = (TextView) v.findViewById(R.id.tv_ad_skip_tip);
        seekBar = (IndicatorSeekBar) v.findViewById(R.id.seekbar_play_progress);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                timer.stop();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The progress value is passed straight to seekTo, in the same units as the
                // duration used for the bar's maximum.
                ModMgr.getPlayControl().seekTo(seekBar.getProgress());
                // Stops any running timer first so start(500) begins from a stopped timer.
                if (timer.isRunnig()) {
                    timer.stop();
                }
                timer.start(500);
            }
        });
        contentBgLL = v.findViewById(R.id.playing_content_ll);
    }

    final void clickPre() {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE)) {
            ModMgr.getPlayControl().playPrevious();
        }
    }

    /**
     * Only PLAYING pauses here; BUFFERING, PAUSE, STOP and INIT all call play, unlike the list-row
     * tap, which treats BUFFERING as playing.
     */
    final void clickPlayPause() {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE)) {
            if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                ModMgr.getPlayControl().pause();
            } else {
                ModMgr.getPlayControl().play();
            }
        }
    }

    final void clickNext() {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE)) {
            ModMgr.getPlayControl().playNext();
        }
    }

    final void clickLike() {
        if (MultiOperationUtil.CanExcute(CLICK_CAN_EXCUTE)) {
            Music music = ModMgr.getPlayControl().getCurrentMusic();
            if (music != null) {
                MusicListUtils.toggleLoveMusic(music);
            }
        }
    }

    /**
     * With a current song, sets the like label and colour from its loved state. The download
     * button is enabled only when a best resource exists, and its label prefers downloaded/local,
     * then pay-required, then plain download, with VIP songs recoloured. The play/pause icon is
     * always refreshed.
     */
    final void updateIcon() {
        Music music = ModMgr.getPlayControl().getCurrentMusic();
        if (music != null) {
            likeBtn.setEnabled(true);
            if (likeBtn != null) {
                if (MusicListUtils.isLovedMusic(music)) {
                    likeBtn.setText(R.string.playing_loveing);
                    likeBtn.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight));
                } else {
                    likeBtn.setText(R.string.playing_love);
                    likeBtn.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_color));
                }
            }
            if (downloadBtn != null) {
                downloadBtn.setEnabled(music.getBestResource() != null);

                if (MusicListUtils.isDownloadedOrLocal(music)) {
                    downloadBtn.setText((R.string.playing_download_success));
                } else if (!music.isDownloadable()) {
                    downloadBtn.setText(R.string.playing_download_pay);
                } else {
                    downloadBtn.setText(R.string.playing_download);
                }
            }
            if (music.isVipSong()) {
                downloadBtn.setTextColor(getResources().getColor(R.color.vip_download_color));
            }
        }

        PlayProxy.Status state = ModMgr.getPlayControl().getStatus();
        // INIT, BUFFERING, STOP and PAUSE show the play icon; any other status shows pause.
        if (state == PlayProxy.Status.INIT || state == PlayProxy.Status.BUFFERING || state == PlayProxy.Status.STOP || state == PlayProxy.Status.PAUSE) {
            playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_play));
        } else {
            playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_puase));
        }
    }

    /**
     * Vertical devices show only the song name; otherwise name and artist are joined with "-",
     * e.g. "A" and "B" give "A-B". With no current song the previous title stays.
     */
    final void updateName() {
        String title;
        Music music = ModMgr.getPlayControl().getCurrentMusic();
        if (music != null) {
            if (DeviceUtils.isVertical()) {
                title = music.name;
                titleTv.setText(title);
                titleTv.setFocusable(true);
                titleTv.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
            } else {
                title = music.name + "-" + music.artist;
                titleTv.setText(title);
                titleTv.setFocusable(true);
                titleTv.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
            }
        }
    }

    /**
     * Binds the bottom buttons and saves modeBtn's layout colours before anything reskins it.
     */
    private void initBottomBtn(View v) {
        bottomBg = v.findViewById(R.id.playing_bottom_bg);
        bottomBtnLL = v.findViewById(R.id.playing_bottom_btn_ll);
        likeBtn = (TextView) v.findViewById(R.id.iv_like);
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickLike();
            }
        });
        downloadBtn = (TextView) v.findViewById(R.id.iv_download);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickDown();
            }
        });
        addBtn = (TextView) v.findViewById(R.id.iv_add);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAdd();
            }
        });
        modeBtn = (TextView) v.findViewById(R.id.iv_mode);
        // Captured before onUpdateSkin recolours modeBtn, so it holds the layout's original colour
        // list that updateDurationBtn restores.
        modeBtnColor = modeBtn.getTextColors();
        modeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMode();
            }
        });
    }

    /**
     * Only a SUCCESS status loads the bitmap; any other status shows the loading image directly.
     */
    final void setCover(LyricsDefine.DownloadStatus status, Bitmap pic) {
        if (status == LyricsDefine.DownloadStatus.SUCCESS) {
            setCover(pic);
        } else {
            ivCover.setImageResource(R.drawable.lyric_cover_loading);
        }
    }

    /**
     * Built lazily on the first cover load and reused for later ones.
     */
    private RequestOptions options;

    private void setCover(Bitmap pic) {
        if (options == null) {
            // The placeholder shows while loading and the local background on error; corners are
            // rounded by the x8 dimension.
            options = new RequestOptions()
                    .placeholder(R.drawable.lyric_cover_loading)
                    .error(R.drawable.music_loacl_bg)
                    // 设置希望的圆角弧度
                    .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.x8)));
        }
        // Glide.with(this) ties the request to the fragment's lifecycle.
        Glide.with(this)
                .load(pic)
                .apply(options)
                .into(ivCover);
    }

    /**
     * Dereferences the views bound by initControl and initBottomBtn without null checks (only
     * listFl is checked), so it must run after both. It resets the play/pause icon to play, which
     * is why callers follow it with updateIcon.
     */
    final void onUpdateSkin(View v) {
        v.setBackgroundDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg));
        initTopBtn(v);

        int seekbarPgColor = SkinMgr.getInstance().getSkinColor(R.color.nowplaying_progress_color);
        int seekbarIndicatorColor = SkinMgr.getInstance().getSkinColor(R.color.nowplaying_indicator_text_color);
        Drawable thumb = SkinMgr.getInstance().getSkinDrawable(R.drawable.seekbar_shape_thumb);
        // The thumb is tinted with the progress colour before being handed to the seek bar.
        SkinHighColorUtil.getInstance().applyColorFilter(thumb, seekbarPgColor);
        seekBar.forUpdateSkin(seekbarPgColor, seekbarIndicatorColor, thumb);

        preBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_pre));
        playPauseBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_play));
        nextBtn.setImageDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_next));

        int playingBtnColor = SkinMgr.getInstance().getSkinColor(R.color.playing_btn_color);
        tvAdSkipTip.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_down));
        likeBtn.setTextColor(playingBtnColor);
        addBtn.setTextColor(playingBtnColor);
        downloadBtn.setTextColor(playingBtnColor);
        modeBtn.setTextColor(playingBtnColor);
        if (listFl != null) {
            listFl.setBackgroundDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.playing_layout_list_bg));
        }
        bottomBg.setBackgroundDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.playing_layout_bottom_bg));

        contentBgLL.setBackgroundDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.playing_layout_btn_bg));
    }

    /**
     * View fields stay null until onViewCreated binds them through the init methods.
     */
    private ImageView preBtn;
    IndicatorSeekBar seekBar;
    TextView effectTv;
    ImageView playPauseBtn;
    private TextView titleTv, modeBtn;
    private View listFl;
    private TextView addBtn, downloadBtn;
    private TextView likeBtn;
    private TextView qualityTv;
    private View qualityLL;
    private RecyclerView rvPlayList;
    private TextView tvAdSkipTip;
    private ImageView nextBtn;
    /**
     * Null until initRecycler runs, which is why the observers check it before use.
     */
    NowPlayingAdapter musiclistAdapter;
    private ColorStateList modeBtnColor;
    private LoadView lvLoading;
    private View bottomBg;
    /**
     * Made invisible during ads by updateAudioAd and shown again by it, PlayFailed and PlayStop.
     */
    View bottomBtnLL;
    private ImageView ivCover;
    private View contentBgLL;
    private View titleAdLable;
}
