/*
 * Builds one equal-weight TextView tab per pager page in onAttach and records each tab's bounds as
 * a LocationModel after every layout. It draws an underline whose center slides from the current
 * tab's center toward the next tab's center by the pager's scroll offset. KwIndicator feeds
 * onPageScrolled and onPageSelected, and both only store the position and offset and then
 * invalidate; onDraw does all drawing, so no line shows until a layout pass has filled locations.
 */
package cn.zenrevik.mod.indicator.ui.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.mod.indicator.base.KwIndicator;
import cn.zenrevik.mod.indicator.model.LocationModel;
import cn.zenrevik.mod.indicator.utils.IndicatorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Equal-width text tabs with a line under the current one that follows the pager's scrolling.
 * Subclasses give the titles through provideIndicatorTitle.
 */
public class SimpleContainer extends LinearLayout implements KwIndicator.IContainer {
    /**
     * Unselected tab text is white with alpha 0x99, about 60% opaque.
     */
    private static final int NORMAL_COLOR = 0x99ffffff;
    private static final int SELECTED_COLOR = Color.WHITE;

    /**
     * tabs and locations match by index, but locations is rebuilt only in onLayout, so it can lag
     * behind tabs until the next layout pass.
     */
    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<LocationModel> locations = new ArrayList<LocationModel>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PagerAdapter adapter;
    private int scrollPosition = 0;
    private float scrollOffset = 0;

    public SimpleContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(SELECTED_COLOR);
    }

    /**
     * The pager's page title by default, "" when there is none.
     */
    protected CharSequence provideIndicatorTitle(int index) {
        CharSequence title = adapter == null ? null : adapter.getPageTitle(index);
        return title == null ? "" : title;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onAttach(final KwIndicator indicator, ViewPager pager) {
        // Clearing first lets onAttach run again without duplicating tabs, which matters because
        // KwIndicator calls it on each bind and on setContainer.
        removeAllViews();
        tabs.clear();
        adapter = pager.getAdapter();
        // A pager with no adapter gets zero tabs, and then onDraw draws nothing once layout leaves
        // locations empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(NORMAL_COLOR);
            tab.setText(provideIndicatorTitle(i));
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    indicator.onTabClick(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // Highlights the pager's current page right away, so the starting tab is colored before
        // any page change arrives.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        locations.clear();
        for (TextView tab : tabs) {
            LocationModel m = new LocationModel();
            m.left = tab.getLeft();
            m.top = tab.getTop();
            m.right = tab.getRight();
            m.bottom = tab.getBottom();
            locations.add(m);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The values are only stored here and read by onDraw, so a scroll costs one redraw and no
        // layout pass.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        scrollPosition = position;
        // Resetting the offset makes the line snap under the selected tab.
        scrollOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (locations.isEmpty()) {
            return;
        }
        LocationModel cur = IndicatorHelper.getLocationModel(locations, scrollPosition);
        LocationModel next = IndicatorHelper.getLocationModel(locations, scrollPosition + 1);
        int lineWidth = IndicatorHelper.dp2px(24);
        // For example, tab centers of 60 and 180 px with an offset of 0.25 give 60 + 120 * 0.25 =
        // 90 px.
        float center = cur.centerX() + (next.centerX() - cur.centerX()) * scrollOffset;
        int lineHeight = IndicatorHelper.dp2px(3);
        // The line is lineHeight tall, flush with the view's bottom edge, and centered
        // horizontally on center.
        canvas.drawRect(center - lineWidth / 2f, getHeight() - lineHeight, center + lineWidth / 2f, getHeight(), linePaint);
    }
}
