/*
 * Checks two fallbacks of SkinMgr: a saved skin path that no longer exists leaves it on the
 * default skin, and a pack that parses but can't be loaded leaves getSkinColor returning the app's
 * own resource colour.
 */
package cn.zenrevik.mod.skin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.kwmusiccas.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Skin packs that can't be read leave the app's own skin (its resources) in use.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinMgrTest {

    @Test
    public void aKeptSkinThatIsNoLongerThereFallsBackToTheDefault() {
        ConfMgr.setStringValue("skin", "key_skin_path", "gone_skin", false);

        SkinMgr.getInstance().init(RuntimeEnvironment.getApplication());

        // Type 1 is what getCurrentSkin reports once the missing "gone_skin" path has been dropped
        // for the default.
        assertEquals(1, SkinMgr.getInstance().getCurrentSkin().getType());
    }

    @Test
    public void anUnreadablePackKeepsTheAppsColours() {
        // Text that is not a JSON object makes parseSkinPack return null.
        assertNull(SkinParser.parseSkinPack("skinName: broken"));
        SkinMgr.getInstance().init(RuntimeEnvironment.getApplication());
        // Read after init and before the broken pack is set, so it is the colour the app's
        // resources give.
        int appColour = RuntimeEnvironment.getApplication().getResources().getColor(R.color.text_color);

        // Unlike the line above this parses into a pack; its file can't be read, so the colour
        // asserted below must still be the app's.
        SkinPack pack = SkinParser.parseSkinPack("{'skinName':'坏皮肤','skinPath':'broken','skinFile':'broken.apk'}");
        SkinMgr.getInstance().setCurrentSkin(pack);

        assertEquals(appColour, SkinMgr.getInstance().getSkinColor(R.color.text_color));
    }
}
