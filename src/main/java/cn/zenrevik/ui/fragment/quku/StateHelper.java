/*
 * Holds retry state in package-private fields, which RetryClickListener reads to decide whether a
 * click triggers a retry.
 */
package cn.zenrevik.ui.fragment.quku;

public class StateHelper {
    OnRetryClickListener retryListener;
    boolean loading = false;
    boolean error = false;

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
