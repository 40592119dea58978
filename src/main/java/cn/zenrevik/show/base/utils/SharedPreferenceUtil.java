/*
 * Wraps the private "liveroom" SharedPreferences file with string get and save helpers, and checks
 * whether an id is on a blacklist kept both in memory and as a comma-separated stored string.
 */
package cn.zenrevik.show.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zenrevik.base.util.Constants;
import cn.zenrevik.kwmusiccar.App;

public class SharedPreferenceUtil {

    private SharedPreferences preferences;

    /**
     * A null context falls back to the application context, so the object can be built without an
     * activity.
     */
    public SharedPreferenceUtil(Context pContext) {
        Context context = pContext;
        if (pContext == null) {
            context = App.getInstance().getApplicationContext();
        }
        preferences = context.getSharedPreferences("liveroom", Context.MODE_PRIVATE);
    }

    /**
     * 判断主播是否在黑名单中
     */
    public static boolean isInBackList(Context pContext, String pListenid) {
        // The in-memory list Constants.mBackList is checked first; storage is read only on a miss.
        boolean isInBackList = false;
        if (Constants.mBackList.contains(pListenid)) {
            isInBackList = true;
        } else {
            SharedPreferenceUtil util = new SharedPreferenceUtil(pContext);
            String dbStr = util.getString("backList", "");
            if (!TextUtils.isEmpty(dbStr)) {
                // Splits the stored "backList" value on commas; for "a,,b" the pieces are "a", "",
                // "b", and the empty one is skipped, so an empty id never matches.
                String[] dbArry = dbStr.split(",");
                for (int i = 0; i < dbArry.length; i++) {
                    if (!TextUtils.isEmpty(dbArry[i])) {
                        if (dbArry[i].equals(pListenid)) {
                            isInBackList = true;
                            break;
                        }
                    }
                }

            }
        }
        return isInBackList;
    }

    public boolean saveString(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        boolean commit = edit.commit();
        return commit;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
