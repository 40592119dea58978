/*
 * Click handler for the bottom audio-ad picture. A tap hides the picture, sends a CLICK statistics
 * event with the ad's statistics data through the ad manager, and then passes the captured jump
 * URL, title and type to AudioAdUtils.reportAdClick with step 1.
 */
package cn.zenrevik.mod.mobilead.audioad;

import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.IAdMgr;

final class AudioAdUtils$1 implements View.OnClickListener {
    final ImageView view;
    final SongAdInfo info;
    final String jumpUrl;
    final String jumpTitle;
    final String jumpType;

    AudioAdUtils$1(ImageView view, SongAdInfo info, String jumpUrl, String jumpTitle, String jumpType) {
        this.view = view;
        this.info = info;
        this.jumpUrl = jumpUrl;
        this.jumpTitle = jumpTitle;
        this.jumpType = jumpType;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A view that is GONE receives no taps, so hiding it first keeps a second tap from sending
        // the click again.
        this.view.setVisibility(View.GONE);
        ModMgr.getAdMgr().sendStatistics(IAdMgr.StatisticsType.CLICK, this.info.getStatisticsData());
        AudioAdUtils.reportAdClick(this.jumpUrl, this.jumpTitle, this.jumpType, 1);
    }
}
