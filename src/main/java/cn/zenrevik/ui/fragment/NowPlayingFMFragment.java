/*
 * Shows the current FM station on the now-playing screen and keeps it in step with playback. The
 * play-control observer reacts to playback events by calling refreshFmInfo, which reloads the
 * station from ModMgr.getPlayControl() into the shared fmContent field, and showLoading, which
 * swaps the play button for a buffering animation. Collect taps go to FmPlayerPresenter, whose
 * callbacks set the collect button's selected state and broadcast the change to
 * OBSERVER_FM_COLLECT observers. onViewCreated must bind views before refreshing and must create
 * the presenter before attaching the observers that call it; onDestroy clears the presenter and
 * detaches all three observers.
 */
package cn.zenrevik.ui.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IFmCollectObserver;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.core.observers.ext.SkinManagerObserver;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mvp.iview.IFmPlayControlView;
import cn.zenrevik.mvp.presenter.FmPlayerPresenter;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;

public class NowPlayingFMFragment extends BaseKuwoFragment implements View.OnClickListener, IFmPlayControlView , FullScreenFragmentInterface {

    /**
     * Handlers ignore their Music argument and rebuild the view from getCurrentFm through
     * refreshFmInfo. Play and WaitForBuffering turn the spinner on, while RealPlay, Pause,
     * PlayFailed, PlayStop and WaitForBufferingFinish turn it off.
     */
    private IPlayControlObserver playControlObserver = new PlayControlObserver() {

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            refreshFmInfo();
            // The collect state is rechecked for the fmContent that refreshFmInfo has just loaded,
            // so the refresh has to run first.
            fmPlayerPresenter.checkCollectState(fmContent);
            showLoading(false);
        }

        @Override
        public void IPlayControlObserver_Play(Music music) {
            showLoading(true);
        }

        @Override
        public void IPlayControlObserver_Pause() {
            refreshFmInfo();
            showLoading(false);
        }

        @Override
        public void IPlayControlObserver_Continue() {
            refreshFmInfo();
        }

