/*
 * ListView that shows chat messages through a ChatRecordAdapter created in init. Until init runs,
 * every adapter-dependent call is silently ignored, including setItemClickListener, so init must
 * come first. Added messages go into the adapter's list, which is trimmed once it passes 500
 * entries. Two listener interfaces let a host watch touch interception and force it on a down
 * event.
 */
package cn.zenrevik.jx.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.zenrevik.jx.chat.adapter.ChatRecordAdapter;
import cn.zenrevik.jx.chat.entity.ChatInitInfo;
import cn.zenrevik.jx.chat.entity.MyMessage;

import java.util.List;

/**
 * 聊天信息列表
 */
public class ChatListView extends ListView {

  /**
   * Null until init; every forwarding method checks it.
   */
  protected ChatRecordAdapter messageAdapter;

  /**
   * Kept only so init can build the adapter.
   */
  private Context context;

  private ChatListView$OnInterceptTouchEventListener interceptTouchEventListener;
  private ChatListView$TouchEventListener touchListener;

  public ChatListView(Context context) {
    super(context);
    this.context = context;
  }

  public ChatListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public ChatListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  public void addChatItem(MyMessage message) {
    if (messageAdapter != null) {
      messageAdapter.addMessage(message);
      List<MyMessage> dataList = messageAdapter.getMessages();
      // Past 500 entries, clearing the subList view removes the first 200 from the list that
      // getMessages returned. For example, 501 messages leave 301.
      if (dataList.size() > 500) {
        List<MyMessage> removeList = dataList.subList(0, 200);
        removeList.clear();
        notifyDataSetChanged();
      }
    }
  }

  /**
   * The batch version trims the same way and then scrolls to the newest message; the
   * single-message version does not scroll.
   */
  public void addChatItem(List messages) {
    if (messageAdapter != null) {
      messageAdapter.addMessages(messages);
      List<MyMessage> dataList = messageAdapter.getMessages();
      if (dataList.size() > 500) {
        List<MyMessage> removeList = dataList.subList(0, 200);
        removeList.clear();
        notifyDataSetChanged();
      }
      refreshSelectLast();
    }
  }

  public void clearList() {
    if (messageAdapter != null) {
      messageAdapter.clearMessages();
    }
  }

  /**
   * Each call replaces any previous adapter. The adapter is attached before it receives the init
   * info, and the list then scrolls to the last message.
   */
  public void init(ChatInitInfo chatInitInfo, List chatList) {
    messageAdapter = new ChatRecordAdapter(context, chatList, this);
    this.setAdapter(messageAdapter);
    messageAdapter.setInitInfo(chatInitInfo);
    refreshSelectLast();
  }

  /**
   * Forwards to the adapter so callers can refresh rows without holding it.
   */
  public void notifyDataSetChanged() {
    if (messageAdapter != null) {
      messageAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The observer sees every event, including ones intercepted below.
    if (interceptTouchEventListener != null) {
      interceptTouchEventListener.onInterceptTouch(ev);
    }
    // 第一次DOWN的时候
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (touchListener != null) {
        // Returning true on ACTION_DOWN takes the whole gesture from the child rows; other actions
        // follow ListView's default handling.
        if (touchListener.shouldInterceptTouch()) {
          return true;
        }
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  public void refreshChatInitInfo(ChatInitInfo info) {
    if (messageAdapter != null) {
      messageAdapter.setInitInfo(info);
    }
  }

  public void refreshSelectLast() {
    if (messageAdapter != null) {
      messageAdapter.scrollToBottom();
    }
  }

  public void setItemClickListener(ChatListView$MessageListItemClickListener listener) {
    if (messageAdapter != null) {
      messageAdapter.setItemClickListener(listener);
    }
  }

  public void setOnInterceptTouchEventListener(ChatListView$OnInterceptTouchEventListener listener) {
    interceptTouchEventListener = listener;
  }

  public void setTouchInterceptListener(ChatListView$TouchEventListener listener) {
    touchListener = listener;
  }
}
