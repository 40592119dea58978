package cn.zenrevik.ui.fragment;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sound effect pages, from the mine tab's "音效" item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SoundEffectSettingTest {

    private static RecyclerView openSoundEffects() throws Exception {
        MineFragment mine = Steps.openMineTab(Steps.startApp());
        RecyclerView rv = mine.getView().findViewById(R.id.rv_content);
        for (int i = 0; i < mine.adapter.getItemCount(); i++) {
            KuwoLocalAdapter.KuwoLocalItem item = mine.adapter.getItem(i);
            if ("音效".equals(item.getName())) {
                Steps.tapRow(rv, i);
                break;
            }
        }
        BaseKuwoFragment top = KwFragmentController.getInstance().getTopFragment();
        assertTrue(top instanceof SoundEffectSettingHomeFragment);
        return top.getView().findViewById(R.id.rv_content);
    }

    private static View openCarEffect() throws Exception {
        Steps.tapRow(openSoundEffects(), 3);
        Steps.idle(1000);
        BaseKuwoFragment top = KwFragmentController.getInstance().getTopFragment();
        assertTrue(top instanceof CarEffectSettingDetailFragment);
        return top.getView();
    }

    @Test
    public void bassChosenIsTheEffectOfThePlayer() throws Exception {
        Steps.tapRow(openSoundEffects(), 2);

        assertEquals(2, ModMgr.getAudioEffectMgr().getEffectType());
    }

    @Test
    public void carEffectPageListsTheBrandGroupsWithNoCarSet() throws Exception {
        View page = openCarEffect();

        RecyclerView groups = page.findViewById(R.id.rv_content);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_un_set).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_had_set).getVisibility());
    }

    @Test
    public void choosingACarWithoutVipAsksForVipAndSetsNothing() throws Exception {
        View page = openCarEffect();
        RecyclerView groups = page.findViewById(R.id.rv_content);
        RecyclerView brands = Steps.row(groups, 0).findViewById(R.id.brandListView);

        Steps.tapRow(brands, 0);
        Dialog models = ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) models.findViewById(R.id.rc_content)).getAdapter().getItemCount());
        models.findViewById(R.id.btn_positive).performClick();
        Steps.idle(200);

        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals("提 示", title.getText().toString());
        assertEquals("", ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", ""));
    }

    @Test
    public void switchingTheCarEffectOnWithoutVipAsksForVipAndStaysOff() throws Exception {
        View page = openCarEffect();
        View effectSwitch = page.findViewById(R.id.btn_effect_switch);

        effectSwitch.performClick();
        Steps.idle(200);

        assertFalse(effectSwitch.isSelected());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals("提 示", title.getText().toString());
    }
}
