/*
 * Tracks runtime permission requests for each Activity in a weak map keyed by request code.
 * requestPermissions asks only for the permissions still missing and stores the full request.
 * onRequestPermissionResult then reports success, cancellation or failure. When a KwPermissionUI
 * is given, it instead shows the denied tip and leaves the request stored so onActivityResult can
 * re-check after the settings page. checkPermissions stores no request.
 */
package cn.zenrevik.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import cn.zenrevik.base.permission.box.KwPermissionUI;
import cn.zenrevik.base.permission.core.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 运行时权限申请。页面需把 onRequestPermissionsResult / onActivityResult / onDestroy
 * 转给 onRequestPermissionResult / onActivityResult / onActivityDestroy，结果经 Callback 回调。
 */
public final class Permission {

    // checkPermissions 发起的申请所用的请求码
    private static final int CHECK_REQUEST_CODE = 0x7A00;

    /**
     * One pending request: the full permission list asked for (not just the missing ones), plus
     * its optional callback and UI.
     */
    private static final class Request {
        final String[] permissions;
        final Callback callback;
        final KwPermissionUI ui;

        Request(String[] permissions, Callback callback, KwPermissionUI ui) {
            this.permissions = permissions;
            this.callback = callback;
            this.ui = ui;
        }
    }

    // 每个页面未完成的申请，按请求码保存
    private static final WeakHashMap<Activity, SparseArray<Request>> pending =
            new WeakHashMap<Activity, SparseArray<Request>>();

    private Permission() {
    }

    /**
     * A null array counts as granted, and so does an empty one, since the loop never runs.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限都已获得返回 true；否则申请缺少的权限并返回 false。
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            return true;
        }
        // Nothing is stored for this code, so onRequestPermissionResult finds no request for it
        // unless requestPermissions used the same code.
        ActivityCompat.requestPermissions(activity, missing, CHECK_REQUEST_CODE);
        return false;
    }

    /**
     * 申请权限；都已获得时直接回调 onSuccess。ui 不为空时，被拒绝后先弹提示。
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          Callback callback, KwPermissionUI ui) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            // When everything is granted, the callback runs synchronously before
            // requestPermissions returns, and nothing is stored.
            if (callback != null) {
                callback.onSuccess(requestCode);
            }
            return;
        }
        synchronized (pending) {
            SparseArray<Request> requests = pending.get(activity);
            if (requests == null) {
                requests = new SparseArray<Request>();
                pending.put(activity, requests);
            }
            // A second request with the same code on the same activity replaces the first, whose
            // callback is then never called.
            requests.put(requestCode, new Request(permissions, callback, ui));
        }
        // For example, asking for {CAMERA, RECORD_AUDIO} with CAMERA already granted shows the
        // system prompt for RECORD_AUDIO only, while the stored request keeps both.
        ActivityCompat.requestPermissions(activity, missing, requestCode);
    }

    public static void onRequestPermissionResult(Activity activity, final int requestCode,
                                                 final String[] permissions, final int[] grantResults) {
        // Peeks rather than removes, because the UI path below must keep the request for
        // onActivityResult.
        final Request request = peek(activity, requestCode);
        if (request == null) {
            return;
        }
        // A null or empty result array is treated as a cancellation and drops the request.
        if (grantResults == null || grantResults.length == 0) {
            remove(activity, requestCode);
            if (request.callback != null) {
                request.callback.onCancel(requestCode);
            }
            return;
        }
        if (allGranted(grantResults)) {
            remove(activity, requestCode);
            if (request.callback != null) {
                request.callback.onSuccess(requestCode);
            }
            return;
        }
        if (request.ui != null) {
            // 等用户从设置页返回（onActivityResult）或放弃
            request.ui.showDeniedTip(requestCode, new Runnable() {
                @Override
                public void run() {
                    // Giving up reports the system's results, which cover only the permissions
                    // that were actually asked for, not the whole stored list.
                    fail(request, requestCode, permissions, grantResults);
                }
            });
            return;
        }
        remove(activity, requestCode);
        fail(request, requestCode, permissions, grantResults);
    }

    /**
     * 从系统设置页返回后重新检查。
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request is removed first, so a second result for the same code, or a code with no
        // stored request, does nothing.
        Request request = remove(activity, requestCode);
        if (request == null || request.callback == null) {
            return;
        }
        if (hasPermissions(activity, request.permissions)) {
            request.callback.onSuccess(requestCode);
        } else {
            // The failure arrays here are the whole stored list with freshly queried states,
            // unlike the subset passed on the direct denial path.
            int[] results = new int[request.permissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = ContextCompat.checkSelfPermission(activity, request.permissions[i]);
            }
            request.callback.onFail(requestCode, request.permissions, results);
        }
    }

    /**
     * 页面销毁时丢弃它未完成的申请。
     */
    public static void onActivityDestroy(Activity activity) {
        synchronized (pending) {
            // The WeakHashMap also drops an activity's entry by itself once that activity is
            // garbage collected.
            pending.remove(activity);
        }
    }

    private static void fail(Request request, int requestCode, String[] permissions, int[] grantResults) {
        if (request.callback != null) {
            request.callback.onFail(requestCode, permissions, grantResults);
        }
    }

    private static boolean allGranted(int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null permissions give an empty array, which callers treat as all granted.
     */
    private static String[] missing(Context context, String[] permissions) {
        List<String> list = new ArrayList<String>();
        if (permissions != null) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    list.add(p);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    private static Request peek(Activity activity, int requestCode) {
        synchronized (pending) {
            SparseArray<Request> requests = pending.get(activity);
            return requests == null ? null : requests.get(requestCode);
        }
    }

    /**
     * Returns the removed request, or null when none was stored; the activity's SparseArray stays
     * in the map even when emptied.
     */
    private static Request remove(Activity activity, int requestCode) {
        synchronized (pending) {
            SparseArray<Request> requests = pending.get(activity);
            if (requests == null) {
                return null;
            }
            Request request = requests.get(requestCode);
            requests.remove(requestCode);
            return request;
        }
    }
}
