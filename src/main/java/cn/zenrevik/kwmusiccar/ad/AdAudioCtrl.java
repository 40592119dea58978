/*
 * Plays an audio advertisement from a locally cached file and manages the ad icon panel shown on
 * the main screen while it plays. The class is a singleton. Its constructor subscribes to
 * MessageManager for playback-control events and icon events. mainInit must bind the views from
 * MainActivity before icons can appear; most icon code null-checks those views. playAudioAd starts
 * playback through playMusic. The prepared callback sends the start and quartile tracking reports,
 * and stopMedia ends playback and tells the IAdObserver. The field isPlayOver is the shared
 * playback state that the callbacks, the timers and stopMedia all consult.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.image.BitmapUtils;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IAudioAdIconObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccar.ad.entity.AdEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdIconEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdImgEntity;
import cn.zenrevik.kwmusiccar.ad.entity.MediaFilesEntity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.ui.fragment.KwFragmentController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AdAudioCtrl {
    /**
     * Views are null until mainInit binds them from MainActivity; the icon callbacks and helpers
     * skip the views that are still null.
     */
    View adCurIconLayout;
    ImageView adCurIcon;
    TextView adCurLable;
    View iconsHeapLayout;
    /**
     * Set by an icon-show event and cleared by the panel's close button; setAudioAdIconVisible
     * shows the panel only while this is true.
     */
    boolean needShowAllIcons;
    RequestOptions options;
    private MediaPlayer mp;
    /**
     * Playback state counter: playMusic sets 0, onPrepared adds 1 (playing), and stopMedia adds 2,
     * giving 3. Only the value 1 counts as playing, so timers and stop calls that come after a
     * stop do nothing.
     */
    AtomicInteger isPlayOver = new AtomicInteger(0);
    private View adPnel, iconsHeapClose;
    private LinearLayout iconsHeapContainer;
    private static AdAudioCtrl instance;
    private IAudioAdIconObserver audioAdIconObserver;
    AdEntity adEntity;
    private String trackingEvents, errorUrl;
    private PlayControlObserver playControlObserver;
    private AdImgEntity icons;
    private IAdObserver adObserver;


    /**
     * Private because getInstance creates the only instance. Registering both observers here means
     * a new instance created after release() subscribes again.
     */
    private AdAudioCtrl() {
        playControlObserver = new PlayControlObserver() {
            @Override
            public void IPlayControlObserver_Play(Music music) {
                // Any track started through normal play control stops the ad audio; stopMedia does
                // nothing when no ad is playing.
                stopMedia();
            }
        };
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);

        audioAdIconObserver = new IAudioAdIconObserver() {
            @Override
            public void IAudioAd_ShowIcon(final AdIconEntity entity) {
                // Sets the flag before setAudioAdIconVisible so the panel can appear, and switches
                // from the expanded heap back to the single current icon.
                needShowAllIcons = true;
                setAudioAdIconVisible(true);
                Utils.setVisible(adCurIconLayout);
                Utils.setGone(iconsHeapLayout);
                if (entity != null) {
                    if (adCurIcon != null) {
                        // When the entity carries no usable bitmap, the icon is loaded by URL
                        // through Glide with the rounded-corner options from mainInit.
                        if (BitmapUtils.isInvalid(entity.icon)) {
                            GlideUrl glideUrl = Utils.toGlideUrl(entity.adImgEntity.staticResource);
                            Glide.with(adCurIcon.getContext()).load(glideUrl).apply(options).into(adCurIcon);
                        } else {
                            adCurIcon.setImageBitmap(entity.icon);
                        }
                    }
                    // With a label, the whole layout becomes the click target and the icon itself
                    // is made non-clickable. Without one, the hide-icon path makes the bare icon
                    // the target instead.
                    if (!TextUtils.isEmpty(entity.lable)) {
                        if (adCurIconLayout != null) {
                            adCurIconLayout.setBackgroundResource(R.drawable.ad_panel_bg);
                            adCurIconLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickIcon(entity);
                                }
                            });
                        }
                        if (adCurIcon != null) {
                            adCurIcon.setOnClickListener(null);
                            adCurIcon.setClickable(false);
                        }
                        Utils.setVisible(adCurLable);
                        adCurLable.setText(entity.lable);
                    } else {
                        IAudioAd_HidIcon(entity);
                    }
                    // The exposure report is sent for every non-null entity, whether or not the
                    // label branch ran.
                    TencentAudioAdMgr.getInstance().onIconExposed(entity.adEntity);
                }
            }

            @Override
            public void IAudioAd_HidIcon(final AdIconEntity entity) {
                if (adCurIconLayout != null) {
                    adCurIconLayout.setOnClickListener(null);
                    adCurIconLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                Utils.setGone(adCurLable);
                if (adCurIcon != null) {
                    adCurIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TencentAudioAdMgr.getInstance().getHeapIconCount() > 1)
                                expendIconContainer();
                            else {
                                clickIcon(entity);
                            }
                        }
                    });
                }
            }

            @Override
            public void IAudioAd_CarouselIcons(AdIconEntity entity) {
                if (entity != null && adCurIcon != null) {
                    setAdIconImageView(entity, adCurIcon.getContext(), adCurIcon);
                }
            }

            @Override
            public void IAudioAd_HeapIconsChanged(AdIconEntity addIcon, int addIndex, AdIconEntity removeIcon, int removeIndex) {
                changeAdIcon(addIcon, addIndex, removeIcon, removeIndex);
            }
        };
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_AUDIOAD_ICON, audioAdIconObserver);

    }

    /**
     * Inserts before removing, so removeIndex refers to positions after the insertion. Example:
     * children [A,B] with C added at 0 become [C,A,B]; removeIndex 2 then removes B. Does nothing
     * until mainInit has bound the container.
     */
    final void changeAdIcon(AdIconEntity addIcon, int addIndex, AdIconEntity removeIcon, int removeIndex) {
        if (iconsHeapContainer != null) {
            if (addIcon != null && addIndex >= 0) {
                final Context context = iconsHeapContainer.getContext();
                View iconItem = View.inflate(context, R.layout.tencent_ad_icon_item, null);
                // The entity is stored as the view tag so the shared click listener can find which
                // icon was tapped.
                iconItem.setTag(addIcon);
                iconItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdIconEntity iconEntity = (AdIconEntity) v.getTag();
                        // When the heap is already expanded, a tap opens that icon's ad. When it
                        // is collapsed, the tap first expands the heap if it holds more than one
                        // icon.
                        if (iconsHeapLayout.getVisibility() == View.VISIBLE) {
                            clickIcon(iconEntity);
                        } else {
                            if (TencentAudioAdMgr.getInstance().getHeapIconCount() > 1)
                                expendIconContainer();
                            else {
                                clickIcon(iconEntity);
                            }
                        }
                    }
                });
                final ImageView adIconImageView = (ImageView) iconItem.findViewById(R.id.ad_icons_iv);
                iconsHeapContainer.addView(iconItem, addIndex);
                setAdIconImageView(addIcon, context, adIconImageView);

            }
            if (removeIcon != null && removeIndex >= 0) {
                iconsHeapContainer.removeViewAt(removeIndex);
            }
        }

    }

    /**
     * Ad audio is stopped before the ad page opens; a null entity is ignored.
     */
    final void clickIcon(AdIconEntity entity) {
        if (entity != null) {
            stopMedia();
            TencentAudioAdMgr.openAdPage(entity.adImgEntity);
        }
    }

    final void setAdIconImageView(AdIconEntity addIcon, Context context, ImageView adIconImageView) {
        if (BitmapUtils.isInvalid(addIcon.icon)) {
            GlideUrl glideUrl = Utils.toGlideUrl(addIcon.adImgEntity.staticResource);
            Glide.with(context).load(glideUrl).apply(options).into(adIconImageView);
        } else {
            adIconImageView.setImageBitmap(addIcon.icon);
        }
    }

    /**
     * Changes only the container's layout width; the collapse animation calls this on every frame.
     */
    final void setIconContainerWidth(int width) {
        if (iconsHeapContainer != null) {
            ViewGroup.LayoutParams layoutParams = iconsHeapContainer.getLayoutParams();
            layoutParams.width = width;
            iconsHeapContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the full heap at its natural width and reports the expansion. A delayed task then
     * collapses it again after the manager's spread period, with animation.
     */
    final void expendIconContainer() {
        Utils.setGone(adCurIconLayout);
        Utils.setVisible(iconsHeapLayout);
        if (iconsHeapContainer != null) {
            setIconContainerWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            //上报展开次数
            TencentAudioAdMgr.getInstance().reportHeapIconsViewed();
        }
        //延时收起
        MessageManager.getInstance().postDelayed(TencentAudioAdMgr.getInstance().getSpreadIconPeriod(), new MessageManager.Runner() {
            @Override
            public void call() {
                hideIconContainer(true);
            }
        });

    }

    /**
     * Collapses the container to one icon's width, taken from the tencent_ad_icon_size dimension.
     * With animation, the visibility swap back to the current icon happens on end or cancel.
     * Without it, the swap happens immediately.
     */
    final void hideIconContainer(boolean animator) {
        if (iconsHeapContainer != null) {
            int width = iconsHeapContainer.getResources().getDimensionPixelSize(R.dimen.tencent_ad_icon_size);
            if (animator) {

                ValueAnimator valueAnimator = createExpendAnimator(iconsHeapContainer.getWidth(), width);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int width = (int) animation.getAnimatedValue();
                        setIconContainerWidth(width);
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Utils.setGone(iconsHeapLayout);
                        Utils.setVisible(adCurIconLayout);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        Utils.setGone(iconsHeapLayout);
                        Utils.setVisible(adCurIconLayout);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.start();
            } else {
                setIconContainerWidth(width);
                Utils.setGone(iconsHeapLayout);
                Utils.setVisible(adCurIconLayout);
            }
        }


    }

    /**
     * Integer width animation from start to end pixels over a fixed 200 ms.
     */
    private ValueAnimator createExpendAnimator(int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(200);
        return valueAnimator;
    }

    /**
     * Lazily creates the instance on first use; release() clears it so the next call builds a
     * fresh one.
     */
    public static AdAudioCtrl getInstance() {
        if (instance == null) {
            instance = new AdAudioCtrl();
        }
        return instance;
    }

    /**
     * True only while the state counter is exactly 1: prepared and started but not yet stopped.
     */
    public boolean isAdPlaying() {
        return isPlayOver.get() == 1;
    }

    public void mainInit(MainActivity context) {
        // Glide options shared by every icon load: the loading drawable is used both as
        // placeholder and on error, with corners rounded by the x6 dimension.
        options = new RequestOptions()
                .placeholder(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.x6)));
        adPnel = context.findViewById(R.id.layout_ad);
        adCurIconLayout = context.findViewById(R.id.ad_current_icon_layout);
        adCurIcon = context.findViewById(R.id.ad_current_icon_iv);
        adCurLable = context.findViewById(R.id.ad_current_label_tv);

        iconsHeapLayout = context.findViewById(R.id.ad_icons_heap_layout);
        iconsHeapContainer = context.findViewById(R.id.ad_icons_heap_container);
        iconsHeapClose = context.findViewById(R.id.ad_icons_heap_close);
        // Closing the expanded heap collapses it with animation, the same as the delayed
        // auto-collapse.
        iconsHeapClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideIconContainer(true);
            }
        });

        View close = context.findViewById(R.id.ad_close);
        // The close button hides the whole panel and stops it from showing again until the next
        // icon-show event sets needShowAllIcons.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needShowAllIcons = false;
                setAudioAdIconVisible(false);
                TencentAudioAdMgr.getInstance().closeAllIcons();
            }
        });
        // When no ad is playing, any player left over is stopped and released; error(null) sends
        // no report because the action is null. When an ad is playing and icons are known, the
        // panel is shown and the ad icon is published.
        if (!isAdPlaying()) {
            error(null);
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
        } else {
            if (icons != null) {
                if (isAdPlaying()) {
                    Utils.setVisible(adPnel);
                    setImg();
                }
            }
        }
    }

    /**
     * Playback starts only if the media file already exists at its cached save path; otherwise
     * nothing happens and no error is reported. Runtime player errors are reported as "AudioRes".
     * A failure to set up the player is reported as "PlayerError".
     */
    public void playAudioAd(AdEntity adEntity, MediaFilesEntity mediaFilesEntity) {
        this.adEntity = adEntity;
        icons = mediaFilesEntity.icons;
        this.trackingEvents = mediaFilesEntity.trackingEvents;
        String savePath = TencentAdController.getSavePath(mediaFilesEntity.staticResource);
        if (new File(savePath).exists()) {
            if (!playMusic(savePath, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    error("AudioRes");
                    return false;
                }
            })) {
                error("PlayerError");
            }
        }

    }

    public void setAdObserver(IAdObserver adObserver) {
        this.adObserver = adObserver;
    }

    /**
     * Showing needs all three conditions: visible requested, the top fragment allowing ad icons,
     * and needShowAllIcons set. Hiding always applies.
     */
    public void setAudioAdIconVisible(boolean visible) {
        if (visible && isVisibleInCurrTab()) {
            if (needShowAllIcons)
                Utils.setVisible(adPnel);
        } else {
            Utils.setGone(adPnel);
        }

    }

    private boolean isVisibleInCurrTab() {
        // False when no fragment is on top, so the panel stays hidden in that case.
        return KwFragmentController.getInstance().getTopFragment() != null && KwFragmentController.getInstance().getTopFragment().isAudioAdIconsVisible();
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    /**
     * Guarded so it runs at most once per playback. Adding 2 moves the state off 1 before the
     * observer is notified, so isAdPlaying is already false inside onAdPlayComplete.
     */
    public void stopMedia() {
        if (mp == null || !isAdPlaying()) return;
        isPlayOver.getAndAdd(2);
        if (adObserver != null) {
            adObserver.onAdPlayComplete();
        }
        mp.stop();
        mp.release();
        mp = null;
    }

    /**
     * Stops playback and unsubscribes both observers. Clearing the instance means later
     * getInstance calls build a new object rather than reuse this one.
     */
    public void release() {
        stopMedia();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_AUDIOAD_ICON, audioAdIconObserver);
        instance = null;
    }

    /**
     * Sends "action=<value>" to the error URL set through setErrorUrl; a null action sends
     * nothing.
     */
    final void error(String action) {
        if (action != null) {
            AdserviceLogMgr.cgiReport(errorUrl, "action=" + action);
        }
    }

    final void paramEvents(final String ka, String action) {
        TencentAudioAdMgr.reportCgi(ka, action);
    }

    /**
     * Tracking reports for playback milestones are sent only when the current ad supplied a
     * non-empty trackingEvents value.
     */
    public void playEvents(String action) {
        if (!TextUtils.isEmpty(trackingEvents)) {
            paramEvents(trackingEvents, action);
        }
    }

    /**
     * Builds an icon entity from the ad's icon image with no bitmap, so the show path loads the
     * image by URL. The alt text becomes the label. The entity goes to the manager, which also
     * schedules its hide, and then a "view" report is sent when the ad carries icon tracking.
     */
    private void setImg() {

        AdIconEntity entity = new AdIconEntity();
        entity.icon = null;
        entity.adEntity = adEntity;
        entity.adImgEntity = this.icons;
        entity.lable = this.icons.altText;
        entity.inHeapIconTime = System.currentTimeMillis();
        TencentAudioAdMgr.getInstance().showIconEntity(entity);
        TencentAudioAdMgr.getInstance().scheduleIconHide(adEntity);
        //监控上报
        if (adEntity != null && adEntity.media != null && adEntity.media.icons != null) {
            paramEvents(adEntity.media.icons.trackingEvents, "view");
        }
    }

    /**
     * Schedules the quartile and completion reports relative to the media duration in
     * milliseconds. Example: 30000 gives 7500, 15000, 22500 and 29800. Each task checks
     * isAdPlaying when it fires, so a stopped ad sends none of the remaining reports.
     */
    final void timingCgi(final int duration) {
        if (duration == 0) return;
        ScheduledThreadPoolExecutor executer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // A single-thread executor dedicated to this playback's timers.
                return new Thread(r, " startTimeThread");
            }
        });
        executer.schedule(new Runnable() {
            @Override
            public void run() {
                if (isAdPlaying()) {
                    playEvents("firstQuartile");
                }
            }
        }, duration / 4, TimeUnit.MILLISECONDS);
        executer.schedule(new Runnable() {
            @Override
            public void run() {
                if (isAdPlaying()) {
                    playEvents("midpoint");
                }
            }
        }, duration / 2, TimeUnit.MILLISECONDS);
        executer.schedule(new Runnable() {
            @Override
            public void run() {
                if (isAdPlaying()) {
                    playEvents("thirdQuartile");
                }
            }
        }, duration * 3 / 4, TimeUnit.MILLISECONDS);
        executer.schedule(new Runnable() {
            @Override
            public void run() {
                if (isAdPlaying()) {
                    playEvents("complete");
                }
            }
        }, duration - 200, TimeUnit.MILLISECONDS);
        // shutdown() here still lets the already-scheduled delayed tasks run, which is the default
        // policy of ScheduledThreadPoolExecutor; no new tasks are accepted.
        executer.shutdown();
    }

    /**
     * Returns true once asynchronous preparation has started, not when playback begins. Any
     * exception during setup returns false. The player is reused via reset() when one already
     * exists.
     */
    private boolean playMusic(String url, MediaPlayer.OnErrorListener errorListener) {
        try {
            if (mp == null) {
                mp = new MediaPlayer();
            } else {
                mp.reset();
            }
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins here, after preparation; the state becomes 1 before the
                    // start, third-party and timed reports are sent.
                    mp.start();
                    isPlayOver.getAndAdd(1);
                    playEvents("start");
                    paramEvents(adEntity.media.thirdPartyTracking, null);
                    timingCgi(mp.getDuration());
                }
            });
            mp.setOnErrorListener(errorListener);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        // The completion listener is cleared before stopMedia, which sends the
                        // completion notice and releases the player.
                        mp.setOnCompletionListener(null);
                        stopMedia();
                    }
                }
            });
            mp.setDataSource(url);
            // The state is reset to 0 before preparing, so isAdPlaying stays false until
            // onPrepared runs.
            isPlayOver.set(0);
            mp.prepareAsync();
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Callback notified once when ad playback ends, whether by natural completion or by a stop.
     */
    public interface IAdObserver {
        void onAdPlayComplete();
    }
}
