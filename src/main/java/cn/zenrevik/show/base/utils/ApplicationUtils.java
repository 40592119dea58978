/*
 * Reports whether a given activity is in front by asking the ActivityManager for the top activity
 * of the frontmost running task and comparing its class name with a fixed string. Both public
 * checks share the same private lookup, which yields null if the service can't be obtained or no
 * task is returned.
 */
package cn.zenrevik.show.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.kwmusiccar.App;

import java.util.List;

public class ApplicationUtils {

    public static boolean isKwMusicCarMainTop() {
        String topActivityName = getTopActivityName();
        // A null or empty name from the lookup yields false rather than a failed comparison.
        return !TextUtils.isEmpty(topActivityName) && "cn.zenrevik.kwmusiccar.MainActivity".equals(topActivityName);
    }

    private static boolean isListNotEmpty(List list) {
        return list != null && list.size() > 0 && !list.isEmpty();
    }

    public static boolean isShowLiveMainTop() {
        String topActivityName = getTopActivityName();
        return !TextUtils.isEmpty(topActivityName) && "cn.zenrevik.show.live.activities.MainActivity".equals(topActivityName);
    }

    private static ActivityManager getActivityManager() {
        ActivityManager activityManager = null;
        try {
            // Any exception while fetching the service is swallowed, so callers get null and the
            // lookup below skips the query.
            activityManager = (ActivityManager) App.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception e) {
        }
        return activityManager;
    }

    private static String getTopActivityName() {
        ActivityManager activityManager = ApplicationUtils.getActivityManager();
        String topActivityClassName = null;
        if (activityManager != null) {
        // Passing 1 limits the result to the single frontmost task, so index 0 is the only entry
        // read.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
    if (isListNotEmpty(runningTasks)) {
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        topActivityClassName = runningTaskInfo.topActivity.getClassName();
    }
}
        return topActivityClassName;
    }

    private final static class RunningAppInfo {
        private RunningAppInfo() {
        }
    }

}
