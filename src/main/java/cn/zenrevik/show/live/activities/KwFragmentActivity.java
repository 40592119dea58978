/*
 * Base activity that hooks each screen into NaviMgr and remembers which activity class last came
 * to the front. An intent is captured in onCreate, or in onNewIntent while the activity is not
 * resumed, and is replayed once in onResume; while resumed, a new intent is handled at once. On
 * both paths NaviMgr.dispatchIntent gets the first chance, and the subclass hooks run only when it
 * returns false. Registration with NaviMgr lasts from onResume to onPause and is mirrored by the
 * resumed flag.
 */
package cn.zenrevik.show.live.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.show.core.navigatemgr.INavigable;
import cn.zenrevik.show.core.navigatemgr.NaviBuilder;
import cn.zenrevik.show.core.navigatemgr.NaviMgr;
import cn.zenrevik.show.core.navigatemgr.NaviPathParam;
import cn.zenrevik.show.core.navigatemgr.NavigableItems;

public class KwFragmentActivity extends FragmentActivity implements INavigable {
    /**
     * Shared by all instances. It is written in onResume and cleared in onDestroy only if it still
     * names this activity's class, so a class that resumed later is not erased.
     */
    private static Class activityClass;
    /**
     * Intent waiting for the next onResume; it is set to null once it has been dispatched.
     */
    private Intent intent;
    private boolean resumed;

    public static void setActivityClass(Class cls) {
        activityClass = cls;
    }

    public static Class getActivityClass() {
        // Never returns null. It falls back to cn.zenrevik.kwmusiccar.MainActivity when nothing has
        // resumed or the remembered class was cleared.
        return activityClass == null ? cn.zenrevik.kwmusiccar.MainActivity.class : activityClass;
    }

    protected void setFullscreen(boolean z) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (z) {
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, and -1025 equals ~1024, so the
            // else branch clears only that bit and keeps every other flag.
            attributes.flags |= 1024;
        } else {
            attributes.flags &= -1025;
        }
        // Writing the attributes back is what lets the window apply the changed flag.
        window.setAttributes(attributes);
    }

    protected void handleIntent(Intent intent) {
    }

    protected void handleNewIntent(Intent intent) {
    }

    @Override
    public final NavigableItems getNavigableItems() {
        return NavigableItems.NAVI_BASE_ACTIVITY;
    }

    @Override
    public boolean navigateTo(NaviBuilder naviBuilder, NavigableItems navigableItems, NaviPathParam naviPathParam) {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.intent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getActivityClass() == getClass()) {
            setActivityClass(null);
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        // When the activity is not resumed, the intent is only stored for onResume, so the newest
        // intent replaces any that is still pending.
        if (this.resumed) {
            if (!NaviMgr.dispatchIntent(intent)) {
                handleNewIntent(intent);
                handleIntent(intent);
            }
        } else {
            this.intent = intent;
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring onResume, which registers only after
        // super.onResume.
        NaviMgr.unregister(this);
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActivityClass(getClass());
        NaviMgr.register(this);
        this.resumed = true;
        // Clearing the intent after dispatch means a later pause-and-resume cycle does not replay
        // it.
        if (this.intent != null) {
            if (!NaviMgr.dispatchIntent(this.intent)) {
                handleIntent(this.intent);
            }
            this.intent = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.updateForgroundState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.updateForgroundState();
    }
}
