/*
 * Feeds MyMessage rows to a ListView. The adapter wraps the caller's list rather than copying it,
 * so its own adds and clears and any trims the caller makes all change the same list. Each add or
 * clear calls notifyDataSetChanged. getItemViewType maps each message's Type to its ordinal, and
 * getView turns that number back into a Type to pick a view holder. getView builds the row once,
 * stores the holder in the view's tag, and binds the message on every call, for new and recycled
 * rows alike.
 */
package cn.zenrevik.jx.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.zenrevik.jx.chat.entity.ChatInitInfo;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.widget.ChatListView$MessageListItemClickListener;
import cn.zenrevik.jx.chat.widget.viewholder.ChatButtonViewHolder;
import cn.zenrevik.jx.chat.widget.viewholder.ChatCommonViewHolder;
import cn.zenrevik.jx.chat.widget.viewholder.ChatEntryViewHolder;
import cn.zenrevik.jx.chat.widget.viewholder.ChatEntryVipViewHolder;
import cn.zenrevik.jx.chat.widget.viewholder.ChatGuideViewHolder;
import cn.zenrevik.jx.chat.widget.viewholder.ChatRowViewHolder;
import cn.zenrevik.jx.chat.widget.viewholder.ChatSystemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the chat list: one row kind per MyMessage.Type, each made by its view holder.
 * The rows read the room's ChatInitInfo from here.
 */
public class ChatRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<MyMessage> messages;
    private final ListView listView;
    /**
     * Null until setInitInfo is called, so rows that read it through getInitInfo must allow for
     * null.
     */
    private ChatInitInfo initInfo;
    private ChatListView$MessageListItemClickListener itemClickListener;

    public ChatRecordAdapter(Context context, List chatList, ListView listView) {
        this.context = context;
        // The unchecked cast trusts the caller to pass only MyMessage items. A null chatList gets
        // a fresh empty list, so messages is never null.
        this.messages = chatList != null ? (List<MyMessage>) chatList : new ArrayList<MyMessage>();
        this.listView = listView;
    }

    public ChatInitInfo getInitInfo() {
        return initInfo;
    }

    public void setInitInfo(ChatInitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public void setItemClickListener(ChatListView$MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The list itself, so the caller may trim it. */
    public List<MyMessage> getMessages() {
        return messages;
    }

    public void addMessage(MyMessage message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * A null list changes nothing and sends no notification.
     */
    public void addMessages(List list) {
        if (list != null) {
            messages.addAll((List<MyMessage>) list);
            notifyDataSetChanged();
        }
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /** Scrolls the list to its last row once the list has laid out the new rows. */
    public void scrollToBottom() {
        if (listView != null) {
            // post runs the selection only after the pending layout of new rows, so the last row
            // already exists when it is selected.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // The count is checked again at run time because the list may have been
                    // cleared between the post and the run.
                    if (getCount() > 0) {
                        listView.setSelection(getCount() - 1);
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per Type constant, and every ordinal falls inside 0 to count
        // minus 1, which the ListView requires.
        return MyMessage.Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        MyMessage.Type type = messages.get(position).getType();
        // A message with no type is shown as a COMMON row.
        return type == null ? MyMessage.Type.COMMON.ordinal() : type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyMessage message = messages.get(position);
        ChatRowViewHolder holder;
        if (convertView == null) {
            // The ordinal maps back to its Type, so a null type ends up with a
            // ChatCommonViewHolder.
            holder = createHolder(MyMessage.Type.values()[getItemViewType(position)]);
            // The holder gets this adapter, which is how rows reach getInitInfo.
            convertView = holder.getChatRow(context, message, position, this);
            convertView.setTag(holder);
        } else {
            // The ListView only recycles a view within the same view type, so the holder in its
            // tag fits this message's kind.
            holder = (ChatRowViewHolder) convertView.getTag();
        }
        holder.bind(message, position, itemClickListener);
        return convertView;
    }

    private static ChatRowViewHolder createHolder(MyMessage.Type type) {
        switch (type) {
            case SYSTEM:
                return new ChatSystemViewHolder();
            case ENTRY:
                return new ChatEntryViewHolder();
            case ENTRYVIP:
                return new ChatEntryVipViewHolder();
            case BUTTON:
                return new ChatButtonViewHolder();
            case GUIDE:
                return new ChatGuideViewHolder();
            case COMMON:
            default:
                return new ChatCommonViewHolder();
        }
    }
}
