package cn.zenrevik.show.core.navigatemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.kwmusiccar.App;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 导航管理：navigate打开目标Activity，Intent里只带一个导航id；目标Activity在onResume时register自己，
 * 再把Intent交给dispatchIntent，按id取回NaviBuilder，把路径上的每一项交给它的navigateTo。
 * Main thread only.
 */
public final class NaviMgr {
    static final String KEY_NAVI_ID = "cn.zenrevik.show.navi_id";

    // resumed screens, the latest last
    private static final ArrayList<INavigable> navigables = new ArrayList<INavigable>();
    // navigations whose activity has not picked them up yet
    private static final HashMap<Integer, NaviBuilder> pending = new HashMap<Integer, NaviBuilder>();
    private static int lastId = 0;

    private NaviMgr() {
    }

    public static NaviBuilder newBuilder(Class<? extends Activity> target) {
        return new NaviBuilder(target);
    }

    public static void register(INavigable navigable) {
        if (navigable != null && !navigables.contains(navigable)) {
            navigables.add(navigable);
        }
    }

    public static void unregister(INavigable navigable) {
        navigables.remove(navigable);
    }

    static void navigate(Context context, NaviBuilder builder) {
        if (context == null) {
            // no activity to start from (the car MainActivity is not created yet)
            context = App.getInstance();
        }
        int id = ++lastId;
        pending.put(id, builder);
        Intent intent = new Intent(context, builder.getTarget());
        intent.putExtra(KEY_NAVI_ID, id);
        // an instance already on top gets the path through onNewIntent
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Delivers the navigation an intent from navigate carries. Returns false for any other intent
     * (the activity then handles it itself), and true once the path has been handed over.
     */
    public static boolean dispatchIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        int id = intent.getIntExtra(KEY_NAVI_ID, 0);
        if (id == 0) {
            return false;
        }
        // an intent is delivered once, even if the activity sees it again
        intent.removeExtra(KEY_NAVI_ID);
        NaviBuilder builder = pending.remove(id);
        if (builder == null) {
            return false;
        }
        INavigable navigable = findNavigable(builder.getTarget());
        if (navigable == null) {
            return false;
        }
        for (NavigableItems item : builder.getItems()) {
            if (navigable.navigateTo(builder, item, builder.getParam())) {
                break;
            }
        }
        return true;
    }

    private static INavigable findNavigable(Class target) {
        for (int i = navigables.size() - 1; i >= 0; i--) {
            INavigable navigable = navigables.get(i);
            if (navigable.getClass() == target) {
                return navigable;
            }
        }
        return null;
    }
}
