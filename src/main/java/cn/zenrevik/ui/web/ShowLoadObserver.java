package cn.zenrevik.ui.web;

/**
 * Shows or hides the loading view of a web page on request of its JavaScript.
 */
public interface ShowLoadObserver {
    void showLoad();

    void cancelLoad();
}
