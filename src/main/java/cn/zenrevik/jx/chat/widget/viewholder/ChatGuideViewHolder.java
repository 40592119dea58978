/*
 * Supplies ChatRowGuide rows to ChatRowViewHolder. The base class creates the row through
 * createChatRow in getChatRow and later binds each message to that row.
 */
package cn.zenrevik.jx.chat.widget.viewholder;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.widget.chatrow.ChatRow;
import cn.zenrevik.jx.chat.widget.chatrow.ChatRowGuide;

public class ChatGuideViewHolder extends ChatRowViewHolder {

    @Override
    protected ChatRow createChatRow(Context context, MyMessage message, int position, BaseAdapter adapter) {
        return new ChatRowGuide(context, message, position, adapter);
    }

}
