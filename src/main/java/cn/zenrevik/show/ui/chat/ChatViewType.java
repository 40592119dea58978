/*
 * Enumerates the chat view modes: recording, viewing and playback.
 */
package cn.zenrevik.show.ui.chat;

public enum ChatViewType {
    RecordView,
    ViewerView,
    PlayBackView
}
