/*
 * Opens screens of the show module by pushing fragments through the shared FragmentControl. Most
 * openers first read the top fragment and do nothing when it is already of the target type, so
 * repeated taps don't stack copies. Opening a live room goes through the live-play manager
 * instead, and off Wi-Fi it first asks the user through a KwDialog. The web-page opener has no top
 * check and creates a new fragment on every call.
 */
package cn.zenrevik.show.base.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.show.base.bean.ShowTransferParams;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;
import cn.zenrevik.show.ui.common.KwDialog;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.home.fragment.AnchorUserInfoFragment;
import cn.zenrevik.show.ui.home.fragment.AudioLiveMainFragment;
import cn.zenrevik.show.ui.home.fragment.BigPhotoFragment;
import cn.zenrevik.show.ui.home.fragment.PersonCenterFragment;
import cn.zenrevik.show.ui.home.fragment.RecentListenListFragment;
import cn.zenrevik.show.ui.home.fragment.ShowSearchFragment;
import cn.zenrevik.show.ui.room.fragment.AudioConnectionFragment;
import cn.zenrevik.show.ui.room.fragment.AudioLivePlayFragment;
import cn.zenrevik.show.ui.web.XCWebFragment;

import java.util.List;

public class JumpUtils {

    /**
     * 跳转到首页面
     */
    public static void openAudioLiveMain() {
        // Returning early when the home fragment is already on top keeps a second instance from
        // being pushed.
        Fragment mainFragment = FragmentControl.getInstance().getTopFragment();
        if (mainFragment != null && mainFragment instanceof AudioLiveMainFragment) {
            return;
        } else {
            mainFragment = new AudioLiveMainFragment();
            // The main flag marks this push as the home page, unlike the other openers, which pass
            // only tag and animation values.
            FragmentControl.getInstance().showFragment(mainFragment, AudioLiveMainFragment.class.getSimpleName(), FragmentControl.FragType.Type_Main_Flag, 0, 0);
        }

    }


    /**
     * 跳转到直播播放页面
     */
    public static void openAudioLivePlay(Singer singer, LivePlayResult result, String from) {
        Fragment mainFragment = FragmentControl.getInstance().getTopFragment();
        if (mainFragment != null && mainFragment instanceof AudioLivePlayFragment) {
            return;
        }
        // Looks for an existing play fragment by full class name, the same tag used when it is
        // shown below, so a room opened earlier is reused.
        AudioLivePlayFragment audioLivePlayFragment = (AudioLivePlayFragment) FragmentControl.getInstance()
                .findFragment(AudioLivePlayFragment.class.getName());

        if (audioLivePlayFragment == null) {
            // An empty from falls back to App.SHOW_CHANNEL; a reused fragment keeps the singer,
            // result and from it was first created with.
            audioLivePlayFragment = AudioLivePlayFragment.newInstance(
                    TextUtils.isEmpty(from) ? App.SHOW_CHANNEL : from, singer, result);
        }
        // The room manager gets the new singer even when the fragment is reused.
        ModMgr.getRoomMgr().setSinger(singer);
        FragmentControl.getInstance().showFragment(audioLivePlayFragment,
                AudioLivePlayFragment.class.getName());
    }

    public static void openAnchorUserInfo(String uid) {
        Fragment mainFragment = FragmentControl.getInstance().getTopFragment();
        if (mainFragment != null && mainFragment instanceof AnchorUserInfoFragment) {
            return;
        } else {
            mainFragment = new AnchorUserInfoFragment();
            Bundle bundle = new Bundle();
            // The fragment reads the anchor id from its arguments under the key "uid".
            bundle.putString("uid", uid);
            mainFragment.setArguments(bundle);
            FragmentControl.getInstance().showFragment(mainFragment, AnchorUserInfoFragment.class.getSimpleName(), 0, 0);
        }

    }

    public static void openLiveRoom(String rid, String uid) {
        // Passing null params and going through the Wi-Fi check like openLiveRoomWithParams.
        openLiveRoomWithParams(rid, uid, null);
    }


    /**
     * 打开直播间
     */
    public static void openLiveRoomWithParams(final String rid, final String uid, final ShowTransferParams params) {
        openLiveRoomChecked(rid, uid, params, true);
    }

