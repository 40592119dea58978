/*
 * Drives the now-playing screen of an app started by PlayFixtures and checks each tap against the
 * shared play control that ModMgr hands out. The first test starts a three-song list at its first
 * song. It then uses the list rows, the previous button, the mode button and the seek bar in turn,
 * and each step builds on the index the one before left. The second test starts a two-song list
 * and taps the like button twice, checking the favourites list and the button text. Every action
 * is followed by PlayFixtures.idle, so work the app posts has run before the assertions read
 * state.
 */
package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.kwmusiccar.PlayFixtures;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The now-playing screen: its list, its buttons and its seek bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class NowPlayingFrgTest {

    @Test
    public void theNowPlayingScreenPlaysFromItsListButtonsAndSeekBar() throws Exception {
        Activity main = PlayFixtures.startApp();
        MusicList list = PlayFixtures.list("now", PlayFixtures.song("a", 60000),
                PlayFixtures.song("b", 60000), PlayFixtures.song("c", 60000));
        // Mode 2 is set before playing so that the mode tap further down has a known start: one
        // tap moves it from 2 to 3.
        ModMgr.getPlayControl().setPlayMode(2);
        ModMgr.getPlayControl().playMusicListAt(list, 0);
        PlayFixtures.idle(500);
        main.findViewById(R.id.to_now_playing).performClick();
        PlayFixtures.idle(500);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof NowPlayingFrg);
        View page = KwFragmentController.getInstance().getTopFragment().getView();

        BaseKuwoAdapter rows = (BaseKuwoAdapter) ((RecyclerView) page.findViewById(R.id.rv_playlist)).getAdapter();
        assertEquals(3, rows.getItemCount());
        // Calls the adapter's click listener directly with position 2, the third song "c", so the
        // play control should move to index 2.
        rows.getOnItemClickListener().onItemClick(rows, 2);
        PlayFixtures.idle(500);
        assertEquals(2, ModMgr.getPlayControl().getCurrentIndex());

        // Previous from index 2 lands on 1, and playback must still be running, not paused.
        page.findViewById(R.id.iv_pre).performClick();
        PlayFixtures.idle(500);
        assertEquals(1, ModMgr.getPlayControl().getCurrentIndex());
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());

        page.findViewById(R.id.iv_mode).performClick();
        PlayFixtures.idle(500);
        // The mode button advances the mode set at 2 to 3, read back through getPlayIndex.
        assertEquals(3, ModMgr.getPlayControl().getPlayIndex());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent mode = null;
        // Keeps the last matching broadcast, so the latest mode change is checked; if none was
        // sent, mode stays null and the test fails at the next check.
        for (Intent intent : sent) {
            if (KwCarPlay.ACTION_PLAYER_MODE.equals(intent.getAction())) {
                mode = intent;
            }
        }
        assertEquals(3, mode.getIntExtra("mode", -1));

        SeekBar seek = page.findViewById(R.id.seekbar_play_progress);
        // Max and progress are set by hand, then the listener's drag-end callback is invoked as if
        // the user let go halfway: 30000 of 60000 ms, so the position should reach at least 30000.
        seek.setMax(60000);
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        PlayFixtures.idle(300);
        assertTrue(ModMgr.getPlayControl().getCurrentPosition() >= 30000);
    }

    @Test
    public void theLikeButtonFavouritesAndUnfavouritesThePlayingSong() throws Exception {
        Activity main = PlayFixtures.startApp();
        MusicList list = PlayFixtures.list("liked", PlayFixtures.song("a", 60000), PlayFixtures.song("b", 60000));
        // Starts at index 1, song "b", which is the song the like button acts on.
        ModMgr.getPlayControl().playMusicListAt(list, 1);
        PlayFixtures.idle(500);
        main.findViewById(R.id.to_now_playing).performClick();
        PlayFixtures.idle(500);
        TextView like = KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.iv_like);
        MusicList favourites = ModMgr.getListMgr().getList(ListType.LIST_MY_FAVORITE.getKey());
        // The size is taken before the tap, so the check holds whatever favourites the list
        // already holds.
        int before = favourites.size();

        like.performClick();
        PlayFixtures.idle(600);
        assertEquals(before + 1, favourites.size());
        assertTrue(favourites.indexOfSong(ModMgr.getPlayControl().getCurrentMusic()) >= 0);
        // A liked song switches the button text to the playing_loveing string; unliking switches
        // it back to playing_love.
        assertEquals(main.getString(R.string.playing_loveing), like.getText().toString());

        like.performClick();
        PlayFixtures.idle(600);
        // A second tap removes the same song again.
        assertFalse(favourites.indexOfSong(ModMgr.getPlayControl().getCurrentMusic()) >= 0);
        assertEquals(main.getString(R.string.playing_love), like.getText().toString());
    }
}
