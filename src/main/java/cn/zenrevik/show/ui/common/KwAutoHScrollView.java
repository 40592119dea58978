/*
 * A ScrollView whose measured height is limited to mHeight pixels. onMeasure swaps the parent's
 * height spec for an AT_MOST spec of mHeight whenever mHeight is 0 or more. The limit comes from
 * the first attribute of the KwAutoHView styleable when inflated from XML, or later from
 * setScrollViewMaxHeight.
 */
package cn.zenrevik.show.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.zenrevik.kwmusiccar.R;

public class KwAutoHScrollView extends ScrollView {

    /**
     * Stays 0 with the one-argument constructor, which caps the height at 0 until
     * setScrollViewMaxHeight is called; only a negative value lets the parent's spec through.
     */
    private int mHeight;

    public KwAutoHScrollView(Context context) {
        super(context);
    }

    public KwAutoHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KwAutoHView);
        // getDimension converts the attribute to pixels. When the attribute is absent, 180.0F is
        // returned as a raw pixel value, and the cast drops any fraction.
        mHeight = (int) typedArray.getDimension(0, 180.0F);
        typedArray.recycle();
    }

    public KwAutoHScrollView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public int getScrollViewMaxHeight() {
        return mHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mesHeight;
        if (mHeight > -1) {
            mesHeight = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.AT_MOST);
        } else {
            mesHeight = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, mesHeight);
    }

    public void setScrollViewMaxHeight(int height) {
        mHeight = height;
    }

}
