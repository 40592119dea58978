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
        StringBuilder tree = new StringBuilder();
        Start.print(top.getWindow().getDecorView(), "", tree);
        System.out.println(tree);
    }
}
