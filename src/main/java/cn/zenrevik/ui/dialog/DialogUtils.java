/*
 * Static factory for the app's dialogs and for the listening-quality popup: each method builds a
 * dialog or popup and shows it at once, and the ones with a Dialog return type hand it back so the
 * caller can dismiss it. The VIP and binding prompts look up the main activity themselves and
 * return early when it is missing or finishing. Those prompts go through the seven-argument
 * showSimpleWhiteDialog, which picks a button layout from how many button texts are non-empty and
 * sends every tap to one DialogInterface listener. The quality popup reads the now-playing track
 * and may fetch its qualities before showing. On a selection it saves the choice to config and
 * restarts playback.
 */
package cn.zenrevik.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.mobilead.audioad.SongAdInfo;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeConstant;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.mod.vipnew.MusicChargeManager;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;
import cn.zenrevik.ui.mine.vipnew.QualityChoiceAdapterV2;

import java.util.List;

/**
 * Dialog统一工厂。
 */
public class DialogUtils {

    /**
     * Resolves a dimension resource to whole pixels for the current screen, so dialog sizes follow
     * the per-resolution dimen values.
     */
    private static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * 关于对话框，显示版本号
     */
    public static Dialog showAboutKuwoDialog(Context context) {
        // The window background is made transparent so that only the inflated layout is drawn, at
        // the fixed size taken from the dimen resources.
        Dialog dialog = new Dialog(context);
        final View dlgView = View.inflate(context, R.layout.dialog_about_kuwo, null);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dialogWidth = getDimensionPixelSize(context, R.dimen.x500);
        int dialogHeight = getDimensionPixelSize(context, R.dimen.y400);
        dialog.setContentView(dlgView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
        TextView tvVersion = (TextView) dlgView.findViewById(R.id.tv_version);
        // Builds text of the form "<version label> <VERSION_CODE>(<release time>)", for example
        // "Version 123(build time)".
        tvVersion.setText(context.getResources().getString(R.string.version) + " " + DeviceUtils.VERSION_CODE
                + "(" + DeviceUtils.getReleaseTime() + ")");
        dialog.show();
        return dialog;
    }

    /**
     * 音频广告对话框未实现，始终返回 null
     */
    public static Dialog showAdDialog(SongAdInfo adInfo) {
        return null;
    }

    public static Dialog showAddToMusicListDialog(Context context, String songName, AddListDialog.OnAddListener listener) {
        Dialog dialog = new AddListDialog(context, songName, listener); // 添加到列表dialog
        dialog.show();
        return dialog;
    }

    /**
     * 下载对话框
     */
    public static Dialog showDownloadDialog(Context context, Music music, MusicChargeData data) {
        DownloadDialog dialog = new DownloadDialog(context);
        // The charge data must really be a DownloadChargeData; any other MusicChargeData subtype
        // makes this cast throw ClassCastException before the dialog is shown.
        dialog.init(music, (DownloadChargeData) data);
        dialog.show();
        return dialog;
    }

    public static Dialog showDownloadQualitySelectDialog(Context context) {
        DownloadQualitySelectDialog dialog = new DownloadQualitySelectDialog(context);
        dialog.show();
        return dialog;
    }

    public static Dialog showFavoriteListSelectDialog(final Context context, final String songName, Music music,
                                                      FavoriteListSelectDialog.OnAddListener listener) {
        Dialog dialog = new FavoriteListSelectDialog(context, songName, music, listener); // 我喜欢的列表Dialog
        dialog.show();
        return dialog;
    }

    public static void showListenQualitySelectDialog(Context context) {
        // The context must be a support FragmentActivity, because the quality setting is shown as
        // a dialog fragment; any other context throws ClassCastException here.
        cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils.showListenQualitySettingDialog((android.support.v4.app.FragmentActivity) context);
    }

    /**
     * Shows a popup with the quality list under rootView instead of a Dialog, and returns nothing
     * because it may be shown later, after an asynchronous fetch.
     */
    public static void showListenQualitySelectDialogV2(final Context context, final View rootView) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.x220);
        int height = context.getResources().getDimensionPixelSize(R.dimen.y340);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

