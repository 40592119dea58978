package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.fragment.tap.RadioFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does in the tests: starts the app from the launcher, waits, opens the mine tab, taps
 * rows of a list, signs in with a phone number and enters a live room from the live home.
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

    /** Signs in from the Mine tab's 登录 row with a phone number and the SMS code it is sent. */
    public static void signInByPhone(Activity main, String phone, String code) throws Exception {
        openMineTab(main);
        View row = Start.find(main.findViewById(R.id.vp_content), "登录");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(500);
        signInWithCode(main, phone, code);
    }

    /** In the sign-in dialog on top: the phone number, the SMS code it is sent, the terms accepted, 登录. */
    public static void signInWithCode(Activity main, String phone, String code) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText(phone);
        dialog.findViewById(R.id.btn_get_code).performClick();
        Start.run(main, 2000);
        ((CheckBox) dialog.findViewById(R.id.cb_accept)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        dialog.findViewById(R.id.btn_login).performClick();
        Start.run(main, 2000);
    }

    /** Closes an activity the test opened (the show's screen), so the next start of the app does not return to it. */
    public static void close(Activity activity) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    /** The car is on Wi-Fi: rooms open without asking about mobile data. */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Shows the Radio tab, lets its lists load and gives its view. */
    public static View radioTab(Activity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(MainFragment.PAGE_RADIO);
        Start.run(main, 2000);
        for (Fragment f : KwFragmentController.getInstance().getTopFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof RadioFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Radio tab");
    }

    /** Opens the live home from the Radio tab's live list title; the show's screen. */
    public static Activity openLiveHome(Activity main) throws Exception {
        radioTab(main).findViewById(R.id.tv_tab_title1).performClick();
        return Start.run(main, 3000);
    }

    /** Opens the live home from the Radio tab's live list title and enters the room of its row; the show's screen. */
    public static Activity enterLiveRoom(Activity main, int position) throws Exception {
        onWifi();
        Activity live = openLiveHome(main);
        ((RecyclerView) live.findViewById(R.id.rv_content)).getChildAt(position).performClick();
        Start.run(live, 3000);
        return live;
    }
}
