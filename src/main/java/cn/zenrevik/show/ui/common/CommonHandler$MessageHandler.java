/*
 * Callback that CommonHandler calls with each message it handles.
 */
package cn.zenrevik.show.ui.common;

import android.os.Message;

public interface CommonHandler$MessageHandler {
    public void onMessage(Message msg);
}
