/*
 * Hosts the live-audio screens. On creation it takes audio focus, goes fullscreen, attaches
 * FragmentControl and subscribes two observers to MessageManager; on destruction it detaches them
 * and clears the room singer. Navigation requests and successful login or logout events all call
 * ModMgr.getUserinfoXCMgr().syncLogin(), and the onLoginFinish callback either opens a live room
 * for the singer held by the room manager or shows one error dialog. Back and volume keys go to
 * FragmentControl first, and the volume keys drive the music stream directly while an
 * AudioLivePlayFragment is present.
 */
package cn.zenrevik.show.live.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.zenrevik.base.bean.quku.KSingRadioLive;
import cn.zenrevik.base.bean.quku.KSinger;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.permission.Permission;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.ShowTransferParams;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.core.navigatemgr.NaviBuilder;
import cn.zenrevik.show.core.navigatemgr.NaviPathParam;
import cn.zenrevik.show.core.navigatemgr.NavigableItems;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.mod.Init;
import cn.zenrevik.show.ui.common.KwDialog;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.room.fragment.AudioLivePlayFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends KwFragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this object, so a
     * newer instance created before an older one is destroyed keeps its reference.
     */
    private static MainActivity instance;
    /**
     * Raw list taken from the navigation parameter "key_bean"; convertToSingers casts each element
     * to KSingRadioLive and throws ClassCastException for anything else.
     */
    private ArrayList beanList;
    /**
     * Passed to openLiveRoomWithParams when the room id matches neither special form; it stays
     * null unless other code assigns it.
     */
    ShowTransferParams transferParams = null;
    /**
     * Becomes true once a category-gather navigation arrives; from then on goBack navigates back
     * inside FragmentControl instead of finishing the activity.
     */
    private boolean fromCategoryGather = false;
    /**
     * Keeps showErrorDialog from stacking dialogs; only the dialog's dismiss listener resets it.
     */
    boolean dialogShowing = false;
    UserInfoXCObserver userInfoShowObserver = new UserInfoXCObserver() {
        @Override
        public void onLoginFinish(boolean z, UserPageInfo userPageInfo) {
            String str = App.SHOW_CHANNEL;
            LogMgr.e("MainActivity", "IUserInfoObserver_onLoginFinish() channel:" + str + " logintype = " + ModMgr.getUserinfoXCMgr().getCurrentUser().getLoginType());
            // A failure, or a login type that differs from the current user's, shows the error
            // dialog. userPageInfo is read only on success, because of the short-circuit. A
            // success with no singer in the room manager does nothing.
            if (!z || userPageInfo.getLoginType() != ModMgr.getUserinfoXCMgr().getCurrentUser().getLoginType()) {
                MainActivity.this.showErrorDialog();
            } else {
                Singer singer = ModMgr.getRoomMgr().getSinger();
                if (singer != null) {
                    // The room id prefers the singer's big-pic string and falls back to the id;
                    // String.valueOf never yields an empty string, so the id is non-empty after
                    // this point.
                    String roomId = singer.getBigPic();
                    if (!StringUtils.isNotEmpty(roomId)) {
                        roomId = String.valueOf(singer.getId());
                    }
                    // Example: bigPic "2000000001" (10 characters, starting with "2") opens the
                    // room directly. An empty bigPic with id 12345 gives "12345", which is too
                    // short and is not "-10001", so it goes to openLiveRoomWithParams with
                    // transferParams.
                    if (StringUtils.isNotEmpty(roomId) && roomId.length() >= 10 && roomId.startsWith("2")) {
                        JumpUtils.openLiveRoom(roomId, str);
                    } else if (StringUtils.isNotEmpty(roomId) && StringUtils.equalsIgnoreCase("-10001", roomId)) {
                        JumpUtils.openLiveRoom("-10001", str);
                    } else {
                        JumpUtils.openLiveRoomWithParams(roomId, str, MainActivity.this.transferParams);
                    }
                }
            }
        }
    };
    private UserInfoMgrObserver userInfoMgrObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean z, String str, String str2) {
            LogMgr.log("MainActivity", "IUserInfoMgrObserver_OnLogin success = " + z);
            // Only a successful login or logout triggers a resync; failures are only logged.
            if (z) {
                ModMgr.getUserinfoXCMgr().syncLogin();
            }
        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean z, String str, int i) {
            LogMgr.log("MainActivity", "IUserInfoMgrObserver_OnLogout success = " + z);
            if (z) {
                ModMgr.getUserinfoXCMgr().syncLogin();
            }
        }
    };

    /**
     * Returns null before the first onCreate and after the current instance is destroyed.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    final void showErrorDialog() {
        if (!this.dialogShowing) {
            this.dialogShowing = true;
            // Uses the static instance as the dialog context rather than this; the two are the
            // same object while this activity is the current one.
            KwDialog kwDialog = new KwDialog(instance, -1);
            kwDialog.setTitle(R.string.videoview_error_title);
            kwDialog.setMessageRes(R.string.videoview_error_text_unknown);
            // The OK button leaves through goBack, which either finishes the activity or pops a
            // fragment, depending on fromCategoryGather.
            kwDialog.setOkButton(R.string.videoview_error_button, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.this.goBack();
                }
            });
            kwDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    MainActivity.this.dialogShowing = false;
                }
            });
            kwDialog.setCancelable(true);
            kwDialog.setAutoDismiss(false);
            kwDialog.showWithMode(3);
        }
    }

    /**
     * A null singer leaves the room manager's current singer untouched, but syncLogin runs either
     * way.
     */
    public void updateSinger(Singer singer) {
        if (singer != null) {
            ModMgr.getRoomMgr().setSinger(singer);
        }
        ModMgr.getUserinfoXCMgr().syncLogin();
    }

    /**
     * Reads only the "singer" object; when it is absent, the room manager keeps its previous
     * singer.
     */
    public void handleSingerParam(NaviPathParam naviPathParam, String str) {
        Singer singer = (Singer) naviPathParam.getObject("singer");
        if (singer != null) {
            ModMgr.getRoomMgr().setSinger(singer);
        }
    }

    @Override
    public boolean navigateTo(NaviBuilder naviBuilder, NavigableItems navigableItems, NaviPathParam naviPathParam) {
        // syncLogin runs for every navigation target before the switch, including targets handed
        // to the base class.
        ModMgr.getUserinfoXCMgr().syncLogin();
        switch (navigableItems) {
            case NAVI_SHOW_ROOM:
                String channel = naviPathParam.getString("channel");
                // An empty or missing channel falls back to App.SHOW_CHANNEL.
                if (TextUtils.isEmpty(channel)) {
                    channel = App.SHOW_CHANNEL;
                }
                handleSingerParam(naviPathParam, channel);
                // Both handled cases still return false, the same value the base class returns.
                return false;
            case NAVI_MAIN_CATEGORY_GATHER_FRAGMENT:
                this.fromCategoryGather = true;
                // The bean list is stored for convertToSingers before the audio-live main screen
                // opens.
                this.beanList = (ArrayList) naviPathParam.getObject("key_bean");
                JumpUtils.openAudioLiveMain();
                return false;
            default:
                return super.navigateTo(naviBuilder, navigableItems, naviPathParam);
        }
    }

    @Override
    protected final void handleIntent(Intent intent) {
        // Nothing is done for intents relaunched from history.
        if ((intent.getFlags() & 1048576) != 0) {
        }
    }

    /**
     * Returns true until a category-gather navigation has set the flag.
     */
    public boolean isNotFromCategoryGather() {
        if (!this.fromCategoryGather) {
            return true;
        }
        return false;
    }

    public void goBack() {
        if (isNotFromCategoryGather()) {
            finish();
        } else {
            FragmentControl.getInstance().navigateBack();
        }
    }

    public void updateOrientation() {
        // 1 and 0 are ActivityInfo.SCREEN_ORIENTATION_PORTRAIT and SCREEN_ORIENTATION_LANDSCAPE;
        // onResume calls this, so the orientation is reapplied each time the screen returns.
        if (DeviceUtils.isVertical()) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(0);
        }
    }

    /**
     * Returns null, not an empty list, when beanList is null or empty, so callers must check for
     * null.
     */
    public ArrayList convertToSingers() {
        ArrayList arrayList = null;
        if (this.beanList != null && this.beanList.size() != 0) {
            arrayList = new ArrayList();
            Iterator it = this.beanList.iterator();
            while (it.hasNext()) {
                KSingRadioLive kSingRadioLive = (KSingRadioLive) it.next();
                Singer singer = new Singer();
                // Every element yields a Singer whose big pic holds the radio-live id as text,
                // even when its KSinger is null; the other fields are filled only when a KSinger
                // is present.
                singer.setBigPic(String.valueOf(kSingRadioLive.id));
                KSinger kSinger = kSingRadioLive.singer;
                if (kSinger != null) {
                    singer.setName(kSinger.getName());
                    singer.setLogo(kSinger.getCity());
                    singer.setId(kSinger.getId());
                    singer.setOwnerId(kSinger.getJob());
                    // viewers is turned into text by string concatenation, so 42 becomes "42".
                    singer.setOnlineCnt("" + kSingRadioLive.viewers);
                    singer.setLevel(kSinger.getRegion());
                    singer.setFansCnt(kSinger.getLocation());
                    singer.setLiveStatus(kSinger.getSchool());
                    singer.setPic(kSinger.getAvatar());
                    singer.setAudioTopic(kSinger.getBio());
                }
                arrayList.add(singer);
            }
        }
        return arrayList;
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first and then also asks FragmentControl to navigate
        // back.
        super.onBackPressed();
        FragmentControl.getInstance().navigateBack();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == 2) {
            // Landscape: fullscreen with translucent navigation.
            getWindow().setFlags(134218752, 134218752);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        ((AudioManager) App.getInstance().getSystemService("audio")).requestAudioFocus(null, 3, 1);
        setContentView(R.layout.activity_main_live);
        // -3 is PixelFormat.TRANSLUCENT.
        getWindow().setFormat(-3);
        setFullscreen(true);
        // On re-creation the saved fragment state is removed before super.onCreate runs, so the
        // support library restores no fragments and FragmentControl starts empty; this has to stay
        // ahead of the super call.
        if (bundle != null) {
            try {
                bundle.remove("android:support:fragments");
                FragmentControl.getInstance().clearFragments();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(bundle);
        instance = this;
        // The same field instances are detached in onDestroy, which is how MessageManager can find
        // and remove them.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFOSHOW, this.userInfoShowObserver);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFO, this.userInfoMgrObserver);
        Init.init(this);
        FragmentControl.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFOSHOW, this.userInfoShowObserver);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFO, this.userInfoMgrObserver);
        // Fragments are cleared, FragmentControl is released and the room singer is reset to null,
        // so the next MainActivity starts with no singer selected.
        FragmentControl.getInstance().clearFragments();
        FragmentControl.getInstance().release();
        ModMgr.getRoomMgr().setSinger(null);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // FragmentControl sees every key first, and only keys it does not consume reach the
        // switch; 4, 24 and 25 are KEYCODE_BACK, KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN.
        if (FragmentControl.getInstance().dispatchKeyDown(i, keyEvent)) {
            return true;
        }
        switch (i) {
            case 4:
                if (FragmentControl.getInstance().navigateBack()) {
                    return true;
                }
                return super.onKeyDown(i, keyEvent);
            case 24:
                // Volume keys are handled here only while an AudioLivePlayFragment exists;
                // otherwise volume up falls into the volume-down check, fails it too, and reaches
                // super.onKeyDown.
                if (FragmentControl.getInstance().findFragment(AudioLivePlayFragment.class.getName()) != null) {
                    AudioManager audioManager = (AudioManager) getInstance().getSystemService("audio");
                    // Raises STREAM_MUSIC (3) by one step (direction 1) and shows the system
                    // volume UI (flag 1).
                    audioManager.adjustStreamVolume(3, 1, 1);
                    if (ModMgr.getAudioLivePlayMgr().joinState == 5) {
                        // The player volume follows the system stream as a ratio from 0 to 1, so 9
                        // of 15 gives 0.6; it is pushed only when joinState is 5.
                        float streamMaxVolume = ((float) audioManager.getStreamVolume(3)) / ((float) audioManager.getStreamMaxVolume(3));
                        ModMgr.getAudioLivePlayMgr().setVolume(streamMaxVolume);
                    }
                    return true;
                }
                // falls through
            case 25:
                if (FragmentControl.getInstance().findFragment(AudioLivePlayFragment.class.getName()) != null) {
                    AudioManager audioManager2 = (AudioManager) getInstance().getSystemService("audio");
                    // Direction -1 lowers the stream one step, and the ratio is then recomputed
                    // the same way as for volume up.
                    audioManager2.adjustStreamVolume(3, -1, 1);
                    if (ModMgr.getAudioLivePlayMgr().joinState == 5) {
                        float streamMaxVolume2 = ((float) audioManager2.getStreamVolume(3)) / ((float) audioManager2.getStreamMaxVolume(3));
                        ModMgr.getAudioLivePlayMgr().setVolume(streamMaxVolume2);
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which sets the flag back to true.
        App.setMainActivityShowing(false);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Forwards permission results to Permission after the default handling.
        Permission.onRequestPermissionResult(this, i, strArr, iArr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.setMainActivityShowing(true);
        updateOrientation();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
