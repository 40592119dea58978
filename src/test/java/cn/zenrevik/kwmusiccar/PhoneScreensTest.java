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
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.Steps;

import example.music.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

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
        if (v instanceof ViewGroup && !v.isClickable()
                || v instanceof TextView && !(v instanceof android.widget.EditText) && !v.isClickable()
                && ((TextView) v).getText().length() == 0) {
            named = false; // a holder, or a text that code has not filled: what it shows is looked at on its own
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

    /** The middle of v in its window. */
    static float[] middle(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** A finger down and up on the middle of v; fails where the touch goes to another view. */
    static void touch(View v) throws Exception {
        View root = v.getRootView();
        float[] m = middle(v);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, m[0], m[1], 0));
        View target = target(root);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, m[0], m[1], 0));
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

    /** A finger drawn slowly dx across the screen from the middle of v, bringing a strip's far end in without a fling. */
    static void swipe(View v, float dx) {
        View root = v.getRootView();
        float[] m = middle(v);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, m[0], m[1], 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * i, MotionEvent.ACTION_MOVE, m[0] + dx * i / 10, m[1], 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, m[0] + dx, m[1], 0));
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

    /** The number of the app's view id of that name. */
    static int idOf(String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    static View id(Activity a, String name) {
        return a.getWindow().getDecorView().findViewById(idOf(name));
    }

    Activity main;

    /** The view of that id on the page on top; on the main page, in the tab it shows. */
    View top(String name) {
        View page = KwFragmentController.getInstance().getTopFragment().getView();
        return (page.findViewById(idOf("vp_content")) != null ? shownTab() : page).findViewById(idOf(name));
    }

    /** The main page's tab that the pager shows. */
    View shownTab() {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) id(main, "vp_content");
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        return page;
    }

    View decor() {
        return main.getWindow().getDecorView();
    }

    /** Touches the view, lets the app run, looks at the page or dialog it opens, does there what the step does, and goes back. */
    void open(View v, String screen, Step there) throws Exception {
        Object page = KwFragmentController.getInstance().getTopFragment();
        Dialog before = ShadowDialog.getLatestDialog();
        touch(v);
        Start.run(main, 1500);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d != before && d.isShowing()) {
            look(d.getWindow().getDecorView(), screen);
            d.dismiss();
        } else if (KwFragmentController.getInstance().getTopFragment() != page) {
            look(decor(), screen);
            there.run();
            main.onBackPressed();
        } else {
            throw new AssertionError("a touch on " + describe(v) + " opened nothing");
        }
        Start.run(main, 1000);
    }

    /** The tile of the shown tab's list that shows that text, swiped into sight as a user would. */
    View tile(String text) {
        ViewGroup list = shownTab().findViewById(idOf("rv_content"));
        Rect seen = new Rect();
        for (int i = 0; i < 8; i++) {
            View v = Start.find(list, text);
            if (v != null) {
                while (v.getParent() != list) {
                    v = (View) v.getParent();
                }
                if (v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth()) {
                    return v;
                }
            }
            swipe(list, -300);
        }
        throw new AssertionError("no tile " + text);
    }

    void open(View v, String screen) throws Exception {
        open(v, screen, () -> { });
    }

    /** Touches the top bar's tab of that id and looks at the tab it shows. */
    void showTab(String tab, String screen) throws Exception {
        touch(id(main, tab));
        Start.run(main, 2000);
        look(decor(), screen);
    }

    @Test
    public void walk() throws Exception {
        faults.clear();
        StubServer server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            main = Start.run(Start.launch(launcher).get(), 8000);
            Start.run(main, 2000);
            showTab("tv_item_music_recomment", "recommend"); // the start's tab goes by the weekday
            step("songlist", () -> open(((ViewGroup) top("rv_content")).getChildAt(1), "songlist", () -> {
                touch(((ViewGroup) top("rv_content")).getChildAt(0)); // plays the list's first song
                Start.run(main, 1500);
            }));
            step("nowplaying", () -> open(id(main, "to_now_playing"), "nowplaying"));
            step("effect", () -> open(id(main, "control_effect_relative"), "effect"));
            step("radio", () -> showTab("tv_item_radio", "radio"));
            step("live", () -> {
                Steps.onWifi();
                touch(top("tv_tab_title1"));
                Activity live = Start.run(main, 3000);
                try {
                    look(live.getWindow().getDecorView(), "livehome");
                    Thread.sleep(650); // the app's click guard goes by the wall clock
                    touch(((ViewGroup) id(live, "rv_content")).getChildAt(0));
                    Start.run(live, 4000);
                    look(live.getWindow().getDecorView(), "room");
                    if (id(live, "btn_gift") == null || !id(live, "btn_gift").isShown()) {
                        throw new AssertionError("a touch on the first room opened no room");
                    }
                } finally {
                    Steps.close(live);
                    Start.run(main, 500);
                }
            });
            step("paid", () -> showTab("tv_item_music_paylib", "paid"));
            step("library", () -> {
                swipe(id(main, "tv_item_radio"), -500);
                showTab("tv_item_music_lib", "library");
            });
            step("mine", () -> showTab("tv_item_mine", "mine"));
            step("signin", () -> open(find(main, "登录"), "signin"));
            for (String name : new String[]{"最近播放", "本地音乐", "我的歌单", "下载管理", "清除缓存", "关于我们"}) {
                step(name, () -> open(tile(name), name));
            }
            step("search", () -> {
                swipe(id(main, "tv_item_mine"), -300);
                open(id(main, "iv_search"), "search");
            });
            step("history", () -> {
                swipe(id(main, "iv_search"), -400);
                open(id(main, "iv_top_history"), "history");
            });
            step("skin", () -> open(id(main, "iv_top_skin"), "skin"));
            step("home", () -> {
                touch(id(main, "iv_top_home"));
                Start.run(main, 1000);
                look(decor(), "home");
            });
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }
}
