package cn.zenrevik.jx.chat.widget.animation;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * SimpleDraweeView that a FrameAnimationController can play frames on; it knows whether an
 * animation is running on it.
 */
public class FrameAnimationSimpleDraweeView extends SimpleDraweeView {

    private boolean running;

    public FrameAnimationSimpleDraweeView(Context context) {
        super(context);
    }

    public FrameAnimationSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimationSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isRunning() {
        return running;
    }

    void setRunning(boolean running) {
        this.running = running;
    }
}
