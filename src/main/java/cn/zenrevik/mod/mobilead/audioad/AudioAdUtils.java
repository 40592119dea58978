/*
 * Shows and hides the audio ad's bottom picture in the main activity and opens the ad dialog
 * through DialogUtils. The picture path, jump fields and click action are read from SongAdInfo.
 * The cache directory paths are built once, when the class loads, from a single base directory.
 */
package cn.zenrevik.mod.mobilead.audioad;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.base.image.BitmapUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.dialog.DialogUtils;

public class AudioAdUtils {
    /**
     * The three subdirectory paths below each add one letter to this value, so all of them change
     * together if it changes.
     */
    public static final String cacheDir = DirUtils.getDirectory(14);
    public static final String smallAdDir = cacheDir + "s";// 缓存小图目录
    public static final String largeAdDir = cacheDir + "l";// 缓存大图目录
    public static final String audioAdDir = cacheDir + "a";// 缓存音频目录
    public static boolean isAdShowing = false;

    public static Dialog showAdDialog(final SongAdInfo info) {
        return DialogUtils.showAdDialog(info);
    }

    /**
     * 显示底部广告图片
     */
    public static void showBottomAdPic(final SongAdInfo info) {
        // Without a live activity there is no view to update, so the ad is skipped.
        if (MainActivity.getInstance() == null) {
            return;
        }

        String adPic = info.getPicPath();
        final ImageView view = (ImageView) MainActivity.getInstance().findViewById(R.id.iv_audio_ad_bottom_pic);
        view.setImageBitmap(BitmapUtils.decodeFile(adPic, 100, 100));
        view.setVisibility(View.VISIBLE);
        final String jumpUrl = info.getJumpUrl();
        final String jumpTitle = info.getJumpTitle();
        final String jumpType = info.getJumpType();
        // A tap handler is attached only when the ad has a non-empty click action. Otherwise the
        // listener is cleared, so a handler left by an earlier ad cannot fire for this one.
        if (!TextUtils.isEmpty(info.getClickAction())) {
            view.setOnClickListener(new AudioAdUtils$1(view, info, jumpUrl, jumpTitle, jumpType));
        } else {
            view.setOnClickListener(null);
        }

    }

    /**
     * Does nothing when no activity instance exists.
     */
    public static void hideBottomAdPic() {
        if (MainActivity.getInstance() != null) {
            ((ImageView) MainActivity.getInstance().findViewById(R.id.iv_audio_ad_bottom_pic)).setVisibility(View.GONE);
        }
    }

    public static void reportAdClick(String jumpUrl, String jumpTitle, String jumpType, int step) {

    }
}
