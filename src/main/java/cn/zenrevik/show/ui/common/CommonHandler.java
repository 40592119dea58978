/*
 * A Handler that passes each message to a CommonHandler$MessageHandler it holds only through a
 * WeakReference, so queued messages do not keep the receiver reachable.
 */
package cn.zenrevik.show.ui.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CommonHandler extends Handler {
    private WeakReference handlerRef;

    public CommonHandler(CommonHandler$MessageHandler handler) {
        handlerRef = new WeakReference(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the receiver has been garbage collected, get returns null and the message is
        // dropped.
        CommonHandler$MessageHandler handler = (CommonHandler$MessageHandler) handlerRef.get();
        if (handler != null) {
            handler.onMessage(msg);
        }
    }
}
