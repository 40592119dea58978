/*
 * Callbacks for taps in the chat list: a message item, a share span, an avatar or a name span.
 * ChatListView passes an instance to its adapter through setItemClickListener.
 */
package cn.zenrevik.jx.chat.widget;

import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.widget.span.NameSpan;
import cn.zenrevik.jx.chat.widget.span.ShareSpan;

public abstract interface ChatListView$MessageListItemClickListener
{
  public abstract boolean onMessageItemClick(MyMessage message);

  public abstract void onShareClick(ShareSpan shareSpan);

  public abstract void onUserAvatarClick(MyMessage message);

  public abstract void onUserNameClick(NameSpan nameSpan);
}
