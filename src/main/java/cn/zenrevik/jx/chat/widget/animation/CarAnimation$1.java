/*
 * Empty class with no members; nothing in it runs.
 */
package cn.zenrevik.jx.chat.widget.animation;

class CarAnimation$1
{
}
