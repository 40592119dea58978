/*
 * Drives the live loading page: it binds the page, a background image view and a frame-animated
 * logo, and makes the logo bob vertically while the page is shown. Two translation animators run
 * in turn, and each one's end listener starts the other, so the loop lasts only while the page is
 * visible. setLoadingVisibility is the single switch: showing the page starts the frame animation
 * and the first animator, and hiding it stops and cancels them. releaseAnimators detaches and
 * drops both animators, after which start and stop calls skip them.
 */
package cn.zenrevik.show.ui.livebase;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.utils.FrescoUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveLoadingView {

    private View loadingPage = null;

    private ImageView logoImage = null;
    private TextView tipText = null;
    
    private AnimationDrawable logoAnimation = null;
    
    private SimpleDraweeView background;
    /**
     * Moves the logo's translationY from -30 back to 0 px in 500 ms, returning it to rest.
     */
    ObjectAnimator riseAnimator;
    ObjectAnimator fallAnimator;

    public LiveLoadingView(View parent,String imgurl,boolean isAnchor) {
        if (parent != null) {
            loadingPage = parent.findViewById(R.id.page_live_loading);
            background=(SimpleDraweeView)parent.findViewById(R.id.loading_bkgrd);
            logoImage = (ImageView) loadingPage.findViewById(R.id.logo_loading);
            tipText = (TextView) loadingPage.findViewById(R.id.txt_loading_tip);

            // The logo's drawable is cast to AnimationDrawable; its frames run only between the
            // start and stop calls below.
            logoAnimation = (AnimationDrawable) logoImage.getDrawable();
            // Without a URL the background view keeps whatever the layout set; with one, the
            // loading_bg drawable shows until the image arrives.
            if(!TextUtils.isEmpty(imgurl)) {
                FrescoUtils.setImageUrlWithPlaceholder(background,imgurl, R.drawable.loading_bg);
            }
            riseAnimator = ObjectAnimator.ofFloat(logoImage,
                    "translationY", -30f, 0f);
            riseAnimator.setDuration(500);
            // Lifts the logo from 0 to -30 px translationY over 1500 ms after a 300 ms pause, so
            // one full cycle takes 300 + 1500 + 500 = 2300 ms.
            fallAnimator = ObjectAnimator.ofFloat(logoImage,
                    "translationY", 0f, -30f);
            fallAnimator.setDuration(1500);
            fallAnimator.setStartDelay(300);
            fallEndListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This visibility check is what ends the loop: once the page is hidden, the
                    // chain stops instead of starting the other animator.
                    if (loadingPage.getVisibility() == View.VISIBLE) {
                        riseAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            };
            fallAnimator.addListener(fallEndListener);

            riseEndListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (loadingPage.getVisibility() == View.VISIBLE) {
                        fallAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            };
            riseAnimator.addListener(riseEndListener);




        }
    }

    /**
     * Both chained listeners are created in the constructor, and only when a parent is given, so
     * they exist before either animator can start.
     */
    private Animator.AnimatorListener riseEndListener;
    private Animator.AnimatorListener fallEndListener;
    
    private void startAnimations() {
        if (logoAnimation != null) {
            logoAnimation.start();
        }
        
        // The cycle starts with the lift; the return to rest follows from its end listener.
        if (fallAnimator!=null){
            fallAnimator.start();
        }
    }
    
    private void stopAnimations() {
        if (logoAnimation != null) {
            logoAnimation.stop();
        }
        // Cancelling also fires onAnimationEnd on Android animators, so the visibility check in
        // the end listeners is what keeps a cancelled animator from starting its partner.
        if(fallAnimator!=null){
            fallAnimator.cancel();
        }
        if(riseAnimator!=null){
            riseAnimator.cancel();
        }


    }
    
    public void releaseAnimators() {
        if(fallAnimator!=null){
            // Listeners are removed before the references are dropped, so no end callback can
            // restart an animator after release.
            fallAnimator.removeAllListeners();
            fallAnimator=null;
        }
        if(riseAnimator!=null){
            riseAnimator.removeAllListeners();
            riseAnimator=null;
        }
    }

    public void setLoadingVisibility(int visibility) {
        if (loadingPage != null) {
            // Visibility is set before starting or stopping because the end listeners read it:
            // hiding first means the end callbacks fired by cancel see a non-visible page and do
            // not restart the loop.
            loadingPage.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                startAnimations();
            } else {
                stopAnimations();
            }
        }

    }

}
