/*
 * Drives the whole app from its launcher activity into the web pages behind two rows of the Mine
 * tab, with plain HTTP routed to a local StubServer through the JVM proxy properties. setUp starts
 * the server, points the proxy at its port and launches the app. tearDown goes back, logs out,
 * lets the app settle, then clears the proxy and stops the server. Each test switches the pager to
 * the Mine page, finds a row by its visible text and clicks it. It then checks the top fragment,
 * the URL its WebView loaded and one message through its JavaScript bridge.
 */
package cn.zenrevik.ui.web;

import static cn.zenrevik.kwmusiccar.Start.find;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MainFragment;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying VIP from the Mine tab: the pay page and its JavaScript bridge, against the stand-in
 * server, whose billing never reports paid by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WebPayFragmentTest {
    private StubServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        // The proxy port is read back from the started server rather than fixed here.
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        // These properties are JVM-wide, so plain-HTTP connections made through the JDK's URL
        // handling go to the local server until tearDown clears them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launched activity is kept as top, and every later Start.run step in this class works
        // on it.
        top = Start.run(Start.launch(launcher).get(), 8000);
    }

    @After
    public void tearDown() throws Exception {
        KwFragmentController.getInstance().back();
        ModMgr.getUserInfoMgr().logoutForced();
        Start.run(top, 500);
        // The proxy properties are cleared before the server stops, since otherwise they would
        // outlive this class and point other tests at a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void theVipCentreOpensThePayPageWhosePaymentBillingDoesNotConfirm() throws Exception {
        UserInfoHelper.login("driver01", "road2024");
        Start.run(top, 2000);
        ViewPager pager = top.findViewById(R.id.vp_content);
        pager.setCurrentItem(MainFragment.PAGE_MINE);
        Start.run(top, 1000);
        // The row is matched by its displayed text, so changing that label breaks the lookup.
        View row = find(pager, "会员中心");
        // Climbs to the view whose parent is the RecyclerView, which is the row's item view, so
        // the click goes to the row and not to the inner label. A label that is not inside a
        // RecyclerView ends in a failed cast or a null parent.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Start.run(top, 1000);

        Object page = KwFragmentController.getInstance().getTopFragment();
        // If the check fails, the message prints whichever fragment is on top instead.
        assertTrue(String.valueOf(page), page instanceof WebPayFragment);
        WebView web = ((WebPayFragment) page).getView().findViewById(R.id.webView);
        // Only the prefix is compared, so any query the page adds to the URL does not affect the
        // result.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://vip1.music.example/vip/car/openvip.html"));

        // the page reports its payment finished through the bridge; the account is asked again
        KwJavaScriptInterfaceEx bridge = (KwJavaScriptInterfaceEx) shadowOf(web).getJavascriptInterface("KuwoInterface");
        bridge.jsCallNative("{\"action\":\"pay_finished\"}");
        Start.run(top, 2000);
        // The bridge records the finished payment, yet the account stays non-VIP, because the
        // server's billing never confirms it.
        assertTrue(bridge.isVipPayFinished());
        assertFalse(MusicChargeUtils.isVipUser());
    }

    @Test
    public void theActivityCentreOpensItsPageWithTheBridge() throws Exception {
        // the shield list's switch for the activity centre
        ConfMgr.setIntValue("ad", "CarActionHTML", 1, false);
        ViewPager pager = top.findViewById(R.id.vp_content);
        pager.setCurrentItem(MainFragment.PAGE_MINE);
        Start.run(top, 1000);
        View row = find(pager, "活动中心");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Start.run(top, 1000);

        Object page = KwFragmentController.getInstance().getTopFragment();
        // An exact class match, so a subclass of ActionH5Fragment would fail here.
        assertEquals(ActionH5Fragment.class, page.getClass());
        WebView web = ((ActionH5Fragment) page).getView().findViewById(R.id.webView);
        assertEquals("https://h5app.music.example/m/car/index.html", shadowOf(web).getLastLoadedUrl());

        // the page asks the app for a setting through the bridge, and gets it in its callback
        KwJavaScriptInterfaceEx bridge = (KwJavaScriptInterfaceEx) shadowOf(web).getJavascriptInterface("KuwoInterface");
        // Asks for ad/CarActionHTML with default "0" and names onConf as the callback; the
        // expected answer is the 1 set at the top of the test, not the default.
        bridge.jsCallNative("{\"action\":\"control_get_appconfig\",\"section\":\"ad\",\"key\":\"CarActionHTML\",\"defvalue\":\"0\",\"callback\":\"onConf\"}");
        Start.run(top, 300);
        assertEquals("javascript:onConf('1')", shadowOf(web).getLastLoadedUrl());
        // Puts the switch back to -1 so it does not stay on for the next test.
        ConfMgr.setIntValue("ad", "CarActionHTML", -1, false);
    }
}
