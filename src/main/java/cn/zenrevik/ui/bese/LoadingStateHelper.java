/*
 * Wraps StateUtils so that the full-page state and the load-more footer never show together; each
 * call first hides the other one. Clicks on the state view go to the listener from
 * setClickListener. That listener is read at click time, so it may be set after construction.
 */
package cn.zenrevik.ui.bese;

import android.view.View;

import cn.zenrevik.ui.StateUtils;

/**
 * Loading, empty and network error states of a list page, built on StateUtils. A click on an
 * error or empty state goes to the OnClickListener.
 */
public class LoadingStateHelper {

    private StateUtils stateUtils;
    private OnClickListener clickListener;

    public LoadingStateHelper(View view) {
        stateUtils = new StateUtils(view, new StateUtils.OnScreenClickListener() {
            @Override
            public void onScreenClick() {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showLoading() {
        // Hiding the footer first means a reload in the middle of paging leaves only the full-page
        // spinner.
        stateUtils.hideLoadingMore();
        stateUtils.showLoading();
    }

    public void showLoadMore() {
        // The reverse order: the page stays visible and only the footer spins.
        stateUtils.hideStateView();
        stateUtils.showLoadingMore();
    }

    public void showEmpty() {
        stateUtils.hideLoadingMore();
        stateUtils.showEmpty();
    }

    public void showNetError() {
        stateUtils.hideLoadingMore();
        stateUtils.showNetError();
    }

    public void hide() {
        stateUtils.hideLoadingMore();
        stateUtils.hideStateView();
    }

    public interface OnClickListener {
        void onClick();
    }
}
