package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does in the tests of this package: starts the app from the launcher, waits, opens
 * the mine tab and taps rows of a list.
 */
public final class Steps {
    private Steps() {
    }

    public static Activity startApp() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Start.run(Start.launch(launcher).get(), 8000);
    }

    /** Lets the main looper and the app's threads run for ms (the app's click guards need 500). */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static MineFragment openMineTab(Activity main) throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_content);
        pager.setCurrentItem(MainFragment.PAGE_MINE);
        idle(600);
        return (MineFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(MainFragment.PAGE_MINE);
    }

    /** Brings the row into view and gives it. */
    public static View row(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        idle(600);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // a dialog's window is not laid out here by itself
            rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 800, 600);
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Brings the row into view and taps it. */
    public static void tapRow(RecyclerView rv, int position) throws Exception {
        View row = row(rv, position);
        // the app's row click guards go by the wall clock
        Thread.sleep(550);
        row.performClick();
        idle(600);
    }
}
