package cn.zenrevik.core.messagemgr;

import java.util.ArrayList;

/**
 * The observer lists being notified right now, innermost last. A notify can run another notify
 * (an observer sends a message that is delivered inline), so there may be several at once, even
 * on the same list. Attaching or detaching while a list is walked moves the walk's bounds here, so
 * no observer is skipped or called twice. Main thread only, like the lists themselves.
 */
final class ProcessingNotifyStack {
    static final class NotifyInfo {
        int listId;
        // index of the observer being called
        int current;
        // the walk ends here
        int size;
    }

    private static final ArrayList<NotifyInfo> stack = new ArrayList<NotifyInfo>();

    private ProcessingNotifyStack() {
    }

    static NotifyInfo push(int listId, int size) {
        NotifyInfo info = new NotifyInfo();
        info.listId = listId;
        info.current = 0;
        info.size = size;
        stack.add(info);
        return info;
    }

    static void pop(NotifyInfo info) {
        stack.remove(info);
    }

    /**
     * An observer was appended to list listId: the walks over that list reach it too.
     */
    static void onObserverAttached(int listId) {
        for (NotifyInfo info : stack) {
            if (info.listId == listId) {
                ++info.size;
            }
        }
    }

    /**
     * The observer at pos was removed from list listId: the walks over that list end one earlier,
     * and those already past pos step back so that the observer after it is not skipped.
     */
    static void onObserverDetached(int listId, int pos) {
        for (NotifyInfo info : stack) {
            if (info.listId == listId) {
                --info.size;
                if (pos <= info.current) {
                    --info.current;
                }
            }
        }
    }
}
