/*
 * Click listener that captures the singer and the four routing arguments when it is built. On
 * click it passes them unchanged to LiveRoomJump.startLiveRoomActivity, so the room opens with
 * exactly the values the caller chose.
 */
package cn.zenrevik.show.ui.utils;

import android.view.View;

import cn.zenrevik.show.base.bean.Singer;

final class LiveRoomJump$1 implements View.OnClickListener {
    final Singer singer;
    final String channel;
    final int sourceType;
    final int showAloneHall;
    final int categoryType;

    LiveRoomJump$1(Singer singer, String channel, int sourceType, int showAloneHall, int categoryType) {
        this.singer = singer;
        this.channel = channel;
        this.sourceType = sourceType;
        this.showAloneHall = showAloneHall;
        this.categoryType = categoryType;
    }

    @Override
    public void onClick(View view) {
        LiveRoomJump.startLiveRoomActivity(this.singer, this.channel, this.sourceType, this.showAloneHall, this.categoryType);
    }
}