    public static void openLiveRoomChecked(final String rid, final String uid, final ShowTransferParams params, boolean isCheckWifi) {
        // Enters the room at once when the check is off or the device is on Wi-Fi; otherwise the
        // user must confirm first.
        if (!isCheckWifi || NetworkStateUtil.isWifi()) {
            ModMgr.getLivePlay().enterRoom(rid, uid, params);
            return;
        }

        // The dialog is built on the MainActivity instance, so that activity must exist when this
        // runs.
        KwDialog dialog = new KwDialog(MainActivity.getInstance(), -1);
        dialog.setMessage((CharSequence) "请注意，您正在使用非wifi网络，可能会产生额外流量消费，建议您在Wi-Fi下观看。");
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves the room entry undone and navigates back.
                MainActivity.getInstance().goBack();
            }
        });
        dialog.setOkButton("继续", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming enters the same room with the captured rid, uid and params.
                ModMgr.getLivePlay().enterRoom(rid, uid, params);
            }
        });
        dialog.showWithMode(3);
    }


    /**
     * 跳转到查看大图界面
     */
    public static void openBigPhoto(List photos, int position, boolean matchById) {
        Fragment mainFragment = FragmentControl.getInstance().getTopFragment();
        if (mainFragment != null && mainFragment instanceof BigPhotoFragment) {
            return;
        } else {
            // The fragment is configured before it is shown, so it has its position, photos and
            // match mode when FragmentControl adds it.
            BigPhotoFragment fragment = new BigPhotoFragment();
            fragment.setCurrentPosition(position);
            fragment.addPhotos(photos);
            fragment.setMatchById(matchById);
            // Uses a literal tag here rather than the class-name tags of the other openers.
            FragmentControl.getInstance().showFragment(fragment, "BigPhotoFragment");
        }

    }


    /**
     * 跳转到最近听页面
     */
    public static void openRecentListen() {
        Fragment mainFragment = FragmentControl.getInstance().getTopFragment();
        if (mainFragment != null && mainFragment instanceof RecentListenListFragment) {
            return;
        } else {
            mainFragment = new RecentListenListFragment();
            FragmentControl.getInstance().showFragment(mainFragment, RecentListenListFragment.class.getSimpleName(), 0, 0);
        }

    }


    public static void openWebPage(String url, String title) {
        // With no top check, each call pushes a new web fragment tagged with its full class name;
        // sharing is on, copy and refresh are off.
        XCWebFragment fragment = new XCWebFragment();
        fragment.hasShare = true;
        fragment.showCopy = false;
        fragment.showRefresh = false;
        fragment.setUrl(url);
        fragment.setTitle(title);
        fragment.setPsrc("show");
        FragmentControl.getInstance().showFragment(fragment, fragment.getClass().getName());
    }

    /**
     * 跳转到个人中心fragment
     */
    public static void openPersonCenter() {
        Fragment mainFragment = FragmentControl.getInstance().getTopFragment();
        if (mainFragment != null && mainFragment instanceof PersonCenterFragment) {
            return;
        } else {
            mainFragment = new PersonCenterFragment();
            FragmentControl.getInstance().showFragment(mainFragment, PersonCenterFragment.class.getSimpleName(), 0,
                    0);
        }

    }

    /**
     * 跳转到ShowSearchFragment fragment
     */
    public static void openShowSearch() {
        Fragment mainFragment = FragmentControl.getInstance().getTopFragment();
        if (mainFragment != null && mainFragment instanceof ShowSearchFragment) {
            return;
        } else {
            mainFragment = new ShowSearchFragment();
            FragmentControl.getInstance().showFragment(mainFragment, ShowSearchFragment.class.getSimpleName(), 0, 0);
        }

    }

    /**
     * 星币充值
     */
    public static void openStarCoinRecharge() {
        // The recharge page is an ordinary web page whose URL comes from XcUrlManagerUtils.
        String url = XcUrlManagerUtils.getCarPayUrl();
        openWebPage(url, "星币充值");
    }

    public static void openAudioConnection() {
        Fragment topFragment = FragmentControl.getInstance().getTopFragment();
        // The same duplicate guard as the other openers, written as a positive condition.
        if (topFragment == null || !(topFragment instanceof AudioConnectionFragment)) {
            topFragment = new AudioConnectionFragment();
            FragmentControl.getInstance().showFragment(topFragment, AudioConnectionFragment.class.getSimpleName());
        }
    }
}
