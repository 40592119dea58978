/*
 * Shows photos full screen in a ViewPager, one page per photo, and closes itself when a page is
 * tapped. Callers fill photos through addPhotos and set the start position, and optionally
 * setMatchById, before the content view is built. createContentView installs a MyPagerAdapter, and
 * refreshPages builds a fresh adapter and jumps to the start page. The adapter inflates every page
 * up front into pageViews, so the pager only attaches and detaches those prebuilt views.
 */
package cn.zenrevik.show.ui.home.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.MyPhotoBean;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图fragment
 */
public class BigPhotoFragment extends BaseFragment {

    /**
     * Photos accumulate across addPhotos calls; nothing here clears them.
     */
    List photos = new ArrayList<>();
    /**
     * Ends up pointing at the image view of the last page the adapter built.
     */
    SimpleDraweeView currentImage = null;

    private int currentPosition;
    private View rootView2 = null;

    private ViewPager viewPager;
    List<View> pageViews;

    //根据传入的pid查找对应的图片位置
    public int findPositionById(List list, int pid) {
        // Returns the index of the first photo whose getWidth() equals pid, or 0 when none does;
        // refreshPages passes photos itself as list.
        for (int i = 0; i < list.size(); i++) {
            if (pid == ((MyPhotoBean) photos.get(i)).getWidth()) {//找到了
                return i;
            }
        }

        return 0;
    }

    private boolean matchById = false;


    @Override
    protected View createContentView(LayoutInflater inflater, Object o, List list) {
        rootView2 = inflater.inflate(R.layout.kwjx_big_fragment, null);
        pageViews = new ArrayList<View>();
        viewPager = (ViewPager) rootView2.findViewById(R.id.vp_bigphoto);
        // The adapter is built here and again in refreshPages; each build clears and refills
        // pageViews.
        viewPager.setAdapter(new MyPagerAdapter(this));

        refreshPages();//初始化展示
        return rootView2;


    }


    public void setCurrentPosition(int currentPositon) {
        this.currentPosition = currentPositon;

    }


    @Override
    protected void initData(Bundle bundle) {
        showContentView(createContentView(this.getActivity().getLayoutInflater(), null, null));
    }

    /**
     * 添加照片对象，之后刷新
     */
    public void addPhotos(List photos) {
        // Does not refresh the pager; new pages appear when the content view is created or
        // refreshPages runs.
        this.photos.addAll(photos);
    }


    public void setMatchById(boolean b) {
        matchById = b;
    }

    /**
     * viewPager的adapter
     */
    class MyPagerAdapter extends PagerAdapter {
        final BigPhotoFragment fragment;

        public MyPagerAdapter(BigPhotoFragment bigPhotoFragment) {
            fragment = bigPhotoFragment;
            // Pages are rebuilt from scratch, so pageViews stays index-aligned with photos.
            fragment.pageViews.clear();
            for (int i = 0; i < fragment.photos.size(); i++) {
                RelativeLayout itemContainer = (RelativeLayout) fragment.getActivity().getLayoutInflater().inflate(R.layout.kwjx_big_photo_itme_view, null);

                fragment.currentImage = (SimpleDraweeView) itemContainer.findViewById(R.id.image);
                // A null photo still gets a page, only without an image URL.
                if (fragment.photos.get(i) != null) {


                    FrescoUtils.setImageUrl(fragment.currentImage, ((MyPhotoBean) fragment.photos.get(i)).getPath());

                }

                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentControl.getInstance().closeFragment();//退出大图显示界面
                    }
                });

                fragment.pageViews.add(itemContainer);

            }


        }

        @Override
        public int getCount() {
            return fragment.photos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The keys returned by instantiateItem are the page views themselves, so an identity
            // check is enough.
            return arg0 == arg1;
        }

        /**
         * The view is only detached; it stays in pageViews for when that page is instantiated
         * again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(fragment.pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(fragment.pageViews.get(position));
            return fragment.pageViews.get(position);
        }
    }

    /**
     * 刷新界面
     */
    public void refreshPages() {

        viewPager.setVisibility(View.VISIBLE);

        viewPager.setAdapter(new MyPagerAdapter(this));

        // With matchById, currentPosition is a value to look up, e.g. 42 selects the first photo
        // whose getWidth() is 42, or page 0 when none matches; otherwise it is the page index
        // itself.
        viewPager.setCurrentItem(matchById ? findPositionById(photos, currentPosition) : currentPosition, false);//不启动切换效果动画

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();


    }


}
