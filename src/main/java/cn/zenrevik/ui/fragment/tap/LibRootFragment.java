/*
 * Builds a three-tab library page on top of BaseTabFragment: a chart grid, a fixed list of artist
 * categories and a song-list tag list. The base class supplies the tab entities, views and
 * creation callbacks; each creation callback installs a CommonQuickAdapter with click handlers and
 * hands it to onCommonViewCreate. The first and third tabs request data from the tab presenter
 * through load, while the second tab is filled locally from tab2Data. Each click builds a
 * SourceType path from the fragment's source plus the tab title, jumps to a page and logs that
 * path as an OPEN_PAGE click.
 */
package cn.zenrevik.ui.fragment.tap;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class LibRootFragment extends BaseTabFragment {

    private final String TAG = "LibRootFragment2";

    /**
     * Cached artist categories for the second tab; built once on the first view creation and
     * reused when the skin changes, so the list keeps the same items and order.
     */
    private ArrayList tab2Data;//the tab2 type data

    public LibRootFragment() {
    }

    @Override
    protected TabEntity getTab1() {
        // Each tab entity pairs a localized title with a numeric id, a string value and the same
        // area type; the third tab passes an empty string where the other two pass "5".
        return new TabEntity(App.getInstance().getString(R.string.text_item_lib_billboard), 162,"5", OnlineType.LIBRARY_TEMPLATE_AREA);
    }

    @Override
    protected TabEntity getTab2() {
        return new TabEntity(App.getInstance().getString(R.string.text_item_lib_artist), 72,"5",OnlineType.LIBRARY_TEMPLATE_AREA);
    }

    @Override
    protected TabEntity getTab3() {
        return new TabEntity(App.getInstance().getString(R.string.text_item_lib_songlist), 163,"",OnlineType.LIBRARY_TEMPLATE_AREA);
    }

    @Override
    public View getTabView1() {
        // All three tabs inflate the same recycler layout without a parent, so the item gets no
        // layout params from a container here.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tab_recycler_view, null);
    }

    @Override
    public View getTabView2() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tab_recycler_view, null);
    }

    @Override
    public View getTabView3() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tab_recycler_view, null);
    }

    @Override
    protected void load(int index,boolean isRefresh){
        // Nothing is requested until the presenter exists; in that case the call is simply
        // dropped.
        if(mTabPreenter == null)return;

        // Only tabs 0 and 2 fetch remote data, with second arguments 2 and 0 respectively; index 1
        // matches neither branch because its categories are built locally.
        if(index == 0){
            mTabPreenter.requestTabData(index, 2,isRefresh);
        }else if(index ==  2){
            mTabPreenter.requestTabData(index,0,isRefresh);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // First visibility requests only the two remote tabs; the artist tab needs no request.
        load(0);
        load(2);
    }

    @Override
    protected void onTab1TitleClick(View v) {
        SourceType sourceType = new SourceType(getSourceType()).addChildName(tab1.title);
        JumpUtils.jump(14, sourceType);
        ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
    }

    @Override
    public void onTab2TitleClick(View v) {
        SourceType sourceType = new SourceType(getSourceType()).addChildName(tab2.title);
        JumpUtils.jumpAritst(0,sourceType);
        ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
    }

    @Override
    public void onTab3TitleClick(View v) {
        SourceType sourceType = new SourceType(getSourceType()).addChildName(tab3.title);
        JumpUtils.jump(15, sourceType);
        ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
    }

    @Override
    public void onTabView1Create(View v) {
        // Adapter setup depends on the tab entity from the base class; without it the view is left
        // with no adapter.
        if(tab1 == null)return;

        // Item views are resized when the holder is created rather than in convert, so each
        // recycled view is styled once and not on every bind.
        tab1.adapter = new CommonQuickAdapter(R.layout.item_audio_big_common,4){
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
                int size = ResourceUtils.getDimensionPixelOffset(LibRootFragment.this.getContext(), R.dimen.x10);
                holder.itemView.setPadding(size,size,size,size);
                ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
                // Size is applied only when the inflated item already has layout params; width and
                // height both take x170, so cells are square.
                if(p != null){
                    p.width = p.height = ResourceUtils.getDimensionPixelOffset(LibRootFragment.this.getContext(), R.dimen.x170);
                    holder.itemView.setLayoutParams(p);
                }

                View v = holder.itemView.findViewById(R.id.background_relative);
                        Utils.styleBackground(v);

                TextView tv = holder.itemView.findViewById(R.id.tv_item_name1);
                if(tv != null){
                    // The dimension is already in pixels, so the unit must be COMPLEX_UNIT_PX; the
                    // default sp unit would scale the value a second time.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelOffset(LibRootFragment.this.getContext(), R.dimen.x21));
                }

                ImageView iv = holder.itemView.findViewById(R.id.iv_play1);
                if(iv != null){
                    ViewGroup.LayoutParams lp = iv.getLayoutParams();
                    // The play icon is made square, with its height copied from the x36 width.
                    lp.width = ResourceUtils.getDimensionPixelOffset(LibRootFragment.this.getContext(), R.dimen.x36);
                    lp.height = lp.width;
                    iv.setLayoutParams(lp);
                }
                return holder;
            }
        };
        tab1.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                SourceType sourceType;
                // Play-icon clicks fall back to a CAR_5_0 then LIBRARY root when the fragment has
                // no source, and append the tab title only if it is non-null.
                if(getSourceType() == null) {
                    sourceType = new SourceType(SourceType.CAR_5_0).addChild(SourceType.LIBRARY);
                }else {
                    sourceType = new SourceType(getSourceType());
                }

                if(tab1.title != null){
                    sourceType.addChildName(tab1.title);
                }
                QuickStateUtils.clickPlayIcon(adapter,position,sourceType);
            }
        });
        tab1.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseQukuItem item = (BaseQukuItem) adapter.getItem(position);
                // The item name goes under the tab title, so the path used for both the jump and
                // the log ends with tab title then item name.
                SourceType sourceType = new SourceType(getSourceType()).addChildName(tab1.title);
                if(item.getName() != null)
                    sourceType.addChildName(item.getName());
                JumpUtils.jump(item,sourceType,position);
                ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
            }
        });

        onCommonViewCreate(v,tab1.adapter,2);
    }

    @Override
    public void onTabView2Create(View v) {
        if(tab2 == null) return;
        // Sort codes are not in list order: the entries carry 1, 2, 7, 8, 4, 5, and it is each
        // item's sort, not its position, that reaches jumpAritst.
        if(tab2Data == null){
            tab2Data = new ArrayList();
            BaseQukuItem item = new BaseQukuItem();
            item.setName("华语男");
            item.setSort(1);
            tab2Data.add(item);

            item = new BaseQukuItem();
            item.setName("华语女");
            item.setSort(2);
            tab2Data.add(item);

            item = new BaseQukuItem();
            item.setName("欧美男");
            item.setSort(7);
            tab2Data.add(item);

            item = new BaseQukuItem();
            item.setName("欧美女");
            item.setSort(8);
            tab2Data.add(item);

            item = new BaseQukuItem();
            item.setName("日韩男");
            item.setSort(4);
            tab2Data.add(item);

            item = new BaseQukuItem();
            item.setName("日韩女");
            item.setSort(5);
            tab2Data.add(item);
        }

        // The tag text, skin color and skin background are set on every bind, so an adapter built
        // after a skin change shows the current skin.
        tab2.adapter = new CommonQuickAdapter(R.layout.item_tab_songlist,6){
            @Override
            protected void convert(BaseViewHolder helper, BaseQukuItem item) {
                if(item != null){
                    helper.setText(R.id.tv_tab_tag, item.getName());
                    TextView tv = helper.getView(R.id.tv_tab_tag);
                    tv.setText(item.getName());
                    tv.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.tab_item_text_color));
                    tv.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.btnh_little_board));
                }
            }
        };
        // The local categories are set directly because load makes no request for this tab.
        tab2.adapter.setNewData(tab2Data);
        tab2.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseQukuItem item = (BaseQukuItem) adapter.getItem(position);
                SourceType sourceType = new SourceType(getSourceType()).addChildName(tab2.title);
                // The jump gets the path without the item name; the name is joined only onto the
                // logged string, e.g. tapping the third entry calls jumpAritst(7, ...) and logs
                // the tab path plus that entry's name.
                JumpUtils.jumpAritst(item.getSort(),sourceType);
                String srcPath = sourceType.toPathString(true);
                if(item.getName() != null){
                    srcPath = SourceType.join(srcPath, item.getName(), true);
                }
                ServiceLogUtils.logClick(srcPath, "OPEN_PAGE");
            }
        });
        onCommonViewCreate(v,tab2.adapter,2);
    }

    @Override
    public void onTabView3Create(View v) {
        if(tab3 == null)return;

        // Unlike the artist tab, no data is set here; load requests data for index 2 instead.
        tab3.adapter = new CommonQuickAdapter(R.layout.item_tab_songlist,6){
            @Override
            protected void convert(BaseViewHolder helper, BaseQukuItem item) {
                if(item != null){
                    helper.setText(R.id.tv_tab_tag, item.getName());
                    TextView tv = helper.getView(R.id.tv_tab_tag);
                    tv.setText(item.getName());
                    tv.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.tab_item_text_color));
                    tv.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.btnh_little_board));
                }
            }
        };
        tab3.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseQukuItem item = (BaseQukuItem) adapter.getItem(position);
                SourceType sourceType = new SourceType(getSourceType()).addChildName(tab3.title);
                if(item.getName() != null)
                    sourceType.addChildName(item.getName());

                // Song-list items are passed whole to jumpToSongList, while the path carries the
                // tab title and the item name when present.
                JumpUtils.jumpToSongList(item,sourceType);
                ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
            }
        });
        onCommonViewCreate(v,tab3.adapter,2);
    }

    @Override
    protected void onUpdateSkinOther(View rootView) {
        // A skin change rebuilds only the artist tab's adapter, reusing the cached tab2Data; the
        // new adapter's convert reads the skin color and drawable, so its rows take the new skin.
        onTabView2Create(rootView);
    }
}
