/*
 * Ties observers to an IMessageHost so they are removed when the host detaches. hostMessages maps
 * each host to a list of Pair(msgId, observer); the first pair for a host registers the shared
 * detachCallback, and the callback unregisters itself once that host's list is empty.
 * attachMessage writes straight into MessageManager.observerLists on the main thread and reruns
 * itself there through a blocking post when called elsewhere.
 */
package cn.zenrevik.core.messagemgr;

import android.util.Pair;

import cn.zenrevik.base.util.KwDebug;
import cn.zenrevik.kwmusiccar.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 将消息监听与宿主绑定的消息管理类，宿主解除时移除其绑定的监听。
 */
public class MsgMgrByHost {
    static final MsgMgrByHost instance = new MsgMgrByHost();
    static final long mainThreadId = App.getMainThreadID();

    // 拥有消息的对象和其消息列表的对应表
    static Map hostMessages = new HashMap();

    public MsgMgrByHost() {
    }

    static IMessageHost.OnHostDetachMessageCallback detachCallback = new IMessageHost.OnHostDetachMessageCallback() {

        @Override
        public void onHostDetachMessage(IMessageHost messageHost, final MessageID msgId, final IObserverBase ob) {
            // Matches the pair by both observer and msgId; break stops iterating right after
            // removing from the list, which would otherwise throw ConcurrentModificationException.
            final ArrayList messageList = (ArrayList) hostMessages.get(messageHost);
            if (messageList != null) {
                for (Object o : messageList) {
                    Pair p = (Pair) o;
                    IObserverBase base = (IObserverBase) p.second;
                    if (base.equals(ob)) {
                        if (p.first.equals(msgId)) {
                            MessageManager.getInstance().detachObserver((MessageID) p.first, (IObserverBase) p.second);
                            messageList.remove(p);
                            break;
                        }
                    }
                }

                // With the host's last pair gone, its entry and callback are dropped; a later
                // attach creates both again.
                if (messageList.size() == 0) {
                    hostMessages.remove(messageHost);
                    messageHost.unregisterDetachCallback(detachCallback);
                }
            }
        }

        @Override
        public void onHostDetachAllMessages(IMessageHost messageHost) {
            // The entry is taken out of the map first, so the host has no entry even before its
            // observers are detached.
            ArrayList messageList = (ArrayList) hostMessages.remove(messageHost);
            if (messageList != null) {
                for (Object o : messageList) {
                    Pair p = (Pair) o;
                    MessageManager.getInstance().detachObserver((MessageID) p.first, (IObserverBase) p.second);
                }

                messageList.clear();
                messageHost.unregisterDetachCallback(detachCallback);
            }
        }
    };

    private static void recordHostMessage(final MessageID msgId, final IObserverBase ob, final IMessageHost host) {
        // The callback is registered once per host entry, when its first pair is recorded.
        if (hostMessages.get(host) == null) {
            ArrayList l = new ArrayList();
            hostMessages.put(host, l);
            host.registerDetachCallback(detachCallback);
        }
        ((ArrayList) hostMessages.get(host)).add(new Pair(msgId, ob));
    }

    public static void attachMessage(final MessageID msgId, final IObserverBase ob, final IMessageHost host) {
        if (host == null) {
            KwDebug.classicAssert(false, "attachMessage: host is null, error!");
        } else if (host == null || host.isValid()) {
            // MessageManager.post blocks until the main thread has run the nested call, which then
            // takes the branch below.
            if (!isMainThread()) {
                // 切换到主线程再绑定
                MessageManager.getInstance().post(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        attachMessage(msgId, ob, host);
                    };
                });
            } else {
                ArrayList obLst = (ArrayList) MessageManager.observerLists.get(msgId.ordinal());
                // A repeat attach of the same observer to this id asserts and records no second
                // pair.
                if (!obLst.contains(ob)) {
                    obLst.add(ob);

                    if (host != null) {
                        recordHostMessage(msgId, ob, host);
                    }

                    // Lets a notification in progress for this id count the new entry.
                    ProcessingNotifyStack.onObserverAttached(msgId.ordinal());
                } else {
                    KwDebug.classicAssert(false, "已经attach过了");
                }
            }
        }
    }

    private static boolean isMainThread() {
        return Thread.currentThread().getId() == mainThreadId;
    }
}
