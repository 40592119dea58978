package cn.zenrevik.show.base.network.callback;

/**
 * Called once when a socket is closed or a write is done; ex is null when nothing went wrong
 * (a close by either side counts as nothing going wrong).
 */
public interface CompletedCallback {
    void onCompleted(Exception ex);
}
