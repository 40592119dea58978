/*
 * Opens a singer's live room only after checking for a network connection and a minimum app
 * version, then navigates to the room screen through NaviMgr. The two shorter overloads fill in
 * defaults and pass everything to enterLiveRoomChecked. When a check fails, that method shows a
 * one-button alert. Otherwise it writes the singer's list position, rank and id into the map
 * returned by the room manager's getEnterRoomParams, then calls startLiveRoomActivity. That last
 * step puts the singer, channel and category values into the navigation request.
 */
package cn.zenrevik.show.ui.utils;

import android.text.TextUtils;

import cn.zenrevik.base.util.Constants;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.upgrade.UpgradeManager;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.core.navigatemgr.NaviMgr;
import cn.zenrevik.show.core.navigatemgr.NavigableItems;
import cn.zenrevik.show.ui.common.KwDialog;

import java.util.HashMap;

public class LiveRoomJump {
    /**
     * Builds a one-button alert on the app's MainActivity with the given title resource. The OK
     * button has no listener, and touching outside the dialog does not cancel it.
     */
    private static void showAlertDialog(int textRes) {
        KwDialog dialog = new KwDialog(MainActivity.getInstance(), -1);
        dialog.setDialogTitleRes(textRes);
        dialog.setOkButton(R.string.alert_confirm, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showWithMode(3);
    }

    public static void enterLiveRoom(Singer singer) {
        // Defaults to channel App.SHOW_CHANNEL and source type 0.
        enterLiveRoomOnChannel(singer, App.SHOW_CHANNEL, 0);
    }

    public static void enterLiveRoomOnChannel(Singer singer, String channel, int sourceType) {
        // Defaults showAloneHall to 0 and categoryType to -1.
        enterLiveRoomChecked(singer, channel, sourceType, 0, -1);
    }

    public static void enterLiveRoomChecked(Singer singer, String channel, int sourceType, int showAloneHall, int categoryType) {
        // The network is checked first, so with no connection the version alert never appears.
        if (!NetworkStateUtil.isAvaliable()) {
            showAlertDialog(R.string.alert_no_network);
        } else if (UpgradeManager.compareVersion(App.VERSION_RELEASE, "2.3.0") < 0) {
            showAlertDialog(R.string.alert_version_low);
        } else if (singer != null) {
            // All three values are stored as strings; for example, a sort index of 4 becomes "4".
            HashMap params = ModMgr.getRoomMgr().getEnterRoomParams();
            params.put("positionInList", String.valueOf(singer.getSortIndex()));
            params.put("homeTabCategoryType", String.valueOf(singer.rank));
            params.put("id", String.valueOf(singer.getId()));
            // The confirmation step is switched off; the room is opened directly.
            if (0 != 0) {
                KwDialog kwDialog = new KwDialog(MainActivity.getInstance(), -1);
                kwDialog.setDialogTitle((String) null);
                kwDialog.setOkButton(R.string.alert_continue, new LiveRoomJump$1(singer, channel, sourceType, showAloneHall, categoryType));
                kwDialog.setCancelButton(R.string.alert_cancel, null);
                kwDialog.setCanceledOnTouchOutside(false);
                kwDialog.showWithMode(3);
                return;
            }
            startLiveRoomActivity(singer, channel, sourceType, showAloneHall, categoryType);
        }
    }

    protected static void startLiveRoomActivity(Singer singer, String channel, int sourceType, int showAloneHall, int categoryType) {
        String targetChannel;
        // A null or empty channel is replaced by App.SHOW_CHANNEL before navigating.
        if (TextUtils.isEmpty(channel)) {
            targetChannel = App.SHOW_CHANNEL;
        } else {
            targetChannel = channel;
        }
        // categoryType and showAloneHall are boxed as Integer params. Navigation starts from the
        // app's MainActivity and targets the show module's MainActivity with the NAVI_SHOW_ROOM
        // item.
        NaviMgr.newBuilder(cn.zenrevik.show.live.activities.MainActivity.class).putParam("singer", singer).putParam("channel", targetChannel).putParam("categoryType", Integer.valueOf(categoryType)).putParam(Constants.IsShowAloneHallFragment, Integer.valueOf(showAloneHall)).addItem(NavigableItems.NAVI_SHOW_ROOM).navigate(MainActivity.getInstance());
    }
}
