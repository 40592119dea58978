/*
 * Launches the app in a 1280 by 720 dp landscape configuration through Start.launch and Start.run,
 * then checks where each entry intent leads. Start.run lets the app run for up to 8000 ms and
 * gives back the activity on top. The launcher intent reaches MainActivity, with MainFragment on
 * top of KwFragmentController and a five-tab pager. The search and skin buttons push their own
 * fragments. STARTAPP with a wrong kuwo_key finishes the first activity and starts nothing, while
 * STARTAPP with no extras goes on to MainActivity.
 */
package cn.zenrevik.kwmusiccar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MainFragment;
import cn.zenrevik.ui.fragment.SkinPickerFragment;
import cn.zenrevik.ui.fragment.search.SearchFragment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStartTest {
    private static final String STARTAPP = "cn.zenrevik.kwmusicauto.action.STARTAPP";

    /**
     * Every intent is bound to the app's own package so it resolves only to the app's activities.
     */
    private Intent intent(String action) {
        return new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launcherReachesTheMainScreenWithFiveTabs() throws Exception {
        Activity top = Start.run(Start.launch(intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get(), 8000);

        assertTrue(top instanceof MainActivity);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof MainFragment);
        ViewPager pager = top.findViewById(R.id.vp_content);
        assertEquals(5, pager.getAdapter().getCount());
        // Moving the pager to the mine page must mark that tab's item as selected.
        pager.setCurrentItem(MainFragment.PAGE_MINE);
        assertTrue(top.findViewById(R.id.tv_item_mine).isSelected());
    }

    @Test
    public void topButtonsOpenSearchAndSkins() throws Exception {
        Activity top = Start.run(Start.launch(intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get(), 8000);

        top.findViewById(R.id.iv_search).performClick();
        // Runs a second of the main looper's posted work so the fragment change is applied before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SearchFragment);

        // Going back must succeed here, so the skin button is touched on the main page rather than
        // on search.
        assertTrue(KwFragmentController.getInstance().back());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        top.findViewById(R.id.iv_top_skin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SkinPickerFragment);
    }

    @Test
    public void startAppWithAWrongKeyIsRefused() throws Exception {
        // Not passed to Start.run: the check is made on the first activity itself, which must
        // finish without starting a next one.
        Activity welcome = Start.launch(intent(STARTAPP).putExtra("kuwo_key", "wrong")).get();

        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void startAppWithoutExtrasGoesOn() throws Exception {
        Activity top = Start.run(Start.launch(intent(STARTAPP)).get(), 8000);

        assertTrue(top instanceof MainActivity);
    }
}
