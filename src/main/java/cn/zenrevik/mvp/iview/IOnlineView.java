package cn.zenrevik.mvp.iview;

/**
 * A view fed by OnlinePresenter. failCode: 2 network unavailable, 3 no data, 4 request failed,
 * 5 Wi-Fi only.
 */
public interface IOnlineView<T> extends IView {
    void loading();

    void success(T data);

    void fail(int failCode);
}
