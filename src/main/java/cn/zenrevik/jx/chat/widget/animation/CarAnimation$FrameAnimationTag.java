/*
 * View tag pairing a frame controller with the list position it serves.
 */
package cn.zenrevik.jx.chat.widget.animation;

class CarAnimation$FrameAnimationTag
{
  public FrameAnimationController controller;
  public int position;
}
