package cn.zenrevik.kwmusiccar;

import cn.zenrevik.core.observers.ext.AppObserver;

/**
 * Marks the splash screen's wait for the start as over when the app's start is done.
 */
public class WelcomeAppObserver extends AppObserver {
    private final WelcomeActivity activity;

    public WelcomeAppObserver(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void IAppObserver_InitFinished() {
        WelcomeActivity.initFinished = true;
    }
}
