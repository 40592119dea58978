/*
 * Moves work onto the main thread's Handler and fans messages out to observers. Callers that carry
 * a MessageID are stamped with __id, and their run() notifies every observer in that id's list
 * inside observerLists, a static list of lists indexed by ordinal. post and send block the calling
 * thread through runSync until the main thread has run the job, while postNow, postDelayed,
 * sendNow and sendDelayed only enqueue it and return. Runner is for plain jobs that notify no
 * observers.
 */
package cn.zenrevik.core.messagemgr;

import android.os.Handler;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.kwmusiccar.App;

import java.util.ArrayList;

/**
 * 消息管理器 全局对象：MessageManager.getInstance() post,postDelayed ==》Runner send ==》Caller
 */

public final class MessageManager {
    /**
     * These static fields are set when the class is first used, so App and its main-thread handler
     * must already exist by then.
     */
    final static MessageManager instance = new MessageManager();
    static final long mainThreadId = App.getMainThreadID();
    final static Handler mainHandler = App.getInstance().getMainThreadHandler();
    static boolean ready;

    // 每个MessageID对应一个监听者列表
    static ArrayList observerLists = new ArrayList(
            MessageID.values().length);

    static {
        // One empty list per MessageID, so observerLists.get(id.ordinal()) is valid for every
        // constant.
        for (int i = 0; i < MessageID.values().length; i++) {
            observerLists.add(new ArrayList());
        }
    }


    MessageManager() {
    }

    public static MessageManager getInstance() {
        return instance;
    }

    /**
     * 同步Post消息
     */

    public void post(Runner r) {
        // Blocks until the main thread has run r, or runs it inline when already on the main
        // thread.
        runSync(mainHandler, r);
    }

    public void markReady() {
        ready = true;
    }

    public void postNow(Runner r) {
        postOn(mainHandler, r);
    }

    /**
     * 异步Post消息,带延时
     */
    public void postDelayed(int ms, Runner r) {
        postDelayedOn(mainHandler, ms, r);
    }

    /**
     * 执行消息
     */
    public void sendNow(MessageID id, Caller c) {
        // While the app is exiting, messages are dropped; the Runner-based post methods have no
        // such check.
        if (App.isExiting()) {
            return;
        }

        // Setting __id makes run() notify all observers of id instead of calling call() once. The
        // delay is 0, so even on the main thread the call waits its turn in the queue.
        c.__id = id;
        postDelayedOn(mainHandler, 0, c);
    }

    /**
     * 执行消息
     */
    public void send(MessageID id, Caller c) {
        if (App.isExiting()) {
            return;
        }
        c.__id = id;
        runSync(mainHandler, c);
    }

    /**
     * 执行消息
     */
    public void sendDelayed(MessageID id, int ms, Caller c) {
        if (App.isExiting()) {
            return;
        }

        c.__id = id;
        postDelayedOn(mainHandler, ms, c);
    }

    /**
     * post消息到handler,立即执行
     */
    public void postOn(Handler postHandler, Runner r) {
        postDelayedOn(postHandler, 0, r);
    }

    /**
     * 执行消息,延时执行
     */
    public void postDelayedOn(Handler postHandler, int ms, Caller c) {
        postHandler.postDelayed(c, ms);
    }

