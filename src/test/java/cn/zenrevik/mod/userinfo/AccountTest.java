/*
 * Signs in and out through the app's own screens against a StubServer reached through the http
 * proxy properties, and checks the user module, the sync of user lists with the server's cloud,
 * VIP state, a saved session and bought songs. setUp starts the server and launches the app for
 * each test, and tearDown forces a logout, clears the proxy properties and stops the server,
 * because ModMgr's modules and the system properties carry over between tests. Helpers open the
 * sign-in dialog, fill and submit it, or tap a row of the Mine tab, and each ends with Start.run
 * so the queued work and server replies are handled before the assertions.
 */
package cn.zenrevik.mod.userinfo;

import static cn.zenrevik.kwmusiccar.Start.find;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.list.MusicListInner;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.mod.vipnew.ConsumptionQueryUtil;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.fragment.MainFragment;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;
import example.music.server.CloudEndpoints;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Signing in and out from the app's start, against the stand-in server's sign-in (the account
 * driver01 of stubs/server/catalog.txt), which each test starts on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AccountTest {
    /**
     * Started per test; tests change its accounts and read its cloud and accounts parts back to
     * see what the app sent.
     */
    private StubServer server;
    /**
     * The activity last returned by Start.run; helpers find views in it and run it after each
     * action, and it is reassigned when a test starts the app again.
     */
    private Activity top;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        top = start();
    }

    @After
    public void tearDown() throws Exception {
        // the app's classes outlive the test: leave nobody signed in for the next one
        ModMgr.getUserInfoMgr().logoutForced();
        // Gives the forced logout time to finish before the proxy is cleared and the server
        // stopped.
        Start.run(top, 500);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Launches the app as the home screen would, with a launcher intent limited to this package,
     * and runs it up to 8000 ms so start-up settles.
     */
    private static Activity start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Start.run(Start.launch(launcher).get(), 8000);
    }

    /** Taps the Mine tab's row that shows text. */
    private void tapMine(String text) throws Exception {
        ViewPager pager = top.findViewById(R.id.vp_content);
        // The Mine page is selected first so its rows exist in the pager before the text is
        // searched.
        pager.setCurrentItem(MainFragment.PAGE_MINE);
        Start.run(top, 1000);
        View row = find(pager, text);
        // Walks up from the matched text view to the RecyclerView's direct child, the row view
        // that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Start.run(top, 500);
    }

    private Fragment accountDialog() throws Exception {
        DialogFragmentUtils.showLoginDialog((FragmentActivity) top);
        Start.run(top, 500);
        // The tag must match the one showLoginDialog uses; signInWithAccountAndPassword looks up
        // the same tag to see that the dialog closed.
        return (Fragment) ((FragmentActivity) top).getSupportFragmentManager().findFragmentByTag("LoginDialog");
    }

    private void submit(Fragment dialog, String name, String password) throws Exception {
        View v = dialog.getView();
        ((EditText) v.findViewById(R.id.et_username)).setText(name);
        ((EditText) v.findViewById(R.id.et_password)).setText(password);
        v.findViewById(R.id.btn_login).performClick();
        // 2000 ms covers the sign-in request to the server and the handling of its reply.
        Start.run(top, 2000);
    }

    @Test
    public void signInWithAccountAndPassword() throws Exception {
        Fragment dialog = accountDialog();
        submit(dialog, "driver01", "road2024");

        assertTrue(UserInfoHelper.isLogin());
        // 9001 is the uid the server gives this account; the server's cloud and accounts parts are
        // keyed by it as a string.
        assertEquals(9001, ModMgr.getUserInfoMgr().getUid());
        assertEquals("Road Runner", ModMgr.getUserInfoMgr().getNickName());
        // A successful sign-in removes the dialog, so the tag no longer finds it.
        assertNull(((FragmentActivity) top).getSupportFragmentManager().findFragmentByTag("LoginDialog"));
    }

    @Test
    public void signingInSyncsTheUsersListsWithTheCloud() throws Exception {
        IListMgr lists = ModMgr.getListMgr();
        // The list and its song are made while signed out, so at sign-in they are local changes
        // the sync must push up.
        lists.insertList(ListType.LIST_USER_CREATE, "Road trip");
        Music song = new Music();
        song.rid = 1002;
        song.name = "Glass River";
        lists.addMusic("Road trip", song);
        Start.run(top, 1000);

        submit(accountDialog(), "driver01", "road2024");

        // up: the new list is on the server now, with its song, and keeps the pid it was given
        CloudEndpoints.CloudList up = server.cloud.of("9001").get(1);
        assertEquals("Road trip", up.name);
        assertEquals(Arrays.asList("1002"), up.rids);
        // The local list holds the pid the server gave the uploaded list.
        assertEquals(up.pid, ((MusicListInner) lists.getList("Road trip")).getPid());
        // down: the list the user has on the server comes in with its songs
        MusicList weekend = lists.getList("Weekend Trip");
        assertEquals(3, weekend.size());
        assertEquals("Sunrise Lane", weekend.get(0).name);
        // a pay song whose name holds "pay" keeps its own pay flag
        assertEquals("Repay", weekend.get(2).name);
        assertEquals(1, weekend.get(2).payFlag);
        assertEquals(7101, ((MusicListInner) weekend).getPid());

        // a song added to a synced list and a deleted list reach the server at the next sign-in
        lists.addMusic("Road trip", TestLists.song(1004, "Neon Rain", "Mara Velt"));
        lists.removeList("Weekend Trip");
        // A normal logout followed by a second sign-in with the same account drives the next sync.
        ModMgr.getUserInfoMgr().logout();
        Start.run(top, 1000);
        submit(accountDialog(), "driver01", "road2024");
        // The deleted list is gone from the server, leaving one list whose rids hold both songs in
        // the order they were added.
        assertEquals(1, server.cloud.of("9001").size());
        assertEquals(Arrays.asList("1002", "1004"), server.cloud.of("9001").get(0).rids);
        // The deleted list stays gone locally after the sync brings the server's lists down again.
        assertNull(lists.getList("Weekend Trip"));
    }

    @Test
    public void aVipAccountsStateHoldsWhileSignedIn() throws Exception {
        // VIP is granted before sign-in so the account is a VIP from the moment it signs in.
        server.accounts.grantVip("9001");
        submit(accountDialog(), "driver01", "road2024");
        assertTrue(MusicChargeUtils.isVipUser());
        assertTrue(MusicChargeUtils.isCarVip());
        assertEquals("Road Runner", ModMgr.getUserInfoMgr().buildUserPageInfo().getNickname());

        ModMgr.getUserInfoMgr().logout();
        Start.run(top, 1000);
        // After logout the VIP check no longer holds.
        assertFalse(MusicChargeUtils.isVipUser());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Fragment dialog = accountDialog();
        submit(dialog, "driver01", "wrong-pass");

        assertFalse(UserInfoHelper.isLogin());
        // The toast shows the text the server's refusal carries.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused sign-in leaves the dialog in place for another try.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void signInWithPhoneAndSmsCodeFromTheMineTab() throws Exception {
        // While signed out the login row opens the phone sign-in dialog, which ShadowDialog then
        // hands back.
        tapMine("登录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800000001");
        dialog.findViewById(R.id.btn_get_code).performClick();
        Start.run(top, 2000);
        assertEquals("我们已经发送了验证码短信到你的手机", ShadowToast.getTextOfLatestToast());

        ((CheckBox) dialog.findViewById(R.id.cb_accept)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_code)).setText("13579");
        // The server refuses code 13579 and accepts 24680 for this phone; the same dialog is
        // reused for the second try.
        dialog.findViewById(R.id.btn_login).performClick();
        Start.run(top, 2000);
        assertFalse(UserInfoHelper.isLogin());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_code)).setText("24680");
        dialog.findViewById(R.id.btn_login).performClick();
        Start.run(top, 2000);
        assertTrue(UserInfoHelper.isLogin());
        assertEquals(UserInfo.TYPE_MOBILE, ModMgr.getUserInfoMgr().getUserInfo().getLoginType());
        // The dialog closes only on the accepted code; after the refused one the user stays signed
        // out.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signOutSendsTheUserThatWasSignedIn() throws Exception {
        submit(accountDialog(), "driver01", "road2024");
        assertTrue(UserInfoHelper.isLogin());

        // the Mine tab's login row asks to sign out while signed in
        tapMine("登录");
        // btn_positive confirms the sign-out question the row opens while signed in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Start.run(top, 2000);

        assertFalse(UserInfoHelper.isLogin());
        // The server records the uid of the last logout call, showing the app sent the user that
        // was signed in.
        assertEquals("9001", server.accounts.getLastLogoutUid());
    }

    @Test
    public void aNewStartSignsInAgainWithTheSavedSession() throws Exception {
        submit(accountDialog(), "driver01", "road2024");
        String sid = ModMgr.getUserInfoMgr().getSessionId();
        // The session id is stored under login_sid in the config's "" section; the restart below
        // expects it to be used.
        assertEquals(sid, ConfMgr.getStringValue("", "login_sid", ""));

        // a new process: the user module starts again from what was saved
        ModMgr.getUserInfoMgr().release();
        java.lang.reflect.Field f = ModMgr.class.getDeclaredField("userInfoMgr");
        f.setAccessible(true);
        f.set(null, null);
        // The new start replaces top, so tearDown runs the restarted activity.
        top = start();
        Start.run(top, 2000);

        assertTrue(UserInfoHelper.isLogin());
        assertEquals(9001, ModMgr.getUserInfoMgr().getUid());
    }

    @Test
    public void theBoughtSongsLoadAfterSignInAndFromTheCacheWhenBillingIsOutOfReach() throws Exception {
        ConsumptionQueryUtil consumption = ConsumptionQueryUtil.getInstance();
        Start.run(top, 500);
        // Before any purchase is marked, song 1010 reads as not bought.
        assertFalse(consumption.isConsumed(1010));

        // only the test's own call makes billing know a purchase (under the VIP card id the query sends)
        server.accounts.markBought(DeviceUtils.VIPID, "1010");
        submit(accountDialog(), "driver01", "road2024");
        assertTrue(consumption.isConsumed(1010));
        ModMgr.getUserInfoMgr().logout();
        Start.run(top, 1000);
        // Logout empties the bought set, so 1010 reads as not bought again.
        assertFalse(consumption.isConsumed(1010));

        // with billing out of reach, what the last query saved comes back from the cache
        server.stop();
        consumption.reload();
        Start.run(top, 1000);
        assertTrue(consumption.isConsumed(1010));
    }
}
