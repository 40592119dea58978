package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MyMusicTest {

    static Activity start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Start.run(Start.launch(intent).get(), 8000);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void explore() throws Exception {
        Activity top = start();
        ViewPager pager = top.findViewById(R.id.vp_content);
        pager.setCurrentItem(MainFragment.PAGE_MINE);
        idle();
        MainFragment main = (MainFragment) KwFragmentController.getInstance().getTopFragment();
        MineFragment mine = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
        KuwoLocalAdapter adapter = mine.adapter;
        for (int i = 0; i < adapter.getItemCount(); i++) System.out.println("TILE " + i + " " + adapter.getItem(i).getType() + " " + adapter.getItem(i).getName());
        RecyclerView rv = mine.getView().findViewById(R.id.rv_content);
        rv.measure(1280, 600); rv.layout(0,0,1280,600);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(2);
        System.out.println("holder " + h);
        h.itemView.performClick();
        idle();
        System.out.println("TOP " + KwFragmentController.getInstance().getTopFragment());
        Fragment host = KwFragmentController.getInstance().getTopFragment();
        System.out.println("CHILDREN " + host.getChildFragmentManager().getFragments());
    }
}
