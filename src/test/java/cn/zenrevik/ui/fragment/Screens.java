package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help for the "my music" pages: starts the app on a fresh list database, opens Mine tab
 * tiles, taps rows, and records what reaches the play control.
 */
public final class Screens {
    /** Each call that reached the recording play control: method name, then the arguments. */
    public static final List<Object[]> playCalls = new ArrayList<>();
    /** What the recording play control answers, by method name (e.g. the playing song). */
    public static final Map<String, Object> answers = new HashMap<>();
    private static Object realPlayControl;

    private Screens() {
    }

    public static Activity start() throws Exception {
        TestLists.fresh();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Start.run(Start.launch(intent).get(), 8000);
    }

    public static void idle() throws Exception {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The play control records the play calls of the pages instead of playing. */
    public static void recordPlays() throws Exception {
        ModMgr.getPlayControl();
        java.lang.reflect.Field f = ModMgr.class.getDeclaredField("playControl");
        f.setAccessible(true);
        realPlayControl = f.get(null);
        playCalls.clear();
        answers.clear();
        f.set(null, Proxy.newProxyInstance(IPlayControl.class.getClassLoader(), new Class[]{IPlayControl.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("play")) {
                        Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                        call[0] = method.getName();
                        if (args != null) {
                            System.arraycopy(args, 0, call, 1, args.length);
                        }
                        playCalls.add(call);
                    }
                    if (answers.containsKey(method.getName())) {
                        return answers.get(method.getName());
                    }
                    Class<?> t = method.getReturnType();
                    if (t == boolean.class) {
                        return Boolean.TRUE;
                    }
                    if (t == int.class) {
                        return 0;
                    }
                    return t == long.class ? (Object) 0L : null;
                }));
    }

    public static void restorePlays() throws Exception {
        if (realPlayControl != null) {
            java.lang.reflect.Field f = ModMgr.class.getDeclaredField("playControl");
            f.setAccessible(true);
            f.set(null, realPlayControl);
            realPlayControl = null;
        }
    }

    /** Shows the Mine tab and taps its tile with that name. */
    public static void tapMineTile(Activity top, String name) throws Exception {
        ViewPager pager = top.findViewById(R.id.vp_content);
        pager.setCurrentItem(MainFragment.PAGE_MINE);
        idle();
        MainFragment main = (MainFragment) KwFragmentController.getInstance().getRootTopFragment();
        MineFragment mine = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        KuwoLocalAdapter adapter = mine.adapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getItem(i).getName())) {
                tap((RecyclerView) mine.getView().findViewById(R.id.rv_content), i);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Lays the list out and returns the row at position. */
    public static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1280, 600);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Taps the row at position. */
    public static void tap(RecyclerView rv, int position) throws Exception {
        row(rv, position).itemView.performClick();
        idle();
    }

    /** Taps the button of the dialog shown under that tag. */
    public static void tapDialogButton(String tag, int buttonId) throws Exception {
        Fragment dialog = ((android.support.v4.app.FragmentActivity) cn.zenrevik.kwmusiccar.MainActivity.getInstance())
                .getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(buttonId).performClick();
        idle();
    }

    /** The page on top of the main screen, and the page it holds. */
    public static Fragment topPage() {
        Fragment host = KwFragmentController.getInstance().getTopFragment();
        List<Fragment> children = host.getChildFragmentManager().getFragments();
        return children.isEmpty() ? host : children.get(0);
    }
}
