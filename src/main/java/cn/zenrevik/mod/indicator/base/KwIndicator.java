package cn.zenrevik.mod.indicator.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A tab strip over a ViewPager. The look comes from the container set with setContainer (e.g.
 * SimpleContainer); bind connects the pager: page changes move the container's tabs and a tab
 * click turns the pager.
 */
public class KwIndicator extends FrameLayout {

    /**
     * The views of an indicator: the tabs and the mark under the current one.
     */
    public interface IContainer {
        View getView();

        /**
         * Builds one tab per page of the pager.
         */
        void onAttach(KwIndicator indicator, ViewPager pager);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private IContainer container;
    private ViewPager pager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (container != null) {
                container.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (container != null) {
                container.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public KwIndicator(Context context) {
        super(context);
    }

    public KwIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContainer(IContainer container) {
        removeAllViews();
        this.container = container;
        if (container != null) {
            addView(container.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (pager != null) {
                container.onAttach(this, pager);
            }
        }
    }

    public IContainer getContainer() {
        return container;
    }

    public void bind(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        if (container != null) {
            container.onAttach(this, pager);
            container.onPageSelected(pager.getCurrentItem());
        }
    }

    /**
     * Called by the container when a tab is clicked.
     */
    public void onTabClick(int index) {
        if (pager != null) {
            pager.setCurrentItem(index);
        }
    }
}
