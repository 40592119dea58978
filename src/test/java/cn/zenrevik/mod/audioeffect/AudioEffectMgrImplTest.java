/*
 * Renames one equaliser preset in the saved JSON through one AudioEffectMgrImpl, then has a second
 * instance init and save, and checks that the new name survives.
 */
package cn.zenrevik.mod.audioeffect;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The equaliser presets are written to their data file and loaded back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioEffectMgrImplTest {

    @Test
    public void savedPresetsAreLoadedBack() {
        // External storage is marked mounted before either instance runs init.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AudioEffectMgrImpl first = new AudioEffectMgrImpl();
        first.init();
        String saved = first.readSavedEqualizers();
        // If the saved text lacks this exact fragment, the replace changes nothing and the final
        // assertion fails.
        first.saveEqualizerJson(saved.replace("'showName':'摇滚'", "'showName':'我的摇滚'"));

        AudioEffectMgrImpl next = new AudioEffectMgrImpl();
        next.init();
        next.saveEqualizers();

        assertTrue(next.readSavedEqualizers().contains("'showName':'我的摇滚'"));
    }
}
