package cn.zenrevik.ui;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

/**
 * Shows one of the loading, empty, network error and server error states in the state views of a
 * page (layout_state with pb_state_loading and tv_state_tip, plus the layout_loading_more footer).
 * A click on an error or empty state is passed to the OnScreenClickListener, which retries.
 */
public class StateUtils {

    private View stateLayout;
    private View loadingView;
    private TextView tipView;
    private View loadingMoreView;
    private OnScreenClickListener listener;

    public StateUtils(View view, OnScreenClickListener listener) {
        this.listener = listener;
        stateLayout = view.findViewById(R.id.layout_state);
        loadingView = view.findViewById(R.id.pb_state_loading);
        tipView = (TextView) view.findViewById(R.id.tv_state_tip);
        loadingMoreView = view.findViewById(R.id.layout_loading_more);
        if (stateLayout != null) {
            stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a failed or empty state retries; a click while loading is ignored.
                    if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (StateUtils.this.listener != null) {
                        StateUtils.this.listener.onScreenClick();
                    }
                }
            });
        }
        hideStateView();
        hideLoadingMore();
    }

    public void showLoading() {
        show(true, null);
    }

    public void showEmpty() {
        show(false, "暂无数据，点击屏幕重试");
    }

    public void showNetError() {
        show(false, "网络连接失败，点击屏幕重试");
    }

    public void showServerError() {
        show(false, "服务器开小差了，点击屏幕重试");
    }

    public void hideStateView() {
        setVisible(stateLayout, false);
    }

    public void showLoadingMore() {
        setVisible(loadingMoreView, true);
    }

    public void hideLoadingMore() {
        setVisible(loadingMoreView, false);
    }

    private void show(boolean loading, String tip) {
        setVisible(stateLayout, true);
        setVisible(loadingView, loading);
        if (tipView != null) {
            tipView.setText(loading ? "正在加载..." : tip);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnScreenClickListener {
        void onScreenClick();
    }
}
