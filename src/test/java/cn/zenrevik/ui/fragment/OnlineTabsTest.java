package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import example.music.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OnlineTabsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private Activity start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Start.run(Start.launch(launcher).get(), 8000);
    }

    @Test
    public void explore() throws Exception {
        Activity top = start();
        ViewPager pager = top.findViewById(R.id.vp_content);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            Start.run(top, 2000);
        }
        pager.setCurrentItem(0);
        Start.run(top, 500);
        android.support.v7.widget.RecyclerView rv = pager.getChildAt(1).findViewById(R.id.rv_content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.support.v7.widget.RecyclerView r = pager.getChildAt(i).findViewById(R.id.rv_content);
            System.out.println("page child " + i + " " + r.getAdapter().getClass() + " " + r.getAdapter().getItemCount());
        }
        cn.zenrevik.ui.fragment.BaseKuwoFragment f0 = (cn.zenrevik.ui.fragment.BaseKuwoFragment) KwFragmentController.getInstance().getTopFragment();
        System.out.println("top before " + f0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.support.v7.widget.RecyclerView r = pager.getChildAt(i).findViewById(R.id.rv_content);
            if (r.getAdapter() instanceof cn.zenrevik.ui.adapter.OnlineRecommendAdapter) {
                r.getChildAt(1).performClick();
            }
        }
        Start.run(top, 3000);
        System.out.println("top after " + KwFragmentController.getInstance().getTopFragment());
        android.support.v7.widget.RecyclerView list = KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.rv_content);
        System.out.println("list items " + list.getAdapter().getItemCount() + " " + list.getChildCount() + " h=" + list.getHeight()+ " w=" + list.getWidth());
        for (android.view.View v = list; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
            System.out.println("anc " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " req=" + v.isLayoutRequested());
        }
        android.view.ViewGroup topBar = (android.view.ViewGroup) ((android.view.ViewGroup) KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.layout_top)).getChildAt(0);
        for (int i = 0; i < topBar.getChildCount(); i++) {
            android.view.View c = topBar.getChildAt(i);
            System.out.println("topchild " + c.getClass().getSimpleName() + " " + c.getWidth() + "x" + c.getHeight());
        }
        StringBuilder tree = new StringBuilder();
        Start.print(KwFragmentController.getInstance().getTopFragment().getView(), "", tree);
        System.out.println(tree);
    }
}
