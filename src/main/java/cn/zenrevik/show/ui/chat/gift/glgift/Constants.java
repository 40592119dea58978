/*
 * Declares an empty class with no fields or methods.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

public class Constants {
}
