/*
 * Callback given the adapter, the clicked position and whether that item was playing.
 */
package cn.zenrevik.ui.adapter;

public interface TabAudioContentAdapter$OnPlayClickListener {
        void onPlayClick(TabAudioContentAdapter record, int selectedPosition, boolean isPlaying);
    }
