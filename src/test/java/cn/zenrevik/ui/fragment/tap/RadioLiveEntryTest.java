package cn.zenrevik.ui.fragment.tap;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineRadioLiveParser;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.home.fragment.AudioLiveMainFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MainFragment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RadioLiveEntryTest {
    /** One room of the live list, as the radio list answer carries it. */
    private static final String LIVE_LIST = "{\"msg\":{\"radioList\":[{\"id\":3021,\"logo\":\"http://img.example/l.png\","
            + "\"onlinecnt\":12,\"audiotopic\":\"Night%20talk\",\"name\":\"Ann\",\"artpic\":\"http://img.example/a.png\","
            + "\"livestatus\":\"2\",\"ownerid\":\"88\"}]}}";
    private Activity live;

    /** Closes the show screen, so the next start of the app does not return to it. */
    @After
    public void tearDown() {
        if (live != null) {
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.callActivityOnPause(live);
            instrumentation.callActivityOnStop(live);
            instrumentation.callActivityOnDestroy(live);
        }
    }

    @Test
    public void liveListShowsItsRoomsAndItsTitleOpensTheLiveHome() throws Exception {
        Activity top = Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
        ((ViewPager) top.findViewById(R.id.vp_content)).setCurrentItem(MainFragment.PAGE_RADIO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RadioFragment radio = null;
        for (Fragment f : KwFragmentController.getInstance().getTopFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof RadioFragment) {
                radio = (RadioFragment) f;
            }
        }
        OnlineRootInfo root = OnlineRadioLiveParser.parseRadioLiveRootInfo(LIVE_LIST);
        radio.onTabDataLoaded(0, root.getSection().getItems());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View list = radio.getView().findViewById(R.id.tab_container1);
        assertEquals("Night talk", ((TextView) list.findViewById(R.id.tv_title_radiolive)).getText().toString());
        assertEquals("Ann", ((TextView) list.findViewById(R.id.tv_singer_radiolive)).getText().toString());

        radio.getView().findViewById(R.id.tv_tab_title1).performClick();
        live = Start.run(top, 3000);

        assertTrue(live instanceof MainActivity);
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AudioLiveMainFragment);
        // no server answers here: the home shows its state row instead of rooms
        TextView tip = live.findViewById(R.id.top_text_tip);
        assertTrue(tip.isShown());
    }
}
