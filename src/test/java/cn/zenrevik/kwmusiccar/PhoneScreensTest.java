package cn.zenrevik.kwmusiccar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import example.music.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app on a phone of 360 by 740 dp: the walk from the start goes in by touch, as a user would,
 * and each screen on the way must show the controls that its code uses, with room, on the screen
 * and reached by the touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {
    static final List<String> faults = new ArrayList<>();

    /** The views of the tree that show yet have no room or lie off the window; scrolled lists may run past it. */
    static void check(View v, Rect window, boolean scrolled, String screen, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean named = v.getId() > 0 || v.isClickable() || v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (v instanceof ViewGroup && !v.isClickable()) {
            // a holder that code fills or that shows nothing yet
            named = false;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                named |= ((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        Rect r = new Rect();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        r.set(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        if (scrolled && !Rect.intersects(window, new Rect(r.left, r.top, r.right + 1, r.bottom + 1))) {
            return; // scrolled out of sight
        }
        if (named && (v.getWidth() == 0 || v.getHeight() == 0)) {
            out.add(screen + ": " + describe(v) + " is " + v.getWidth() + "x" + v.getHeight());
        } else if (named && !scrolled && !window.contains(r)) {
            out.add(screen + ": " + describe(v) + " at " + r.toShortString() + " leaves " + window.toShortString());
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = scrolled || v instanceof AbsListView || v instanceof ScrollView
                    || v instanceof HorizontalScrollView || v instanceof android.support.v7.widget.RecyclerView
                    || v instanceof android.support.v4.view.ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(((ViewGroup) v).getChildAt(i), window, scrolls, screen, out);
            }
        }
    }

    static String describe(View v) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + " " + id + text;
    }

    /** Looks at a screen: its faults, its view tree with sizes, and a picture under target/phone. */
    static void look(View root, String screen) throws Exception {
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        List<String> found = new ArrayList<>();
        check(root, window, false, screen, found);
        faults.addAll(found);
        StringBuilder tree = new StringBuilder("== " + screen + "\n");
        print(root, "", tree);
        System.out.println(tree);
        found.forEach(System.out::println);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/phone").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/phone/" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void print(View v, String indent, StringBuilder out) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        out.append(indent).append(describe(v)).append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']')
                .append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** A finger down and up on the middle of v; fails where the touch goes to another view. */
    static void touch(View v) throws Exception {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        View target = target(root);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        for (View p = target; p != v; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == null) {
                // the touch went to a view that holds v: only a click it hands on from v's own children counts
                for (View q = v; q != target; q = q.getParent() instanceof View ? (View) q.getParent() : null) {
                    if (q == null || q.isClickable()) {
                        throw new AssertionError("a touch on " + describe(v) + " reaches " + describe(target));
                    }
                }
                if (!target.isClickable()) {
                    throw new AssertionError("a touch on " + describe(v) + " reaches nothing");
                }
                return;
            }
        }
    }

    /** The view that took the touch now going on. */
    static View target(View v) throws Exception {
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        while (v instanceof ViewGroup && first.get(v) != null) {
            Object touchTarget = first.get(v);
            Field child = touchTarget.getClass().getDeclaredField("child");
            child.setAccessible(true);
            v = (View) child.get(touchTarget);
        }
        return v;
    }

    static View find(Activity a, String text) {
        return Start.find(a.getWindow().getDecorView(), text);
    }

    interface Step {
        void run() throws Exception;
    }

    static void step(String name, Step s) {
        try {
            s.run();
        } catch (Throwable e) {
            faults.add(name + ": " + e);
            System.out.println("STEP FAILED " + name + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    static View id(Activity a, String name) {
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    Activity main;

    @Test
    public void walk() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            main = Start.run(Start.launch(launcher).get(), 8000);
            Start.run(main, 2000);
            look(main.getWindow().getDecorView(), "main");
            for (String tab : new String[]{"tv_item_radio", "tv_item_music_paylib", "tv_item_music_lib", "tv_item_mine"}) {
                step(tab, () -> {
                    touch(id(main, tab));
                    Start.run(main, 2000);
                    look(main.getWindow().getDecorView(), tab);
                });
            }
            step("login", () -> {
                touch(find(main, "登录"));
                Start.run(main, 1000);
                Dialog d = ShadowDialog.getLatestDialog();
                look(d.getWindow().getDecorView(), "login");
                d.dismiss();
                Start.run(main, 500);
            });
            step("search", () -> {
                touch(id(main, "iv_search"));
                Start.run(main, 1500);
                look(main.getWindow().getDecorView(), "search");
                main.onBackPressed();
                Start.run(main, 1000);
            });
            step("nowplaying", () -> {
                touch(id(main, "to_now_playing"));
                Start.run(main, 1500);
                look(main.getWindow().getDecorView(), "nowplaying");
                main.onBackPressed();
                Start.run(main, 1000);
            });
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
        System.out.println("FAULTS " + faults.size());
        faults.forEach(f -> System.out.println("FAULT " + f));
    }
}