        View view = View.inflate(context, R.layout.dialog_quality_list, null);
        view.setLayoutParams(params);
        final RecyclerView listView = (RecyclerView) view.findViewById(R.id.rv_content);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final Music music = ModMgr.getPlayControl().getNowPlayingMusic();
        // This list is shared by the adapter, the click handler and the fetch callback, so it is
        // refilled in place rather than replaced.
        final List<QualityCheckItem> qualities = QualityUtils.initQualityData(music);
        final PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.playbar_quality_bg));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Focusable and outside-touchable with a background set, so a tap outside the list closes
        // the popup.
        popupWindow.setOutsideTouchable(true);

        // Centres the popup horizontally under the anchor: a 600 px root and a 220 px popup give
        // (600 - 220) / 2 = 190 px of offset.
        final int offsetHorizontal = (rootView.getWidth() - width) / 2;

        final QualityChoiceAdapterV2 adapter = new QualityChoiceAdapterV2(context);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                int currentQuality = qualities.get(position).ordinal;

                // Any quality more than one step above HIGHQUALITY's ordinal is gated. A user who
                // is not logged in is sent to login, but only when the config switch
                // key_open_login_quality is on.
                if ((currentQuality > (MusicQuality.HIGHQUALITY.ordinal() + 1)) &&
                        ModMgr.getUserInfoMgr().getLoginMode() == UserInfo.MODE_NONE &&
                        ConfMgr.getBooleanValue("appconfig", "key_open_login_quality", false)) {
                    popupWindow.dismiss();
                    showLoginDialog(context);
                    ToastUtil.showDefault("登录后就可以试听了~");
                    popupWindow.dismiss();
                } else if ((currentQuality > (MusicQuality.HIGHQUALITY.ordinal() + 1)) &&
                        !MusicChargeUtils.isVipUser()) {//不是VIP用户
                    MusicChargeDialogUtils.showListenChargeDialog(null, null, null, new MusicChargeData("", MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN, null, null), null);
                    popupWindow.dismiss();
                } else {
                    // The adapter's list is the same qualities list, so the item found here is
                    // qualities.get(position). Picking the entry that is already checked changes
                    // nothing and only closes the popup.
                    QualityCheckItem item = (QualityCheckItem) adapter.getItem(position);
                    if (item != null && !item.isChecked) {
                        // Clears every check first so that only one quality stays marked after the
                        // tap.
                        for (int i = 0; i < qualities.size(); i++) {
                            if (qualities.get(i) != null) {
                                qualities.get(i).isChecked = false;
                            }
                        }
                        item.isChecked = true;
                        // Saves the choice under music_quality_when_play so that later playback
                        // uses the new quality.
                        ConfMgr.setIntValue("", "music_quality_when_play", item.ordinal, true);
                        MusicList list = ModMgr.getPlayControl().getNowPlayingList();
                        // Reads the now-playing track again at click time instead of using the
                        // outer music, because the playing track may have changed while the popup
                        // was open.
                        Music music = ModMgr.getPlayControl().getNowPlayingMusic();
                        if (music != null) {
                            music.qualityChanged = true;
                        }
                        if (list != null) {
                            // A radio list is restarted directly at the track's index from
                            // position 0. Other lists go through the charge manager, so that paid
                            // qualities are checked before playback.
                            if (list.getType() == ListType.LIST_RADIO) {
                                ModMgr.getPlayControl().play(list, list.indexOf(music), 0);
                            } else {
                                MusicChargeManager.getInstance().chargeForPlay(music, list.toList(),0);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            }
        });

        // Fetches the quality info first when it looks incomplete: an online track with a single
        // entry, a local track with none, or a quality count of 0. Otherwise, including when
        // nothing is playing, the list is shown as it is.
        if (music != null && ((!music.isLocalFile() && qualities.size() == 1) ||
                (music.isLocalFile() && qualities.size() == 0) ||
                music.getQualityInfo().count == 0)) {
            MusicQualityUtils musicQualityUtils = new MusicQualityUtils();
            musicQualityUtils.fetchMusicQuality(music, new MusicQualityUtils.CheckMusicQualityListener() {
                @Override
                public void onSuccess() {
                    // Rebuilds the shared list from the freshly fetched quality info before
                    // binding it, so the click handler sees the same entries that are shown.
                    qualities.clear();
                    qualities.addAll(QualityUtils.initQualityData(music));
                    adapter.setList(qualities);
                    listView.setAdapter(adapter);
                    popupWindow.showAsDropDown(rootView, offsetHorizontal, 0);
                }

                @Override
                public void onFailed() {
                    // On failure only a toast is shown; the popup is never displayed.
                    ToastUtil.showDefault("获取音质资源失败");
                }
            });
        } else {
            adapter.setList(qualities);
            listView.setAdapter(adapter);
            popupWindow.showAsDropDown(rootView, offsetHorizontal, 0);
        }
    }


    public static Dialog showLoginDialog(Context context) {
        Dialog dialog = new MobieLoginDialog(context);
        dialog.show();
        return dialog;
    }

    public static Dialog showSelectListDialog(Context context, List playingList, SelectListDialog.OnSelectConfirmListener listener) {
        Dialog dialog = new SelectListDialog(context, "确定", playingList, listener); // 显示Dialog
        dialog.show();
        return dialog;
    }

    public static Dialog showSimpleWhiteDialog(Context context, String title, String message,
                                               String positiveText, final DialogInterface.OnClickListener listener) {
        // A null text counts as empty for TextUtils.isEmpty, so passing null for the negative and
        // neutral texts gives a single-button dialog.
        return showSimpleWhiteDialog(context, title, message, positiveText, null, null, listener);
    }

    public static Dialog showSimpleWhiteDialog(Context context, String title, String message,
                                               String positiveText, String netativeText, final DialogInterface.OnClickListener listener) {
        return showSimpleWhiteDialog(context, title, message, positiveText, netativeText, null, listener);
    }

    /**
     * Taps are reported to the listener with the BUTTON_POSITIVE, BUTTON_NEGATIVE or
     * BUTTON_NEUTRAL code, and the dialog is not dismissed on its own, so the listener must
     * dismiss it. With a null listener, taps do nothing.
     */
    public static Dialog showSimpleWhiteDialog(Context context, String title, String message,
                                               String positiveText, String netativeText, String neturalText,
                                               final DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.KwDialog);
        View buttonsView = null;
        final View dlgView = View.inflate(context, R.layout.dialog_simple, null);
        final ViewGroup layoutButtons = (ViewGroup) dlgView.findViewById(R.id.layout_dialog_buttons);

        int dialogWidth = getDimensionPixelSize(context, R.dimen.simple_dialog_width);
        int dialogHeight = getDimensionPixelSize(context, R.dimen.simple_dialog_height);

        dialog.setContentView(dlgView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

        TextView tvTitle = (TextView) dlgView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        TextView tvMessage = (TextView) dlgView.findViewById(R.id.tv_dialog_message);
        tvMessage.setText(message);

        // Counts the non-empty texts, which chooses the one-, two- or three-button layout. With
        // zero texts no layout is inflated and the button area is hidden.
        int buttonCount = 0;
        if (!TextUtils.isEmpty(positiveText)) {
            buttonCount++;
        }
        if (!TextUtils.isEmpty(netativeText)) {
            buttonCount++;
        }
        if (!TextUtils.isEmpty(neturalText)) {
            buttonCount++;
        }

        switch (buttonCount) {
            case 1:
                buttonsView = View.inflate(context, R.layout.layout_one_buttons_white, null);
                break;
            case 2:
                buttonsView = View.inflate(context, R.layout.layout_two_buttons_white, null);
                break;
            case 3:
                buttonsView = View.inflate(context, R.layout.layout_three_buttons_white, null);
                break;
        }

        View.OnClickListener buttonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.btn_positive:
                            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            break;
                        case R.id.btn_nagetive:
                            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            break;
                        case R.id.btn_netural:
                            listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            break;
                    }
                }
            }
        };

        if (buttonsView != null) {
            // Texts are assigned by view id, not by which texts were non-empty. A button id
            // present in the chosen layout gets whatever text was passed for it, even an empty
            // one.
            TextView btnPositive = (TextView) buttonsView.findViewById(R.id.btn_positive);
            if (btnPositive != null) {
                btnPositive.setText(positiveText);
                btnPositive.setOnClickListener(buttonClickListener);
            }
            TextView btnNegative = (TextView) buttonsView.findViewById(R.id.btn_nagetive);
            if (btnNegative != null) {
                btnNegative.setText(netativeText);
                btnNegative.setOnClickListener(buttonClickListener);
            }

            TextView btnNeutral = (TextView) buttonsView.findViewById(R.id.btn_netural);
            if (btnNeutral != null) {
                btnNeutral.setText(neturalText);
                btnNeutral.setOnClickListener(buttonClickListener);
            }
            layoutButtons.setVisibility(View.VISIBLE);
            layoutButtons.addView(buttonsView);
        } else {
            layoutButtons.setVisibility(View.GONE);
        }

        dialog.show();
        return dialog;
    }

    public static Dialog showTencentAdPropagationDialog(String url) {
        TencentAdPropagationDialog tencentPropagationDialog;
        // An empty url shows nothing and returns null. Otherwise the dialog is attached to the
        // main activity instance and loads the url before showing.
        if (TextUtils.isEmpty(url)) {
            tencentPropagationDialog = null;
        } else {
            tencentPropagationDialog = new TencentAdPropagationDialog(MainActivity.getInstance(), R.style.KwDialog);
            tencentPropagationDialog.loadUrl(url);
            tencentPropagationDialog.setCanceledOnTouchOutside(true);
            tencentPropagationDialog.show();
        }
        return tencentPropagationDialog;
    }

    public static void showToBindCountDialog() {
        Activity context = MainActivity.getInstance();
        if (context == null || context.isFinishing()) {
            return;
        }

        final Resources resources = context.getResources();
        String message = resources.getString(R.string.dialog_content_tips_to_bind);
        UserInfo userInfo = ModMgr.getUserInfoMgr().getUserInfo();
        String nickname = userInfo.getNickName();
        // Replaces only the first XXXX placeholder in the template with the nickname. When the
        // nickname is empty, the template text is shown unchanged.
        if (!TextUtils.isEmpty(nickname)) {
            message = message.replaceFirst("XXXX", nickname);
        }

        showSimpleWhiteDialog(context, "", message, "确认绑定", "否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Both buttons close the dialog, but only the confirm button opens the bind page.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    MusicChargeUtils.showBindPage();
                }
            }
        });
    }

    public static void showToLoginAndBindDialog() {
        Activity context = MainActivity.getInstance();
        if (context == null || context.isFinishing()) {
            return;
        }
    }

    /**
     * Returns false when there is no live main activity to host the prompt, and true once the
     * prompt has been shown.
     */
    public static boolean showVipDownQualityDialog(Music music) {
        Activity context = MainActivity.getInstance();
        if (context == null || context.isFinishing()) {
            return false;
        }

        final Resources resources = context.getResources();
        String message = resources.getString(R.string.dialog_vip_open_down_quality_tips);
        String positiveText = resources.getString(R.string.dialog_vip_open_ok);

        String playSource = null;
        if (music != null) {
            playSource = music.source;
        }
        // Falls back to the OTHER source name when there is no track or its source is empty, so
        // the pay flow always gets a non-empty source.
        if (TextUtils.isEmpty(playSource)) {
            playSource = SourceType.OTHER.getName();
        }
        showSimpleWhiteDialog(context, "乐盒提示", message, positiveText, new DialogHolder.ShowVipPayDlgInterface(context, playSource, music));

        return true;
    }

    public static void showVipExchangeFinishedDialog() {
        Activity context = MainActivity.getInstance();
        if (context == null || context.isFinishing()) {
            return;
        }
        showSimpleWhiteDialog(context, "", context.getResources().getString(R.string.dialog_content_vip_changed_finished), "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // After dismissing, a user who is not logged in is sent on to the login-and-bind
                // prompt.
                if (!UserInfoHelper.isLoggedIn()) {
                    DialogUtils.showToLoginAndBindDialog();
                }
            }
        });
    }

    public static void showVipPayFinishedDialog() {
        Activity context = MainActivity.getInstance();
        if (context == null || context.isFinishing()) {
            return;
        }
        showSimpleWhiteDialog(context, "", context.getResources().getString(R.string.dialog_content_vip_pay_finished), "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same follow-up as the exchange prompt: a user who is not logged in goes on to
                // the login-and-bind prompt after dismissing.
                if (!UserInfoHelper.isLoggedIn()) {
                    DialogUtils.showToLoginAndBindDialog();
                }
            }
        });
    }
}
