/*
 * Broadcasts chat events to observers through MessageManager: each method wraps one callback in an
 * anonymous Caller and hands it to sendNow under a MessageID. Inside call(), the Caller reads its
 * inherited ob field and casts it to the observer interface tied to that ID, so anything
 * registered on OBSERVER_CHAT_MGR must implement IChatMgrObserver or the cast throws
 * ClassCastException. Parameters are final because the anonymous classes capture them.
 */
package cn.zenrevik.show.mod.chat;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IChatMgrObserver;
import cn.zenrevik.show.core.observers.IRoomInputEventObserver;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SendNotice {
    public static void notifyChatMgrUpdate() {
        MessageManager manager = MessageManager.getInstance();
        MessageID id = MessageID.OBSERVER_CHAT_MGR;
        manager.sendNow(id, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IChatMgrObserver) this.ob).onChatMgrUpdate();
            }
        });
    }

    /**
     * Fires twice with one list reference: room-input observers get onInputList first, then
     * user-info observers get onPlumesChanged, so both receive the same list object and a change
     * made by one is visible to the other.
     */
    public static void notifyRoomInputAndUserInfo(final ArrayList userList) {
        MessageManager manager = MessageManager.getInstance();
        MessageID id = MessageID.OBSERVER_ROOM_INPUT_EVENT;
        manager.sendNow(id, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IRoomInputEventObserver) this.ob).onInputList(userList);
            }
        });
        manager = MessageManager.getInstance();
        id = MessageID.OBSERVER_USERINFOSHOW;
        manager.sendNow(id, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IUserInfoXCObserver) this.ob).onPlumesChanged(userList);
            }
        });
    }

    /**
     * Message, command and notice events share the OBSERVER_CHAT_MGR channel and differ only in
     * which IChatMgrObserver method receives the JSON.
     */
    public static void notifyChatMessage(final JSONObject json) {
        MessageManager manager = MessageManager.getInstance();
        MessageID id = MessageID.OBSERVER_CHAT_MGR;
        manager.sendNow(id, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IChatMgrObserver) this.ob).onChatMessage(json);
            }
        });
    }

    public static void notifyChatCommand(final JSONObject json) {
        MessageManager manager = MessageManager.getInstance();
        MessageID id = MessageID.OBSERVER_CHAT_MGR;
        manager.sendNow(id, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IChatMgrObserver) this.ob).onChatCommand(json);
            }
        });
    }

    public static void notifyChatNotice(final JSONObject json) {
        MessageManager manager = MessageManager.getInstance();
        MessageID id = MessageID.OBSERVER_CHAT_MGR;
        manager.sendNow(id, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IChatMgrObserver) this.ob).onChatNotice(json);
            }
        });
    }
}
