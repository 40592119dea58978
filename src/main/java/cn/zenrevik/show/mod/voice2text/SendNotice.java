/*
 * Broadcasts speech-recognition events to the observers registered under
 * MessageID.OBSERVER_VOICE2TEXT. Each static method wraps one IVoice2TextObserver callback in an
 * anonymous MessageManager.Caller and hands it to sendNow. The caller reads the target observer
 * from its ob field, and the final parameters are captured for use inside call().
 */
package cn.zenrevik.show.mod.voice2text;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IVoice2TextObserver;

public class SendNotice {
    public static void notifyBegin() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_VOICE2TEXT, new MessageManager.Caller<IVoice2TextObserver>() {
            @Override
            public void call() {
                ((IVoice2TextObserver) this.ob).onVoiceBegin();
            }
        });
    }

    public static void notifyStatus(final boolean show) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_VOICE2TEXT, new MessageManager.Caller<IVoice2TextObserver>() {
            @Override
            public void call() {
                ((IVoice2TextObserver) this.ob).onVoiceStatus(show);
            }
        });
    }

    /**
     * Voice2TextMgrImpl$1 calls this in two ways. On success it passes ok true, the joined text
     * and errorCode -1. On failure it passes ok false, a null result and the recognizer's error
     * code.
     */
    public static void notifyResult(final boolean ok, final String result, final int errorCode) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_VOICE2TEXT, new MessageManager.Caller<IVoice2TextObserver>() {
            @Override
            public void call() {
                ((IVoice2TextObserver) this.ob).onVoiceResult(ok, result, errorCode);
            }
        });
    }
}
