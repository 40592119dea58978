/*
 * Turns visibility changes into page-in and page-out logging, and calls a one-time
 * onFragmentFirstVisible hook. rootView records whether the view exists yet. setUserVisibleHint
 * before that point only stores the hint, and onViewCreated fires the first-visible hook if the
 * hint is already true. showPage records the tag, the source and the start time. pausePage logs
 * the page out with the time elapsed since that start. The controller's onFragmentPause and
 * onFragmentResume route to these methods only while the hint is true.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.kwmusiccar.ad.AdAudioCtrl;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;

/**
 * <p/>
 * 模拟fragment  ViewPager   切换时候的生命周期调用
 * setUserVisibleHint  是在oncreate或者oncreateview方法之前被调用的
 * 如果判断getView等是否存在的话 会为空
 * 在getUserVisibleHint发现UserVisibleHint为true的情况下,并且这个View不为空,才为true<br>
 */
public class LazyLoadFragment extends BaseKuwoFragment {

    /**
     * 当前Fragment的View
     */
    private View rootView;
    /**
     * 第一次可见
     */
    private boolean isFirstVisible;

    /**
     * State is reset both on create and on destroy, so a reused instance starts as if it had never
     * been shown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    private void initVariable() {
        rootView = null;
        isFirstVisible = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
    }

    /**
     * 第一次显示
     */
    protected void onFragmentFirstVisible() {

    }

    @Override
    public void onFragmentPause() {

        if (this.getUserVisibleHint()) {
            pausePage();
        }
        if (this.getView() != null) {
            this.getView().requestFocus();
        }
    }

    @Override
    public void onFragmentResume() {
        if (this.getUserVisibleHint()) {
            showPage();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Only the first view creation per lifecycle is recorded, so the hook cannot fire twice
        // after the view is recreated.
        if (rootView == null) {
            rootView = view;
            //如果setUserVisibleHint()在rootView创建前调用时，那么
            //就等到rootView创建完后才回调onFragmentFirstVisible()
            //保证onFragmentFirstVisible()在onCreateView()后一定会被调用
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    protected void pausePage() {
        // The duration is elapsedRealtime minus the start time stored by showPage. The current
        // page is then cleared.
        ServiceLogUtils.logPage(PageLog.LogType.PageOut, tagName, System.currentTimeMillis(), SystemClock.elapsedRealtime() - pageStartShowTime, pageSource);
        ServiceLogUtils.setCurrentPage((String) null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, only the hint is stored; onViewCreated handles the first-visible
        // case later.
        if (rootView == null) {
            return;
        }
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }

        if (isVisibleToUser) {
            showPage();
        } else {
            pausePage();
        }
    }

    protected void showPage() {
        SourceType sourceType = null;
        //优先用启动的原始标识，没有就用当前的标识
        tagName = KwFragmentController.getInstance().getTopTag();
        if (getKuwoBundle() != null) {
            sourceType = (SourceType) getKuwoBundle().get("key_source");
            String bundleTagName = getKuwoBundle().getString("key_tag_name");
            if (bundleTagName != null) {
                tagName = bundleTagName;
            }
        }

        AdAudioCtrl.getInstance().setAudioAdIconVisible(isAudioAdIconsVisible());

        // The source comes from the bundle's "key_source" value, or from a null SourceType when
        // there is no bundle or no such value.
        pageSource = JumpUtils.changeToSource(sourceType);
        ServiceLogUtils.logPageSimple(PageLog.LogType.PageIn, tagName, pageSource);
        ServiceLogUtils.setCurrentPage(pageSource);
        // This start time is what pausePage subtracts to compute how long the page was shown.
        pageStartShowTime = SystemClock.elapsedRealtime();
        ServiceLogUtils.setKuwoPageShowTime(pageStartShowTime);
    }
}
