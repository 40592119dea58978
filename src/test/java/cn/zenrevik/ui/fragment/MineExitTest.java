package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.MainService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab's exit item. Exit releases the app's modules for good, as its process ends, so it
 * runs in a class of its own (each test class has its own JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MineExitTest {

    @Test
    public void exitStopsTheServiceLetsThePlayerGoAndClosesTheScreen() throws Exception {
        Activity main = Steps.startApp();
        MineFragment mine = Steps.openMineTab(main);
        MainService service = MainService.getInstance();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusListener());

        for (int i = 0; i < mine.adapter.getItemCount(); i++) {
            if ("退出".equals(mine.adapter.getItem(i).getName())) {
                Steps.tapRow((RecyclerView) mine.getView().findViewById(R.id.rv_content), i);
            }
        }
        assertTrue(main.isFinishing());
        assertEquals(MainService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // the system then destroys the stopped service
        service.onDestroy();

        assertFalse(MainService.isReady());
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
