package cn.zenrevik.jx.base;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Start-up of the base module of the show pages: sets up Fresco, which their SimpleDraweeViews and
 * image spans load through. Later calls do nothing.
 */
public class BaseInit {

    private static boolean inited = false;

    /**
     * channel is the caller's channel name; the base module does not read it.
     */
    public static synchronized void init(Context context, String channel) {
        if (inited) {
            return;
        }
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
        inited = true;
    }
}
