package cn.zenrevik.kwmusiccar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.zenrevik.base.permission.Permission;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mvp.presenter.MainPresenter;
import cn.zenrevik.show.live.activities.KwFragmentActivity;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.PlayController;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MainFragment;

/**
 * The main screen: MainFragment and the pages opened over it in the content container, the play
 * bar at the bottom.
 */
public class MainActivity extends KwFragmentActivity {
    private static MainActivity instance;
    public PlayController playController;
    private MainPresenter mainPresenter;
    private View background;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the splash screen's init has run: the splash screen comes first.
        if (WelcomeActivity.needWaitInit(this)) {
            finish();
            return;
        }
        instance = this;
        setFullscreen(DeviceUtils.isFullScreen());
        setContentView(DeviceUtils.isVertical() ? R.layout.activity_main_vertical : R.layout.activity_main);
        background = findViewById(R.id.iv_bg_1);
        KwFragmentController.getInstance().init(this, R.id.layout_fragment_container, R.id.layout_fullscreen_container);
        KwFragmentController.getInstance().showFragment(MainFragment.class.getName(), MainFragment.class, null);
        playController = new PlayController(this);
        // Storage and USB changes rescan the local songs; the first scan runs now.
        mainPresenter = new MainPresenter();
        mainPresenter.registerScanReceiver(this);
        SDCardUtils.getScanRoot(null);
        SDCardUtils.isGetScanRoot = true;
        ModMgr.getLocalMgr().scanMusic();
    }

    /**
     * A song list sent by another app plays, as does the last song on PLAY_MUSIC; another app's
     * search opens the search page, and its results when a keyword comes with it; the link of a
     * splash ad that was tapped opens as a web page.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if ("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC".equals(intent.getAction()) && intent.getExtras() != null) {
            KwCarPlay.playMusicList(intent.getExtras());
        } else if ("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC".equals(intent.getAction())) {
            // the car asks for music: what played last goes on where it was
            ModMgr.getPlayControl().play();
        }
        if ("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC".equals(intent.getAction())) {
            JumpUtils.jumpToSearch(SourceType.CAR_5_0);
            String keyword = intent.getStringExtra("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                JumpUtils.jumpToSearchResult(keyword, null);
            }
        }
        // a push message that was tapped opens its song list
        if (intent.getExtras() != null) {
            JumpUtils.jumpToPushSonglist(intent.getExtras());
        }
        String url = intent.getStringExtra(WelcomeActivity.WEB_URL);
        if (!TextUtils.isEmpty(url)) {
            intent.removeExtra(WelcomeActivity.WEB_URL);
            showWeb(url);
        }
    }

    public void showWeb(String url) {
        JumpUtils.JumpToWebViewPayFragmentBase(url, null, false, null, null, null);
    }

    /** The full screen background, shown behind the lyric screen. */
    public void showBackground() {
        background.setVisibility(View.VISIBLE);
    }

    public void hideBackground() {
        background.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The back key closes the page on top; on the main page the app goes to the background.
        if (!KwFragmentController.getInstance().back()) {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.setMainActivityShowing(true);
        KwFragmentController.getInstance().onActivityResumse();
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.setMainActivityShowing(false);
        KwFragmentController.getInstance().onActivityPuase();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permission.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            if (playController != null) {
                playController.release();
            }
            KwFragmentController.getInstance().release();
            mainPresenter.unregisterScanReceiver(this);
            mainPresenter.clear();
            instance = null;
        }
    }
}
