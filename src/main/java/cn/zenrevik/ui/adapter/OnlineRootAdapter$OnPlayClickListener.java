/*
 * Listener for play clicks, given the OnlineRootAdapter, item position and a playing flag.
 */
package cn.zenrevik.ui.adapter;

public interface OnlineRootAdapter$OnPlayClickListener {
    void onPlayClick(OnlineRootAdapter adapter, int position, boolean isPlaying);
}
