/*
 * Handles collecting, uncollecting and checking the collect state of FM content through FmModle.
 * Each request is keyed by the content's getTime value, and the model's operation callbacks become
 * view calls or toasts.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mvp.iview.IFmPlayControlView;
import cn.zenrevik.mvp.modle.FMContract.IFmModle;
import cn.zenrevik.mvp.modle.FMContract.OperateCallBack;
import cn.zenrevik.mvp.modle.FmModle;
import cn.zenrevik.ui.dialog.DialogUtils;

public class FmPlayerPresenter extends BasePresenter implements OperateCallBack {
    private final String tag = "FmPlayerPresenter";
    private IFmModle model = new FmModle();

    public void collect(FMContent content) {
        if (content != null) {
            // Logged-out users get the login dialog and a toast instead, but only while a view is
            // attached.
            if (UserInfoHelper.isLogin()) {
                this.model.collect(content.getTime(), this);
            } else if (getView() != null) {
                DialogUtils.showLoginDialog(MainActivity.getInstance());
                ((IFmPlayControlView) getView()).showToast("登录就可以收藏了~");
            }
        }
    }

    public void cancelCollect(FMContent content) {
        if (content != null) {
            // Unlike collect and checkCollectState, this makes no login check.
            this.model.cancelCollect(content.getTime(), this);
        }
    }

    public void checkCollectState(FMContent content) {
        // When the user is logged out the check is skipped silently, so the view receives no state
        // callback.
        if (content != null && UserInfoHelper.isLogin()) {
            this.model.checkCollect(content.getTime(), this);
        }
    }

    @Override
    public void onSuccess(int operateType, boolean success, String msgInfo) {
        if (getView() != null) {
            // operateType 1 goes to the collect callbacks, 4 to the cancel-collect callbacks and 3
            // to the state check, which receives the success flag as its state. Other values are
            // ignored.
            if (operateType == 1) {
                if (success) {
                    ((IFmPlayControlView) getView()).onCollectSuccess(msgInfo);
                } else {
                    ((IFmPlayControlView) getView()).onCollectFail();
                }
            } else if (operateType == 4) {
                if (success) {
                    ((IFmPlayControlView) getView()).onCancelCollectSuccess(msgInfo);
                } else {
                    ((IFmPlayControlView) getView()).onCancelCollectFail();
                }
            } else if (operateType == 3) {
                ((IFmPlayControlView) getView()).onCheckCollectStateSuccess(msgInfo, success);
            }
        }
    }

    @Override
    public void onFail(int operateType, int state, String msg) {
        if (getView() != null) {
            // For collect and cancel-collect, state 2 gives the network toast and any other state
            // gives a retry toast. A failed state check is only logged.
            if (operateType == 1) {
                if (state == 2) {
                    ((IFmPlayControlView) getView()).showToast("网络异常");
                } else {
                    ((IFmPlayControlView) getView()).showToast("收藏失败，请重试");
                }
            } else if (operateType == 4) {
                if (state == 2) {
                    ((IFmPlayControlView) getView()).showToast("网络异常");
                } else {
                    ((IFmPlayControlView) getView()).showToast("取消收藏失败，请重试");
                }
            } else if (operateType == 3) {
                LogMgr.debug("FmPlayerPresenter", "check collect state faild:" + state);
            }
        }
    }
}
