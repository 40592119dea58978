/*
 * Receives countdown ticks that KwDialog.onMessage delivers on the handler's thread.
 */
package cn.zenrevik.show.ui.common;

// 时钟监听
public interface KwDialog$TimerListener {
    public void onTimeUpdated(int remainingSeconds, int totalSeconds);
}
