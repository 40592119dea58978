/*
 * Lets a host make ChatListView claim a gesture at its down event.
 */
package cn.zenrevik.jx.chat.widget;

public abstract interface ChatListView$TouchEventListener
{
  public abstract boolean shouldInterceptTouch();
}
