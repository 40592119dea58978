/*
 * A ListView that can cap its own height. setListViewHeight stores a pixel limit, and onMeasure
 * turns it into an AT_MOST height spec that replaces the parent's spec. The default of -1 leaves
 * the parent's spec in place.
 */
package cn.zenrevik.show.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class KwAutoHListView extends ListView {

    private int mHeight = -1;

    public KwAutoHListView(Context context) {
        super(context);
    }

    public KwAutoHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwAutoHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getListViewHeight() {
        return mHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mesHeight;
        // Example: after setListViewHeight(300), the list measures at most 300 px tall even if the
        // parent offers 800. A value of 0 caps it at 0, and only negative values remove the cap.
        if (mHeight > -1) {
            mesHeight = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.AT_MOST);
        } else {
            mesHeight = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, mesHeight);
    }

    public void setListViewHeight(int height) {
        mHeight = height;
    }

}
