package cn.zenrevik.kwmusiccar;

/**
 * Goes on with the splash screen's start once the app's own start has run.
 */
public class AppInitCallback {
    private final WelcomeActivity activity;

    public AppInitCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onAppInit() {
        activity.initOnCreate();
    }
}
