/*
 * Owns one dedicated HandlerThread named "core.ThreadMessageHandler_" plus subName, and exposes a
 * Handler on its looper for work off the main thread, such as MessageManager.postOn or runSync.
 */
package cn.zenrevik.core.messagemgr;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * handler线程管理器。
 */
public class ThreadMessageHandler {
    private HandlerThread handlerThread = null;
    private Handler handler = null;

    public ThreadMessageHandler() {
        this("mm");
    }

    /**
     * start() must come before getLooper(), which waits until the thread's looper exists.
     */
    public ThreadMessageHandler(String subName) {
        //创建HandlerThread
        handlerThread = new HandlerThread("core.ThreadMessageHandler_"+ subName);
        //开启子线程任务
        handlerThread.start();
        //创建子线程返回的Handler
        handler = new Handler(handlerThread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * After quit, getHandler() returns null.
     */
    public void quit() {
        if(handlerThread != null)
            handlerThread.quit();

        handler = null;
    }
}