    /**
     * post消息到指定handler线程,同步执行
     */
    public void runSync(final Handler h, Caller c) {
        long start = System.currentTimeMillis();
        final Handler handler = h;
        final Caller caller = c;

        // If the current thread is the handler's own looper thread, it runs inline, since posting
        // and then waiting would block the only thread that could run the job.
        if (handler.getLooper().getThread().getId() == Thread.currentThread()
                .getId()) {
            caller.run();
        } else {
            // Tells run() to notifyAll in its finally block once the job is done.
            caller.__sync = true;
            try {
                // The post happens while holding the caller's monitor; run() needs that monitor to
                // notifyAll, which it only gets after wait() releases it, so the wake-up cannot
                // come before the wait.
                synchronized (caller) {
                    handler.post(caller);
                    caller.wait();
                }
                caller.__sync = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        long elapse = System.currentTimeMillis() - start;
        // Only the main thread logs, for example "time=200" when a job took 200 ms; other threads
        // blocking that long log nothing.
        if (elapse > 150) {
            // 主线程的长时间同步执行消息，应该记录日志
            long curThreadId = Thread.currentThread().getId();
            if (curThreadId == App.getMainThreadID()) {
                String info = "同步消息执行超时，time=" + elapse;
                LogMgr.d("MessageManager", info);
            }
        }

    }

    /**
     * 异步通知：把消息投递到主线程，稍后通知该消息的所有监听者
     */
    public void asyncNotify(MessageID id, Caller c) {
        sendNow(id, c);
    }

    /**
     * 异步执行：在主线程稍后执行
     */
    public void asyncRun(Runner r) {
        postNow(r);
    }

    /**
     * 异步执行,带延时
     */
    public void asyncRun(int ms, Runner r) {
        postDelayed(ms, r);
    }

    /**
     * 在当前线程(主线程)立即通知id的所有监听者：逐个设置c.ob后调用c.call()。
     * 通知过程中attach/detach同一列表由ProcessingNotifyStack修正遍历位置。
     */
    public void notifyObservers(MessageID id, Caller c) {
        ArrayList obLst = (ArrayList) observerLists.get(id.ordinal());
        if (obLst.isEmpty()) {
            return;
        }
        // The list size is captured at push, and the loop reads info.current and info.size each
        // pass rather than local copies, so ProcessingNotifyStack can shift them.
        ProcessingNotifyStack.NotifyInfo info = ProcessingNotifyStack.push(id.ordinal(), obLst.size());
        try {
            for (; info.current < info.size; ++info.current) {
                c.ob = (IObserverBase) obLst.get(info.current);
                c.call();
            }
        } finally {
            // Runs even if call() throws, so ob is reset and the stack stays balanced for nested
            // notifications.
            c.ob = null;
            ProcessingNotifyStack.pop(info);
        }
    }

    /**
     * 添加一个监听者(同attachObserver)
     */
    public void attachMessage(MessageID id, IObserverBase ob) {
        attachObserver(id, ob);
    }

    /**
     * 移除一个监听者(同detachObserver)
     */
    public void detachMessage(MessageID id, IObserverBase ob) {
        detachObserver(id, ob);
    }

    /**
     * 添加一个监听者
     */

    public void attachObserver(MessageID id, IObserverBase ob) {
        ArrayList obLst = (ArrayList) observerLists.get(id.ordinal());
        // Duplicates, by equals, are ignored, so each observer sits at most once in a list.
        if (!obLst.contains(ob)) {
            obLst.add(ob);
            ProcessingNotifyStack.onObserverAttached(id.ordinal());
        }
    }

    /**
     * 移除一个监听者
     */
    public void detachObserver(MessageID id, IObserverBase ob) {
        ArrayList obLst = (ArrayList) observerLists.get(id.ordinal());

        int listSize = obLst.size();
        // Index i is reported so a notification walking this list can adjust its position; break
        // because at most one entry matches.
        for (int i = 0; i < listSize; ++i) {
            if ((IObserverBase) obLst.get(i) == ob) {
                obLst.remove(ob);
                ProcessingNotifyStack.onObserverDetached(id.ordinal(), i);
                break;
            }
        }
    }

    /**
     * 一次消息调用。sendNow/send/asyncNotify设置__id后，run()对__id的每个监听者设置ob并调用call()；
     * 没有__id(post/postNow/postDelayed)时只调用一次call()。__sync表示runSync正在等待它执行完毕。
     */
    public static abstract class Caller<T extends IObserverBase> implements Runnable {
        /**
         * Set to each observer in turn by notifyObservers and cleared to null when notification
         * ends.
         */
        public T ob;
        // 发出时的版本号，call()里与当前版本比较以丢弃过期的调用
        protected int callVersion;
        MessageID __id;
        boolean __sync;

        public Caller() {
        }

        public Caller(int callVersion) {
            this.callVersion = callVersion;
        }

        public abstract void call();

        @Override
        public void run() {
            try {
                // With an id it fans out to every observer of that id; without one, call() runs
                // exactly once.
                if (__id != null) {
                    getInstance().notifyObservers(__id, this);
                } else {
                    call();
                }
            } finally {
                // In finally, so a thread blocked in runSync is woken even if the job throws.
                if (__sync) {
                    synchronized (this) {
                        notifyAll();
                    }
                }
            }
        }
    }

    /**
     * 不通知监听者、只在目标线程执行call()的Caller
     */
    public static abstract class Runner extends Caller<IObserverBase> {
        public Runner() {
        }

        public Runner(int callVersion) {
            super(callVersion);
        }
    }
}
