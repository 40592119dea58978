/*
 * Observer that receives each event ChatListView's intercept step sees, before it decides.
 */
package cn.zenrevik.jx.chat.widget;

import android.view.MotionEvent;

public abstract interface ChatListView$OnInterceptTouchEventListener
{
  public abstract void onInterceptTouch(MotionEvent event);
}
