/*
 * Base fragment for the app's pages. Subclasses choose layouts in their constructors, and the
 * final onCreateView either inflates one custom layout or builds a default frame with a top bar
 * and a content area. Android pause and resume, plus hide and show changes, are turned into
 * onFragmentResume and onFragmentPause. These log page-in and page-out events with how long the
 * page was shown and update the audio-ad icon. Pages get their arguments through setKuwoBundle
 * rather than Fragment arguments.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccar.ad.AdAudioCtrl;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.web.WebPayFragment;

public abstract class BaseKuwoFragment extends Fragment{
    private static final String TAG = BaseKuwoFragment.class.getSimpleName();

    private int layoutId;
    private int topHeight;
    private Bundle kuwoBundle;
    private int layoutTopId;
    private int layoutContentId;
    private ViewGroup topViewGroup;
    private String fragmentTag;

    public String getFragmentTag() {
        return fragmentTag != null ? fragmentTag : "";
    }

    protected Bundle getKuwoBundle() {
        return kuwoBundle;
    }

    protected void hideTopView(){
        if(topViewGroup != null){
            topViewGroup.setVisibility(View.GONE);
        }
    }

    protected void initDefaultPage(LayoutInflater inflater, ViewGroup container){
    }

    public boolean isAudioAdIconsVisible() {
        if (kuwoBundle != null)
            return kuwoBundle.getBoolean("key_audioad_icon", false);
        else
            return false;
    }

    /**
     * When setLayout gave a positive id, that layout is used alone: the top and content ids and
     * topHeight are ignored, and topViewGroup stays null, so hideTopView and showTopView do
     * nothing.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (layoutId > 0) {
            view = inflater.inflate(layoutId, null);
        } else {
            view = inflater.inflate(DEFUALT_LAYOUT_ID, null);
            topViewGroup = view.findViewById(R.id.layout_top);
            ViewGroup contentViewGroup = view.findViewById(R.id.layout_content);

            // topHeight is a dimension resource id, resolved to pixels here; the cast requires the
            // top area's parent in the default layout to be a LinearLayout.
            if(topHeight > 0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topViewGroup.getLayoutParams();
                params.height = getResources().getDimensionPixelOffset(topHeight);
                topViewGroup.setLayoutParams(params);
            }

            // With no top layout set, the top area is hidden, so the content fills the frame.
            if (topViewGroup != null && layoutTopId > 0) {
                View topView = inflater.inflate(layoutTopId, null);
                if (topView != null) {
                    topViewGroup.removeAllViews();
                    topViewGroup.addView(topView);
                }
            } else {
                topViewGroup.setVisibility(View.GONE);
            }

            if (contentViewGroup != null && layoutContentId > 0) {
                View contentView = inflater.inflate(layoutContentId, null);
                if (contentView != null) {
                    contentViewGroup.removeAllViews();
                    contentViewGroup.addView(contentView);
                }
            }
        }
        // Only these two page types get a skin background here, chosen by screen orientation.
        if ((this instanceof SoundEffectSettingHomeFragment) || (this instanceof WebPayFragment)) {
            if (DeviceUtils.isVertical()) {
                view.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg_vertical));
            } else {
                view.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_bg));
            }
        }

        // Subclass hook that runs after the view is assembled; it does nothing by default.
        initDefaultPage(inflater, container);
        return view;
    }

    /**
     * Uses the tag, source and start time stored by the last onFragmentResume, so a pause must
     * follow a resume; for example, resumed at 10000 ms and paused at 25000 ms of elapsedRealtime
     * logs a duration of 15000 ms.
     */
    public void onFragmentPause() {
        ServiceLogUtils.logPage(PageLog.LogType.PageOut, tagName, System.currentTimeMillis(), SystemClock.elapsedRealtime() - pageStartShowTime, pageSource);
        ServiceLogUtils.setCurrentPage(null);
        LogMgr.e(TAG, getClass().getSimpleName() + "@" + getFragmentTag() + " onFragmentPause");

        if (getView() != null) {
            getView().requestFocus();
        }
    }


    protected String pageSource;
    protected String tagName = null;
    protected long pageStartShowTime;

    /**
     * The tag is taken from the controller's top entry, so it names this page only when this page
     * is on top as it resumes.
     */
    public void onFragmentResume() {
        tagName = KwFragmentController.getInstance().getTopTag();
        final Bundle kuwoBundle = getKuwoBundle();
        SourceType sourceType = null;

        if (kuwoBundle != null)
            sourceType = (SourceType) kuwoBundle.get("key_source");

        AdAudioCtrl.getInstance().setAudioAdIconVisible(isAudioAdIconsVisible());

        // The source comes from "key_source" and is null when there is no bundle or no such key.
        pageSource = JumpUtils.changeToSource(sourceType);
        ServiceLogUtils.logPageSimple(PageLog.LogType.PageIn, tagName, pageSource);
        ServiceLogUtils.setCurrentPage(pageSource);
        pageStartShowTime = SystemClock.elapsedRealtime();

        ServiceLogUtils.setKuwoPageShowTime(pageStartShowTime);
        LogMgr.e(TAG, getClass().getSimpleName() + "@" + getFragmentTag() + " onFragmentResume");
    }

    /**
     * Hiding or showing a fragment does not trigger onPause or onResume, so this reports those
     * changes; onPause and onResume skip hidden fragments, so each visible period is logged once.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            onFragmentPause();
        } else {
            onFragmentResume();
        }
    }

    /**
     * The default leaves keys unhandled by returning false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onKuwoSateRestore(Bundle savedInstanceState) {
    }

    /**
     * Returns null by default, meaning no extra state to save.
     */
    public Bundle onKuwoStateSaved() {
        return null;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentResume();
        }
    }


    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public void setKuwoBundle(Bundle bundle) {
        kuwoBundle = bundle;
    }


    protected void setLayout(int layoutId){
        this.layoutId = layoutId;
    }

    protected void setLayoutContentId(int layoutId){
        this.layoutContentId = layoutId;
    }

    protected void setLayoutTopId(int layoutId){
        this.layoutTopId = layoutId;
    }

    /**
     * topHeight is a dimension resource id, resolved to pixels in onCreateView.
     */
    protected void setLayoutTopId(int layoutId, int topHeight){
        this.layoutTopId = layoutId;
        this.topHeight = topHeight;
    }

    protected void showTopView(){
        if(topViewGroup != null){
            topViewGroup.setVisibility(View.VISIBLE);
        }
    }

    private static final int DEFUALT_LAYOUT_ID = R.layout.fragment_base_kuwo;

}
