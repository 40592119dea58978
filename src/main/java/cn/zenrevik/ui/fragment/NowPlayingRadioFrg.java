/*
 * A radio variant of NowPlayingFrg that picks the main or the vertical now-playing layout from
 * DeviceUtils.isVertical() and overrides initRecycler so no list is built.
 */
package cn.zenrevik.ui.fragment;

import android.view.View;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccas.R;

public class NowPlayingRadioFrg extends NowPlayingFrg implements FullScreenFragmentInterface {
    public NowPlayingRadioFrg() {
        if (!DeviceUtils.isVertical()) {
            setLayoutContentId(R.layout.layout_now_playing_content_main);
        } else {
            setLayoutContentId(R.layout.layout_now_playing_new_content_vertical);
        }
    }

    @Override
    protected void initRecycler(View view) {
        //电台不需要列表
    }

}
