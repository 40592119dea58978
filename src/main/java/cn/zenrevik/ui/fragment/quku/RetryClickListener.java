/*
 * Forwards a view click to the retry listener held by a StateHelper, but only while that helper is
 * neither loading nor in error.
 */
package cn.zenrevik.ui.fragment.quku;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    StateHelper helper;

    @Override
    public void onClick(View v) {
        if(helper.retryListener != null && !helper.loading && !helper.error) {
            helper.retryListener.onRetryClick();
        }
    }
}