        @Override
        public void IPlayControlObserver_PreSart(Music music, boolean isRadio) {

        }
        @Override
        public void IPlayControlObserver_ReadyPlay(Music info) {
            refreshFmInfo();
        }
        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode error, boolean unaviableWarning) {
            refreshFmInfo();
            showLoading(false);
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean isUserOpt) {
            refreshFmInfo();
            showLoading(false);
        }

        @Override
        public void IPlayControlObserver_WaitForBuffering() {
            super.IPlayControlObserver_WaitForBuffering();
            refreshFmInfo();
            showLoading(true);
        }

        @Override
        public void IPlayControlObserver_WaitForBufferingFinish() {
            super.IPlayControlObserver_WaitForBufferingFinish();
            refreshFmInfo();
            showLoading(false);
        }
    };

    /**
     * Created in onViewCreated, so it is null until then; the observers that call it are attached
     * only after it exists.
     */
    FmPlayerPresenter fmPlayerPresenter;

    View rootView;

    public NowPlayingFMFragment() {
        setLayoutContentId(R.layout.layout_now_playing_new_content_fm);
    }

    private TextView titleTv;
    private TextView fmCurTitle;
    private ImageView btnPlay;
    private ImageView btnList;
    private ImageView btnCollect;
    private ImageView ivPlayState;
    private LoadView loadingView;
    /**
     * Frame animation taken from ivPlayState; refreshFmInfo starts it while the status is PLAYING
     * and stops it otherwise.
     */
    private AnimationDrawable playAn;
    private void initView(View parent) {
        rootView = parent.findViewById(R.id.now_playing_bg);
        titleTv = parent.findViewById(R.id.tv_title);
        fmCurTitle = parent.findViewById(R.id.fm_current_title);
        btnPlay = parent.findViewById(R.id.iv_fm_play_pause);
        btnPlay.setOnClickListener(this);
        btnCollect = parent.findViewById(R.id.iv_fm_collect);
        // Starts unselected (not collected) until checkCollectState reports back through
        // onCheckCollectStateSuccess or onCheckCollectStateFail.
        btnCollect.setSelected(false);
        btnCollect.setOnClickListener(this);
        btnList = parent.findViewById(R.id.iv_fm_list);
        btnList.setOnClickListener(this);
        ivPlayState = parent.findViewById(R.id.iv_play_state);
        // The cast requires the layout to give iv_play_state an AnimationDrawable, or it throws
        // ClassCastException here; setOneShot(false) makes it loop until refreshFmInfo stops it.
        playAn = (AnimationDrawable) ivPlayState.getDrawable();
        playAn.setOneShot(false);
        loadingView = (LoadView) parent.findViewById(R.id.lv_loading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fm_play_pause:
                pauseOrPlay();
                break;
            case R.id.iv_fm_collect:
                // The selected state of the collect button stands for collected, so a tap asks the
                // presenter for the opposite; the button itself changes only when a success
                // callback arrives.
                if (btnCollect.isSelected()) {
                    fmPlayerPresenter.cancelCollect(fmContent);
                } else {
                    fmPlayerPresenter.collect(fmContent);
                }
                break;
            case R.id.iv_fm_list:
                JumpUtils.jumpToFmProgram();
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the current station first, so a tap with no FM shows a toast and does nothing.
     * Otherwise PLAYING pauses, and every other status calls continuePlay.
     */
    private void pauseOrPlay() {
        fmContent = ModMgr.getPlayControl().getCurrentFm();
        if (fmContent == null) {
            ToastUtil.show("当前无FM可播放");
            return;
        }
        if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
            ModMgr.getPlayControl().pause();
        } else {
            ModMgr.getPlayControl().continuePlay();
        }
    }

    /**
     * Label prefix for fmCurTitle; its length marks where the two colour spans meet.
     */
    private static final String FM_PREFIX = "当前节目：";
    /**
     * Shared current station, which may be null. refreshFmInfo and pauseOrPlay overwrite it from
     * getCurrentFm, while the collect calls and callbacks read it.
     */
    FMContent fmContent;

    /**
     * Rebuilds the title, the programme line and the play-state visuals from play control and the
     * current skin colours on each call, so it also picks up skin colour changes. When no station
     * is current, the title keeps its previous text.
     */
    final void refreshFmInfo() {
        int textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        titleTv.setTextColor(textColor);
        fmContent = ModMgr.getPlayControl().getCurrentFm();
        if (fmContent != null) {
            titleTv.setText(fmContent.getName());
        }
        int iconColor = SkinMgr.getInstance().getSkinColor(R.color.icon_top_color);
        // Example: with no station, fmInfo is just the five-character prefix, so the first span
        // covers 0..5 and the second covers the empty range 5..5. With a station, the characters
        // from 5 to the end take textColor.
        String fmInfo = fmContent != null ? FM_PREFIX + fmContent.getPlayUrl2() : FM_PREFIX;
        SpannableString curFmReco = new SpannableString(fmInfo);
        curFmReco.setSpan(new ForegroundColorSpan(iconColor), 0, FM_PREFIX.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        curFmReco.setSpan(new ForegroundColorSpan(textColor), FM_PREFIX.length(), fmInfo.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        fmCurTitle.setText(curFmReco);
        // Button selection and the animation follow only PLAYING; buffering, paused and stopped
        // states all show the unselected button.
        if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
            btnPlay.setSelected(true);
            playAn.start();
        } else {
            btnPlay.setSelected(false);
            playAn.stop();
        }
    }

    /**
     * Colours the top bar with icon_top_color, routes back, search, skin and home to
     * QuickStateUtils.onClickListener, and hides the history entry.
     */
    private void topViewCreated(View v) {
        int color = SkinMgr.getInstance().getSkinColor(R.color.icon_top_color);
        TextView btnBack = (TextView) v.findViewById(R.id.iv_back);
        btnBack.setTextColor(color);
        btnBack.setOnClickListener(QuickStateUtils.onClickListener);
        View iv_search = v.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(QuickStateUtils.onClickListener);
        TextView tvIconSearch = (TextView) v.findViewById(R.id.tv_icon_search);
        tvIconSearch.setTextColor(color);
        View view_top_history = v.findViewById(R.id.mr_top_history);
        view_top_history.setVisibility(View.GONE);
        TextView tvTopSkin = v.findViewById(R.id.iv_top_skin);
        tvTopSkin.setTextColor(color);
        tvTopSkin.setOnClickListener(QuickStateUtils.onClickListener);
        TextView tvTopHome = v.findViewById(R.id.iv_top_home);
        tvTopHome.setTextColor(color);
        tvTopHome.setOnClickListener(QuickStateUtils.onClickListener);
    }

    @Override
    public void onCheckCollectStateSuccess(String fmId, boolean isCollected) {
        if (isCollected) {
            btnCollect.setSelected(true);
        } else {
            btnCollect.setSelected(false);
        }
    }

    @Override
    public void onCheckCollectStateFail() {
        btnCollect.setSelected(false);
    }

    /**
     * fmId is compared with fmContent.getTime(). Only a match selects the button and notifies
     * OBSERVER_FM_COLLECT observers, but the success toast shows whenever fmContent is set, and
     * nothing shows when it is null.
     */
    @Override
    public void onCollectSuccess(String fmId) {
        if (fmContent != null) {
            if (TextUtils.equals(fmContent.getTime(), fmId)) {
                btnCollect.setSelected(true);
                // Broadcasts the collected state (true) for fmContent to IFmCollectObserver
                // instances.
                MessageManager.getInstance().sendNow(MessageID.OBSERVER_FM_COLLECT,
                        new MessageManager.Caller<IFmCollectObserver>() {
                            @Override
                            public void call() {
                                ob.fmColllected(fmContent,  true);
                            }
                        });
            }
            showToast("收藏成功");
        }

    }

    @Override
    public void onCollectFail() {
        showToast("收藏失败");
    }

    @Override
    public void onCancelCollectSuccess(String fmId) {
        // Here the broadcast and the toast depend only on fmContent being set; the id match
        // controls only whether the button is deselected.
        if (fmContent != null) {
            if (TextUtils.equals(fmContent.getTime(), fmId)) {
                btnCollect.setSelected(false);
            }
            MessageManager.getInstance().sendNow(MessageID.OBSERVER_FM_COLLECT,
                    new MessageManager.Caller<IFmCollectObserver>() {
                        @Override
                        public void call() {
                            ob.fmColllected(fmContent,  false);
                        }
                    });
            showToast("取消收藏成功");
        }
    }

    @Override
    public void onCancelCollectFail() {
        showToast("取消收藏失败");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and then mirrors the three attachObserver calls made in
        // onViewCreated.
        fmPlayerPresenter.clear();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The activity's mini play controller is hidden while this screen is resumed and made
        // visible again when it pauses.
        MainActivity.getInstance().playController.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        MainActivity.getInstance().playController.setVisibility(View.GONE);
        // Copies the mini controller's buffering flag, so the spinner here matches it on return.
        if (MainActivity.getInstance().playController.bshowloading) {
            showLoading(true);
        } else {
            showLoading(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The top bar and the views must be bound before refreshFmInfo touches them, and
        // refreshFmInfo fills fmContent before checkCollectState reads it.
        topViewCreated(view);
        initView(view);
        refreshFmInfo();
        fmPlayerPresenter = new FmPlayerPresenter();
        fmPlayerPresenter.attachView(this);
        fmPlayerPresenter.checkCollectState(fmContent);
        // Attached after the presenter exists because the play-control and user-info handlers call
        // it.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFO, userInfoMgrObserver);
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showDefault(content);
    }

    private ISkinManagerObserver skinManagerObserver = new SkinManagerObserver() {
        @Override
        public void ISkinManagerOb_ChangeSkin() {
            // Only the background is reapplied on a skin change; text and icon colours are picked
            // up on the next refreshFmInfo.
            rootView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg));
        }
    };

    private IUserInfoMgrObserver userInfoMgrObserver = new IUserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnReg(boolean success, String msg, String logininfo) {

        }

        @Override
        public void IUserInfoMgrObserver_OnAutoLogin(boolean success, String msg, String extra) {
        }

        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean success, String msg, String logininfo) {
            // Login and logout both re-query the collect state for the current fmContent; the
            // other user events are ignored.
            fmPlayerPresenter.checkCollectState(fmContent);
        }

        @Override
        public void IUserInfoMgrObserver_OnSendRegSms(boolean success, String msg, String logininfo) {

        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean success, String msg, int postLoginState) {
            fmPlayerPresenter.checkCollectState(fmContent);
        }

        @Override
        public void IUserInfoMgrObserver_OnUserStatusChange(boolean success, String msg) {

        }
    };
    /**
     * Last spinner state applied; it starts false, so a first showLoading(false) is a no-op.
     */
    public boolean bshowloading = false;


    /**
     * Does nothing before initView binds the views, or when show equals the last applied state, so
     * repeated buffering events do not restart the animation. Showing swaps the play icon for
     * fm_play_buffer and tints the loader's animation with player_buffer_amin_color; hiding
     * restores btn_fm_play_selector and derives the selected state from PLAYING again.
     */
    public void showLoading(final boolean show) {
        if (loadingView != null && btnPlay != null) {
            if (bshowloading != show) {
                bshowloading = show;
                AnimationDrawable anim = null;
                // If the loader holds a drawable that is not animated, only the visibility and the
                // play icon change.
                if (loadingView.getDrawable() != null && loadingView.getDrawable() instanceof AnimationDrawable) {
                    anim = (AnimationDrawable) loadingView.getDrawable();
                }
                if (show) {
                    loadingView.setVisibility(View.VISIBLE);
                    btnPlay.setImageResource(R.drawable.fm_play_buffer);
                    if (anim != null) {
                        int color = SkinMgr.getInstance().getSkinColor(R.color.player_buffer_amin_color);
                        SkinHighColorUtil.getInstance().applyColorFilter(anim, color);
                        anim.start();
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                    btnPlay.setImageResource(R.drawable.btn_fm_play_selector);
                    if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                        btnPlay.setSelected(true);
                    } else {
                        btnPlay.setSelected(false);
                    }
                    if (anim != null) {
                        anim.stop();
                    }
                }
            }
        }
    }

    private ValueAnimator animator = null;


    private void endLastAnimatorIfNeeded() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }
}
