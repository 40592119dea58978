/*
 * Callbacks for the FM home screen: a list per OnlineType, an empty or error state, a loading
 * indicator, and toast messages.
 */
package cn.zenrevik.mvp.iview;

import cn.zenrevik.mod.quku.OnlineType;

import java.util.List;

public interface IFmHomeView extends IView {
    void refreshData(OnlineType type, List list);

    void showEmpty(OnlineType type);

    void showNetError(OnlineType type);

    void showServerError(OnlineType type);

    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
