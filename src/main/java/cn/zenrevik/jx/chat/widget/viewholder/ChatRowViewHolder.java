/*
 * Holds one chat row made by a subclass factory and binds messages to it. getChatRow must run
 * before bind, because bind calls setUpView on the row stored by getChatRow.
 */
package cn.zenrevik.jx.chat.widget.viewholder;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.widget.ChatListView;
import cn.zenrevik.jx.chat.widget.ChatListView$MessageListItemClickListener;
import cn.zenrevik.jx.chat.widget.chatrow.ChatRow;

public abstract class ChatRowViewHolder {
    private ChatRow chatRow;
    private Context context;
    private BaseAdapter adapter;
    private MyMessage message;
    private int position;

    /**
     * Each subclass returns its own ChatRow type here, built from the given message, position and
     * adapter.
     */
    protected abstract ChatRow createChatRow(Context context, MyMessage message, int position, BaseAdapter adapter);

    /**
     * Records the message and position, then passes them and the click listener to the stored row.
     */
    public void bind(MyMessage message, int position, ChatListView$MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        chatRow.setUpView(this.message, position, listener);
    }

    /**
     * Creates a new row on each call and replaces the stored one, so bind then targets the row
     * made most recently.
     */
    public ChatRow getChatRow(Context context, MyMessage message, int position, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        chatRow = createChatRow(context, message, position, adapter);
        return chatRow;
    }

}
