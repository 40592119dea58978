/*
 * Static helpers that build and show the app's dialogs: generic confirm dialogs, quality pickers,
 * login and VIP prompts, and mobile-data warnings. Download entry points read the stored download
 * quality index: a nonzero index queues work on the download manager directly, and zero opens a
 * DownloadQualityDialog. Generic dialogs go through showBaseDialog, which skips showing when
 * called again within 500 ms. The mobile-data tip lives in the shared static notWifiDialog, which
 * DialogFragmentUtils$4 dismisses and clears. The numbered listener classes carry the captured
 * arguments each dialog's buttons need.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.setting.SettingBean;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.config.basic.PrefsUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.bese.MusicListUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogFragmentUtils {
    /**
     * Time of the last showBaseDialog call in epoch milliseconds; starting at 0 means the first
     * call is never treated as a repeat.
     */
    private static long lastShowTime = 0;
    /**
     * Window for isRapidRepeat: a showBaseDialog call within 500 ms of the previous one is built
     * but not shown.
     */
    private static long minRepeatInterval = 500L;
    private static boolean dialogFlag = false;

    public static void showAboutKuwoDialog(FragmentActivity activity) {
        AboutKuwoDialog aboutKuwoDialog = new AboutKuwoDialog();
        aboutKuwoDialog.setTitle("关于示例音乐");
        aboutKuwoDialog.showDialog(activity.getSupportFragmentManager(), "AboutKuwoDialog");
    }

    /**
     * The currently built mobile-data tip, shared with DialogFragmentUtils$4, which dismisses it
     * and sets it back to null.
     */
    static AlertDialog notWifiDialog = null;

    /**
     * Returns the shown AlertDialog, or null when no tip is needed. In that case the listener is
     * called at once with a null fragment and BUTTON_POSITIVE, so callers carry on as if the user
     * had pressed continue.
     */
    public static AlertDialog showNotWifiTipDialog(FragmentActivity activity,
                                                   BaseDialogFragment.OnClickListener onClickListener) {
        // Any earlier tip is dismissed first, so notWifiDialog never refers to more than the
        // newest one.
        if (notWifiDialog != null) {
            notWifiDialog.dismiss();
            notWifiDialog = null;
        }
        boolean isMobile = NetworkStateUtil.isMobile();
        if (isMobile) {
            // Defaults to true; the checkbox handled in DialogFragmentUtils$4 can switch the tip
            // off for good.
            boolean isShow = PrefsUtils.loadBoolean(activity, "show_not_wifi_tip", true);
            if (isShow) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View contentVView = View.inflate(activity, R.layout.dialog_base_fragment, null);
                TextView title = (TextView) contentVView.findViewById(R.id.text_title);
                title.setText("提示");
                TextView positiveButton = (TextView) contentVView.findViewById(R.id.button_positive);
                CheckBox checkBox = (CheckBox) contentVView.findViewById(R.id.cb_not_show);
                TextView message = (TextView) contentVView.findViewById(R.id.dialog_message);
                message.setText("您现在使用的是运营商网络，可能会产生超额流量费");
                message.setVisibility(View.VISIBLE);
                // Only the positive and negative buttons are used, so the neutral button and the
                // line_buttons view are hidden.
                View neutralButton = contentVView.findViewById(R.id.button_neutral);
                neutralButton.setVisibility(View.GONE);
                View buttonLine = contentVView.findViewById(R.id.line_buttons);
                buttonLine.setVisibility(View.GONE);
                TextView bt = (TextView) contentVView.findViewById(R.id.button_negative);

                positiveButton.setText("继续");
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setOnClickListener(new DialogFragmentUtils$4(checkBox, activity, onClickListener));

                bt.setText("取消");
                bt.setVisibility(View.VISIBLE);
                // Cancel here exits the app rather than just closing the dialog.
                bt.setOnClickListener(new DialogFragmentUtils$5());
                // Not cancelable, so back presses and outside taps cannot close it; one of the two
                // buttons must be pressed.
                builder.setCancelable(false);
                notWifiDialog = builder.create();
                // Zero spacing lets the custom layout fill the dialog with no extra padding.
                notWifiDialog.setView(contentVView, 0, 0, 0, 0);
                notWifiDialog.show();
            } else {
                if (onClickListener != null) {
                    onClickListener.onClick(null, AlertDialog.BUTTON_POSITIVE);
                }
            }
        } else {
            if (onClickListener != null) {
                onClickListener.onClick(null, AlertDialog.BUTTON_POSITIVE);
            }
        }
        // Still null when the tip was skipped, because any old dialog was cleared at the start.
        return notWifiDialog;
    }


    /**
     * Same as the full overload, with the don't-show checkbox hidden.
     */
    public static BaseDialogFragment showBaseDialog(FragmentActivity activity, String title, String message,
                                                    String ok,
                                                    String cancel,
                                                    BaseDialogFragment.OnClickListener okListener,
                                                    BaseDialogFragment.OnClickListener cancelListener) {
        return showBaseDialog(activity, title, message, ok, cancel, okListener, cancelListener, false);
    }

    /**
     * Returns the fragment even when the rapid-repeat check kept it from showing, so the result
     * does not tell whether it appeared. showAgree controls the don't-show checkbox that listeners
     * later read through isNotShowChecked.
     */
    public static BaseDialogFragment showBaseDialog(FragmentActivity activity, String title, String message,
                                                    String ok,
                                                    String cancel,
                                                    BaseDialogFragment.OnClickListener okListener,
                                                    BaseDialogFragment.OnClickListener cancelListener,
                                                    boolean showAgree) {
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.setShowNotShowCheckBox(showAgree);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // A null or empty label leaves that button out; for example, cancel = "" gives a
        // one-button dialog.
        if (!TextUtils.isEmpty(ok)) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, ok, okListener);
        }
        if (!TextUtils.isEmpty(cancel)) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, cancelListener);
        }

        // isRapidRepeat also records this call's time, so every call moves the window forward,
        // whether or not the dialog is shown.
        if (!isRapidRepeat()) {
            dialog.showDialog(activity.getSupportFragmentManager(), "BASE DIALOG");
        }
        return dialog;
    }

    /**
     * Shown without the rapid-repeat check, unlike showBaseDialog.
     */
    public static BaseProgressDialog showProgressDialog(FragmentActivity activity, String message) {
        BaseProgressDialog baseProgressDialog = new BaseProgressDialog();
        baseProgressDialog.setMessage(message);
        baseProgressDialog.showDialog(activity.getSupportFragmentManager(), "TAG_PROGRESS_DIALOG");
        return baseProgressDialog;
    }

    /**
     * The five options line up with the five-entry Quality array in downloadMusic, where index 0
     * opens a picker instead of downloading.
     */
    public static void showDownloadQualitySettingDialog(FragmentActivity activity) {
        DownloadListenQualitySettingDialog dialog = new DownloadListenQualitySettingDialog();
        // Type 1 makes the dialog read the download-quality key.
        dialog.setType(1);
        List<SettingBean> qualityList = new ArrayList<>();
        dialog.setTitle("下载音质");
        qualityList.add(new SettingBean("每次询问我", false));
        qualityList.add(new SettingBean("流畅音质（1-2M/首）", false));
        qualityList.add(new SettingBean("高品音质（4-5M/首）", false));
        qualityList.add(new SettingBean("优先下载超音品质（7-10M/首）", false));
        qualityList.add(new SettingBean("优先下载无损音质（25-35M/首）", false));
        dialog.setQualityList(qualityList);
        dialog.showDialog(activity.getSupportFragmentManager(),
                DownloadListenQualitySettingDialog.TAG);
    }


    public static void showListenQualitySettingDialog(FragmentActivity activity) {
        DownloadListenQualitySettingDialog dialog = new DownloadListenQualitySettingDialog();
        dialog.setTitle("试听音质");
        // Type 2 makes the dialog read the play-quality key.
        dialog.setType(2);
        List<SettingBean> qualityList = new ArrayList<>();
        qualityList.add(new SettingBean("自动选择", false));
        qualityList.add(new SettingBean("流畅音质", false));
        qualityList.add(new SettingBean("高品音质", false));
        dialog.setQualityList(qualityList);
        dialog.showDialog(activity.getSupportFragmentManager(),
                DownloadListenQualitySettingDialog.TAG);
    }

    /**
     * Fixed title and button labels. Only an OK listener is given, so pressing cancel calls no
     * listener.
     */
    public static void showSimpleDialog(String message, SimpleDialogListener listener) {
        showConfirmDialog("提示", message, "确定", "取消", listener, null);
    }


    /**
     * One DialogFragmentUtils$1 instance serves both buttons and routes by button id. The dialog
     * is always shown on MainActivity.getInstance(), so that activity must exist.
     */
    public static void showConfirmDialog(String title, String message,
                                         String ok, String cancel,
                                         SimpleDialogListener okListener,
                                         SimpleDialogListener cancelListener) {
        BaseDialogFragment.OnClickListener listener = new DialogFragmentUtils$1(okListener, cancelListener);
        showBaseDialog(MainActivity.getInstance(), title, message, ok, cancel, listener, listener);
    }

    /**
     * Both buttons get null listeners, so their handling rests with MVQualityDialogFragment.
     */
    static void showMvQualityDialog(Music musicList) {
        MVQualityDialogFragment mvQualityDialog = new MVQualityDialogFragment();
        mvQualityDialog.setMusic(musicList);
        mvQualityDialog.setButton(AlertDialog.BUTTON_POSITIVE, "下载", null);
        mvQualityDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", null);
        mvQualityDialog.showDialog(MainActivity.getInstance().getSupportFragmentManager(), "showtip");
    }

    public static void showLoginDialog(FragmentActivity activity) {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.showDialog(activity.getSupportFragmentManager(), "LoginDialog");
    }


    /**
     * Does nothing when userInfo is null. The nickname is preferred, with the user name used when
     * the nickname is empty.
     */
    public static void showVipExpireDialog(FragmentActivity activity, UserInfo userInfo, int vipExpireDay) {
        if (userInfo != null) {
            DialogFragmentUtils$PayForVipListener payForVipListener = new DialogFragmentUtils$PayForVipListener(2);
            String name;
            if (TextUtils.isEmpty(userInfo.getNickName())) {
                name = userInfo.getUserName();
            } else {
                name = userInfo.getNickName();
            }
            String message;
            String configKey = null;
            Resources resources = activity.getResources();
            // A positive vipExpireDay uses renewals_vip_over. Zero or negative uses
            // renewals_vip_almost_over with the absolute value; for example, -3 puts 3 in the
            // text.
            if (vipExpireDay > 0) {
                message = String.format(resources.getString(R.string.renewals_vip_over), name);
                configKey = "show_vip_expire";
            } else {
                configKey = "show_vip_expire_later";
                int left = Math.abs(vipExpireDay);
                message = String.format(resources.getString(R.string.renewals_vip_almost_over), name, left);
            }
            // The flag for the chosen key is written before showing, even if the rapid-repeat
            // check then hides the dialog.
            ConfMgr.setBooleanValue("", configKey, true, false);
            showBaseDialog(activity, "Vip提示", message, activity.getString(R.string.renewal_vip_now),
                    activity.getString(R.string.alert_cancel), payForVipListener, null);
        }
    }

    public static void downloadMusic(Music music) {
        // Network is checked before music, so with no network even a null music shows the toast.
        boolean isAvailable = NetworkStateUtil.isAvaliable();
        if (!isAvailable) {
            ToastUtil.show("没有网无法下载");
            return;
        }

        if (music == null) return;
        DownloadProxy.Quality[] qualitys = {
                DownloadProxy.Quality.Q_AUTO, DownloadProxy.Quality.Q_LOW, DownloadProxy.Quality.Q_HIGH,
                DownloadProxy.Quality.Q_PERFECT, DownloadProxy.Quality.Q_LOSSLESS};
        // Index into qualitys, so it must be 0 to 4. For example, 2 queues the song with Q_HIGH,
        // while 0 opens DownloadQualityDialog instead.
        int quality = ConfMgr.getIntValue("", "new_music_quality_when_download",
                SettingsDefualtValueUtls.getDefaultQuality());
        if (quality != 0) {
            int ret = ModMgr.getDownloadMgr().addTask(music, qualitys[quality], true);
            // Any negative result is reported as already downloaded.
            if (ret >= 0) {
                ToastUtil.show("开始下载");
            } else {
                ToastUtil.show("歌曲文件已下载");
            }
        } else {

            DownloadQualityDialog dialog = new DownloadQualityDialog();
            dialog.setMusic(music);
            dialog.showDialog(MainActivity.getInstance().getSupportFragmentManager(), "TAG_QULITY_SELECT");
        }
    }

    /**
     * Same as passing showTip = true.
     */
    public static void downloadMusicList(List musicList, MusicListUtils.OnOperationCompeleteListener listener) {
        downloadMusicList(musicList, true, listener);
    }

    public static void downloadMusicList(List musicList, boolean showTip,
                                         MusicListUtils.OnOperationCompeleteListener listener) {
        DownloadProxy.Quality[] qualitys = {
                DownloadProxy.Quality.Q_AUTO, DownloadProxy.Quality.Q_LOW, DownloadProxy.Quality.Q_HIGH,
                DownloadProxy.Quality.Q_PERFECT, DownloadProxy.Quality.Q_LOSSLESS};
        int quality = ConfMgr.getIntValue("", "new_music_quality_when_download",
                SettingsDefualtValueUtls.getDefaultQuality());
        if (quality != 0) {
            // addTasks gives one result for the whole list. True shows the start toast and runs
            // the listener; false shows only the already-downloaded toast.
            boolean ret = ModMgr.getDownloadMgr().addTasks(musicList, qualitys[quality]);
            if (ret) {
                ToastUtil.show("开始下载");
                if (listener != null) {
                    listener.onOperationCompelete();
                }
            } else {
                ToastUtil.show("歌曲文件已下载");
            }
        } else {

            // A null or empty list opens nothing, and the listener is not called.
            if (musicList != null && musicList.size() > 0) {
                DownloadQualityDialog dialog = new DownloadQualityDialog();
                dialog.setMusicList(musicList, listener);
                dialog.showDialog(MainActivity.getInstance().getSupportFragmentManager(), "TAG_QULITY_SELECT");
            }
        }
    }


    public static void showDownloadMv(final Music music) {
        boolean isAvaliable = NetworkStateUtil.isAvaliable();
        if (!isAvaliable) {
            ToastUtil.show("没有网络连接，无法下载MV");
            return;
        }
        // Holds the stored preference (default true) for showing the warning; the network type is
        // checked separately below.
        boolean isMobile = PrefsUtils.loadBoolean(MainActivity.getInstance(), "show_not_wifi_when_download_mv_top", true);
        if (NetworkStateUtil.isMobile() && isMobile) {
            // The same listener serves both buttons. It opens the quality dialog only on positive,
            // but saves the don't-show choice on either button.
            BaseDialogFragment.OnClickListener okListener = new DialogFragmentUtils$3(music);
            showBaseDialog(MainActivity.getInstance(), "提示", "目前是非WIFI环境，是要继续下载？", "继续下载",
                    "取消", okListener, okListener, true);

        } else {
            showMvQualityDialog(music);
        }
    }

    // true when called again within minRepeatInterval milliseconds of the previous call
    private static boolean isRapidRepeat() {
        long now = System.currentTimeMillis();
        boolean isRepeat = now - lastShowTime < minRepeatInterval;
        // Updated on every call, even suppressed ones. For example, calls at 0, 300 and 900 ms:
        // 300 is suppressed (300 < 500), and 900 is shown (900 - 300 = 600).
        lastShowTime = now;
        return isRepeat;
    }

    /**
     * Called for the button it is given to.
     */
    public interface SimpleDialogListener {
        void onOKClick();
    }
}
