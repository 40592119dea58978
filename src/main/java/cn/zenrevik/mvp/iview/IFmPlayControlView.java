package cn.zenrevik.mvp.iview;

/**
 * The FM now-playing screen as FmPlayerPresenter drives it: collect state and toasts.
 */
public interface IFmPlayControlView extends IView {
    void onCheckCollectStateSuccess(String fmId, boolean isCollected);

    void onCheckCollectStateFail();

    void onCollectSuccess(String fmId);

    void onCollectFail();

    void onCancelCollectSuccess(String fmId);

    void onCancelCollectFail();

    void showToast(String content);
}
