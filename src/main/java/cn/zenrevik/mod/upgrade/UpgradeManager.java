/*
 * Checks for a newer app version and offers to download it. checkUpdate sends the current version
 * name, install source and device id to the update server on a network thread and reads the JSON
 * answer, then posts the outcome to the main thread; there the checking flag is cleared and a
 * toast or the dialog from offer is shown. While the flag is set, further calls to checkUpdate
 * return at once.
 */
package cn.zenrevik.mod.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import org.json.JSONObject;

/**
 * Asks the update server whether a newer version exists. The answer is a JSON object with
 * "version", "url" (the package to download) and "desc"; a newer version is offered in a dialog
 * whose OK opens the download address.
 */
public final class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    private static final String UPGRADE_URL = "http://update.musicservice.example/car/upgrade";

    /**
     * Set on the calling thread and cleared only in the posted runner, so it stays true until the
     * outcome has been shown; volatile so both threads see the current value.
     */
    private static volatile boolean checking = false;

    private UpgradeManager() {
    }

    public static void checkUpdate() {
        if (checking) {
            return;
        }
        checking = true;
        ToastUtil.show("正在检查更新");
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                String version = null;
                String url = null;
                String desc = null;
                boolean ok = false;
                try {
                    // Each value goes through Uri.encode so spaces or "&" inside it can't break
                    // the query.
                    String request = UPGRADE_URL + "?version=" + Uri.encode(DeviceUtils.VERSION_NAME)
                            + "&src=" + Uri.encode(DeviceUtils.INSTALL_SOURCE) + "&devid=" + Uri.encode(App.getAppUid());
                    HttpResult result = new HttpSession(15000L).get(request);
                    if (result != null && result.isOk() && result.data != null) {
                        // A body that isn't a JSON object throws here and is caught below, leaving
                        // ok false.
                        JSONObject json = new JSONObject(new String(result.data, "UTF-8"));
                        // version and url are null when missing; desc is "" so the dialog text can
                        // skip it.
                        version = json.optString("version", null);
                        url = json.optString("url", null);
                        desc = json.optString("desc", "");
                        // ok only means the answer was read; a missing url or version is handled
                        // as up to date below.
                        ok = true;
                    }
                } catch (Exception e) {
                    LogMgr.logException(TAG, e);
                }
                final boolean success = ok;
                final String newVersion = version;
                final String downloadUrl = url;
                final String description = desc;
                MessageManager.getInstance().postNow(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        checking = false;
                        if (!success) {
                            ToastUtil.show("检查更新失败，请检查网络");
                        } else if (TextUtils.isEmpty(downloadUrl) || compareVersion(newVersion, DeviceUtils.VERSION_CODE) <= 0) {
                            ToastUtil.show("已是最新版本");
                        } else {
                            offer(newVersion, downloadUrl, description);
                        }
                    }
                });
            }
        });
    }

    private static void offer(String version, final String url, String desc) {
        String message = "发现新版本" + version + (TextUtils.isEmpty(desc) ? "" : "\n" + desc) + "\n是否下载？";
        DialogFragmentUtils.showSimpleDialog(message, new DialogFragmentUtils.SimpleDialogListener() {
            @Override
            public void onOKClick() {
                // ACTION_VIEW hands the address to whichever app handles it; NEW_TASK is needed
                // because the activity is started from the application, not from an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // The catch covers the case where no app can open the address, which shows a
                    // toast instead of crashing.
                    App.getInstance().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show("无法打开下载地址");
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers: "1.10.0" is newer than "1.9.2". A null
     * version counts as oldest.
     */
    public static int compareVersion(String a, String b) {
        if (a == null || b == null) {
            // Both null gives 0, only a null gives -1, only b null gives 1.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // A missing part counts as 0, so "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? toInt(pa[i]) : 0;
            int vb = i < pb.length ? toInt(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Removes everything from the first non-digit on: "3beta" gives 3, while "rc1" leaves
            // "" and so gives 0.
            return Integer.parseInt(s.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
