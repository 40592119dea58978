/*
 * Receives recognized text on send; returning true lets the popup count the use and close.
 */
package cn.zenrevik.show.ui.room.popupwindow;

public interface Voice2TextPopupWindow$SendButtonClickListener {
    boolean onSendText(String text);
}
