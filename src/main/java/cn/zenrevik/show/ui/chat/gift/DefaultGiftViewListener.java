package cn.zenrevik.show.ui.chat.gift;

import cn.zenrevik.show.base.bean.GifInfo;

/**
 * Listener of the gift window; the default does nothing. onSendGift is called just before a gift
 * is sent, with the chosen count.
 */
public class DefaultGiftViewListener {

    /** True when the listener handled the send. */
    public boolean onSendGift(GifInfo gift, int sendCount) {
        return false;
    }
}
