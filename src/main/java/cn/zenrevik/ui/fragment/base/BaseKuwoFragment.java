/*
 * Abstract fragment base that builds every view from a shell layout with a top slot and a content
 * slot, and tracks whether the fragment is really in front of the user. onCreateView is final, so
 * subclasses choose layouts only by calling the layout-id setters, typically from their
 * constructors, before the view is created. Hide/show changes and pause/resume both lead into
 * onFragmentPause and onFragmentResume, which keep the resumed flag that isResumed2 reports. A
 * caller-supplied bundle is written out on state saving under the key kuwo_saved_bundle and read
 * back when the view is recreated.
 */
package cn.zenrevik.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;

public abstract class BaseKuwoFragment extends Fragment {
    /**
     * Shell layout whose containers with ids layout_top and layout_content receive the inflated
     * slots; if a replacement set via setBaseLayoutId lacks either id, that slot is simply
     * skipped.
     */
    private int baseLayoutId = R.layout.fragment_base;
    /**
     * -1 means no layout: onCreateView inflates only ids greater than zero and otherwise hides the
     * matching container.
     */
    private int topLayoutId = -1;
    private int contentLayoutId = -1;
    private int footerLayoutId = -1;
    private int fragmentType = -1;
    private View rootView;
    /**
     * True between onFragmentResume and onFragmentPause, that is while the fragment is resumed and
     * not hidden.
     */
    private boolean resumed = false;
    /**
     * Extra state from the caller, kept across recreation through onSaveInstanceState and read
     * back in onViewCreated and onViewStateRestored.
     */
    private Bundle savedBundle;

    public BaseKuwoFragment(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    public void setSavedBundle(Bundle savedBundle) {
        this.savedBundle = savedBundle;
    }

    public boolean isResumed2() {
        return resumed;
    }

    /**
     * Returns false, meaning the key is not handled; subclasses override to claim keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public int getFragmentType() {
        return fragmentType;
    }

    protected void setBaseLayoutId(int baseLayoutId) {
        this.baseLayoutId = baseLayoutId;
    }

    protected Bundle getSavedBundle() {
        return savedBundle;
    }

    protected void setTopLayoutId(int topLayoutId) {
        this.topLayoutId = topLayoutId;
    }

    protected void setContentLayoutId(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params are derived from the container.
        rootView = inflater.inflate(baseLayoutId, null);
        ViewGroup topContainer = (ViewGroup) rootView.findViewById(R.id.layout_top);
        ViewGroup contentContainer = (ViewGroup) rootView.findViewById(R.id.layout_content);

        View topView = null;
        // Example: a topLayoutId of -1 inflates nothing, so the top container below is set to GONE
        // instead of being left as empty space.
        if (topLayoutId > 0) {
            topView = inflater.inflate(topLayoutId, null);
        }
        if (null != topContainer) {
            if (null != topView) {
                // Clears any children the shell layout declares in the slot before adding the
                // inflated view.
                topContainer.removeAllViews();
                topContainer.addView(topView);
            } else {
                topContainer.setVisibility(View.GONE);
            }
        }

        View contentView = null;
        if (contentLayoutId > 0) {
            contentView = inflater.inflate(contentLayoutId, null);
        }
        if (null != contentContainer) {
            if (null != contentView) {
                contentContainer.removeAllViews();
                contentContainer.addView(contentView);
            } else {
                contentContainer.setVisibility(View.GONE);
            }
        }

        return rootView;
    }


    /**
     * Reached both from onHiddenChanged and from onPause; overrides should call super so the
     * resumed flag stays accurate.
     */
    public void onFragmentPause() {
        resumed = false;
        Log.e("kwfragmnet", this + " onFragmentPause");
    }

    public void onFragmentResume() {
        resumed = true;
        Log.e("kwfragmnet", this + " onFragmentResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing a fragment does not trigger onPause or onResume, so visibility changes
        // are mapped onto the same hooks here.
        if (hidden){
            onFragmentPause();
        }else{
            onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment was already paused through onHiddenChanged, so it is not paused twice;
        // likewise it is not resumed until it is shown.
        if(!isHidden())
            onFragmentPause();
        Log.e("kwfragmnet", this + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isHidden())
            onFragmentResume();
        Log.e("kwfragmnet", this + " onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != savedBundle) {
            // Written only when non-null, so a later restore finds no entry and getBundle yields
            // null.
            outState.putBundle("kuwo_saved_bundle", savedBundle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A bundle already passed in through setSavedBundle takes precedence over the saved copy.
        if (null != savedInstanceState && null == savedBundle) {
            savedBundle = savedInstanceState.getBundle("kuwo_saved_bundle");
        }
        Log.e("BaseKuwoFragment", getClass().getSimpleName() + " onViewCreated: " + savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // Runs after onViewCreated and replaces savedBundle whenever saved state exists, even
            // with the null that getBundle returns when the key is absent.
            savedBundle = savedInstanceState.getBundle("kuwo_saved_bundle");
        }
    }

}
