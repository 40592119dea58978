/*
 * Shows an animated loading indicator as the image of an ImageView. It builds a LoadingDrawable
 * from a renderer chosen by XML attributes or passed to setLoadingRenderer. Visibility decides
 * when the animation runs: setVisibility starts or stops it directly, and onVisibilityChanged
 * pauses it while an ancestor hides the view. mStopByVisibilityChanged records that pause so only
 * an animation stopped that way is resumed. Detaching from the window stops it.
 */
package cn.zenrevik.base.uilib.loadview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.kwmusiccas.R;

public class LoadView extends ImageView {

    private LoadingDrawable mLoadingDrawable;

    /**
     * Set only when an ancestor's visibility change stopped a running animation. Cleared by a
     * resume or by any setVisibility call.
     */
    private boolean mStopByVisibilityChanged = false;

    /**
     * Reads no attributes, so no drawable exists until setLoadingRenderer is called.
     */
    public LoadView(Context context) {
        super(context);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    
    private void initAttrs(Context context, AttributeSet attrs) {
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
            boolean isGear = false;
            ColorStateList colorStateList = null;
            if (typedArray != null) {
                try {
                    // Attributes are read by position, 0 for the gear flag and 1 for the colour,
                    // following the LoadingView styleable order.
                    isGear = typedArray.getBoolean(0, false);
                    colorStateList = typedArray.getColorStateList(1);
                } finally {
                    typedArray.recycle();
                }
            }

            // Only the gear renderer is created from XML. Without the flag, the view has no
            // drawable and start/stop do nothing.
            if (isGear) {
                GearLoadingRenderer.Builder builder = new GearLoadingRenderer.Builder(getContext());
                if (colorStateList != null) {
                    builder.setColor(colorStateList.getDefaultColor());
                } else {
                    builder.setColor(Color.parseColor("#666666"));
                }
                setLoadingRenderer(builder.build());
            }

        } catch (Exception e) {
            // Any failure is logged and swallowed, leaving the view without a loading drawable.
            e.printStackTrace();
        }
    }

    private void startAnimation() {
        if (mLoadingDrawable != null) {
            mLoadingDrawable.start();
        }
    }

    private void stopAnimation() {
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The view's own changes are handled in setVisibility; only ancestor changes are handled
        // below.
        if (changedView instanceof LoadView) {
            return;
        }
        // Resumes only when both the ancestor and this view are visible, and only an animation
        // this method paused.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            if (mStopByVisibilityChanged) {
                mStopByVisibilityChanged = false;
                startAnimation();
            }
        } else {
            if (mLoadingDrawable != null && mLoadingDrawable.isRunning()) {
                mStopByVisibilityChanged = true;
                stopAnimation();
            }
        }
    }

    public void setLoadingRenderer(LoadingRenderer loadingRenderer) {
        // Replaces any earlier drawable without starting it. Animation begins on
        // setVisibility(VISIBLE) or on an ancestor-visibility resume.
        mLoadingDrawable = new LoadingDrawable(loadingRenderer);
        setImageDrawable(mLoadingDrawable);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // An explicit visibility request overrides any pending resume from an ancestor change.
        mStopByVisibilityChanged = false;
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
