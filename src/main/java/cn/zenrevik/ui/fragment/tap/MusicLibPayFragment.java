/*
 * Builds a paid-content screen with two tabs by overriding the hooks of BaseTabFragment. Each tab
 * gets its entity, a view inflated from a shared layout, and a horizontal two-row grid. Data is
 * requested through mTabPreenter when load is called, and both tabs are requested when the
 * fragment first becomes visible. In each grid the item at position 0 is sized larger, spans both
 * rows and gets spacing on both sides, so it stands as a feature card beside columns of smaller
 * paired cards. No third tab exists: its entity and view are null.
 */
package cn.zenrevik.ui.fragment.tap;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

public class MusicLibPayFragment extends BaseTabFragment {


    private final String TAG = "MusicLibPayFragment";
    /**
     * Number of rows in the horizontal grid, and also the span size given to the first item so
     * that it fills a whole column.
     */
    private static final int SPAN_COUNT = 2;


    @Override
    protected TabEntity getTab1() {
        return new TabEntity(this, SourceType.VIP_SONG_LIST.getName(), 0, "", OnlineType.MUSIC_LIBRARY_PAY);
    }

    @Override
    protected TabEntity getTab2() {
        return new TabEntity(this, SourceType.VIP_VOICE.getName(), 138, "8", OnlineType.LIBRARY_TEMPLATE_AREA);
    }

    @Override
    protected TabEntity getTab3() {
        // There is no third tab: both its entity here and its view in getTabView3 are null.
        return null;
    }

    @Override
    public View getTabView1() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tab_recycler_view,null);
    }

    @Override
    public View getTabView2() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tab_recycler_view,null);
    }

    @Override
    public View getTabView3() {
        return null;
    }

    @Override
    protected void initTabView(View tabView) {
        super.initTabView(tabView);
        LinearLayout tab1Container = tabView.findViewById(R.id.tab_container1);
        // One skin drawable is fetched once and set as the background of both tab containers.
        Drawable backgroundDrawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.vipboard);
        tab1Container.setBackground(backgroundDrawable);
        LinearLayout tab2Container = tabView.findViewById(R.id.tab_container2);
        tab2Container.setBackground(backgroundDrawable);
    }

    @Override
    protected void load(int tabPosition, boolean isRefresh) {
        if (mTabPreenter != null) {
            // The 6 is passed unchanged for every tab position. The null check means calls made
            // before the presenter exists request nothing.
            mTabPreenter.requestTabData(tabPosition, 6, isRefresh);
        }
    }

    @Override
    protected CommonQuickAdapter getCommonAdpter(final TabEntity tab, int layoutResId) {
        final CommonQuickAdapter adapter = new CommonQuickAdapter(R.layout.item_audio_medium_common, layoutResId) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                int layoutWidth;
                int layoutHeight;
                // Both branches assign a size because holders are recycled. A holder last bound at
                // position 0 would otherwise keep the large card size when it is reused for a
                // small item.
                if (position == 0) {
                    layoutWidth = ResourceUtils.getDimensionPixelOffset(mContext, R.dimen.y342);
                    layoutHeight = ResourceUtils.getDimensionPixelOffset(mContext, R.dimen.y350);
                } else {
                    layoutWidth = ResourceUtils.getDimensionPixelOffset(mContext, R.dimen.y165);
                    layoutHeight = ResourceUtils.getDimensionPixelOffset(mContext, R.dimen.y160);
                }
                // A view that is not yet attached may have no layout params, so new RecyclerView
                // params are created. Otherwise the existing ones are edited in place and
                // reapplied below.
                if(layoutParams == null){
                    layoutParams = new RecyclerView.LayoutParams(layoutWidth,layoutHeight);
                }else {
                    layoutParams.width = layoutWidth;
                    layoutParams.height = layoutHeight;
                }
                // Padding is zeroed on every bind so that no padding from the item layout shrinks
                // the content inside the fixed card size.
                holder.itemView.setPadding(0,0,0,0);
                holder.itemView.setLayoutParams(layoutParams);

            }
        };
        return bindTab(tab, adapter);
    }


    @Override
    protected void onFragmentFirstVisible() {
        // Both tabs are requested the first time the fragment is shown, through the
        // single-argument load overload.
        load(0);
        load(1);
    }


    @Override
    protected void initDefaultPage(LayoutInflater inflater, @Nullable ViewGroup container) {

    }

    @Override
    public void onTabView1Create(View tabView) {
        // Both tabs pass 3 into getCommonAdpter and lay out in a grid of SPAN_COUNT rows.
        onCommonViewCreate(tabView, getCommonAdpter(tab1, 3), SPAN_COUNT);
    }

    @Override
    public void onTabView2Create(View tabView) {
        onCommonViewCreate(tabView, getCommonAdpter(tab2, 3), SPAN_COUNT);
    }

    @Override
    protected void onCommonViewCreate(View view, CommonQuickAdapter adapter, int spanCount) {
        // Without an adapter the view is left with no layout manager, decoration or span lookup.
        if (adapter == null) {
            return;
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.HORIZONTAL, false);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rv_content);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        // Change animations are turned off so that items rebound after a change update in place
        // instead of cross-fading between the old and new holders.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Position 0 gets the y15 gap on all four sides. Other items get it on the left,
                // top and bottom but not on the right, so the gap between the first column and the
                // next is doubled, while later columns are separated by a single left gap.
                int adapterPosition = parent.getChildAdapterPosition(view);
                int spaceHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.y15);
                int spaceVertical = getContext().getResources().getDimensionPixelSize(R.dimen.y15);
                if (adapterPosition == 0) {
                    outRect.left = spaceHorizontal;
                    outRect.right = spaceHorizontal;
                    outRect.top = spaceVertical;
                    outRect.bottom = spaceVertical;
                } else {
                    outRect.left = spaceHorizontal;
                    outRect.right = 0;
                    outRect.top = spaceVertical;
                    outRect.bottom = spaceVertical;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        //根据item的position设置不同的SpanSize
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With two rows in a horizontal grid, position 0 takes both spans and fills the
                // first column alone. Positions 1 and 2 then share the second column, and 3 and 4
                // the third. The lookup reads SPAN_COUNT, not the spanCount argument, so callers
                // must pass a span count of at least SPAN_COUNT.
                return position == 0 ? SPAN_COUNT : 1;
            }
        });
    }

    @Override
    public void onTabView3Create(View view) {

    }

}
