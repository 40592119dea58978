/*
 * Loads the program list for the FM content currently held by the play control and shows it in
 * IFmProgramView. Empty lists and failures map to the matching view states.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.quku.FmProgramOnlineExtra;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mvp.iview.IFmProgramView;
import cn.zenrevik.mvp.modle.FMContract.Callback;
import cn.zenrevik.mvp.modle.FMContract.IFmModle;
import cn.zenrevik.mvp.modle.FmModle;

import java.util.List;

public class FmProgramPresenter extends BasePresenter implements Callback {
    private IFmModle model = new FmModle();

    public void loadProgram() {
        // With no current FM content nothing is requested, so no loading or result callback
        // follows.
        FMContent content = ModMgr.getPlayControl().getCurrentFmContent();
        if (content != null) {
            FmProgramOnlineExtra extra = new FmProgramOnlineExtra(0L, "0", OnlineType.FM_PROGRAM);
            // The content's time value identifies the program request and is sent in the title4
            // field.
            extra.setTitle4(content.getTime());
            this.model.loadData(extra, this);
        }
    }

    @Override
    public void onLoading(OnlineType type) {
        if (getView() != null) {
            ((IFmProgramView) getView()).showLoading();
        }
    }

    @Override
    public void onSuccess(OnlineType type, List datas) {
        if (getView() != null) {
            ((IFmProgramView) getView()).hideLoading();
            // A null or empty list shows the same empty view as failure state 3.
            if (datas == null || datas.size() == 0) {
                ((IFmProgramView) getView()).showEmpty(type);
            } else {
                ((IFmProgramView) getView()).reFreshProgramList(datas);
            }
        }
    }

    @Override
    public void onFail(OnlineType type, int state, String msg) {
        // This is logged even when no view is attached.
        LogMgr.debug("fm", "load faild:" + state);
        if (getView() != null) {
            ((IFmProgramView) getView()).hideLoading();
            if (state == 3) {
                ((IFmProgramView) getView()).showEmpty(type);
            } else if (state == 2) {
                ((IFmProgramView) getView()).showNetError(type);
            } else {
                ((IFmProgramView) getView()).showServerError(type);
            }
        }
    }
}
