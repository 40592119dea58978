/*
 * Per-user usage counter with a rich level, stored as JSON under a preference key built from the
 * uid.
 */
package cn.zenrevik.show.ui.room.popupwindow;

class Voice2TextPopupWindow$UseTimesItem {
    String uid;
    final Voice2TextPopupWindow window;
    String richLevel;
    int useTimes;

    Voice2TextPopupWindow$UseTimesItem(final Voice2TextPopupWindow window) {
        this.window = window;
    }
}
