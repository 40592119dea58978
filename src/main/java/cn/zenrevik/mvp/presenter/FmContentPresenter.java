/*
 * Loads FM content lists through FmModle and forwards the model's loading, success and failure
 * callbacks to the attached IFmContentView.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.quku.FmContentOnlineExtral;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mvp.iview.IFmContentView;
import cn.zenrevik.mvp.modle.FMContract.Callback;
import cn.zenrevik.mvp.modle.FMContract.IFmModle;
import cn.zenrevik.mvp.modle.FmModle;

import java.util.List;

public class FmContentPresenter extends BasePresenter implements Callback {
    private IFmModle model = new FmModle();

    public void loadContent(int contentId, OnlineType type, int section) {
        // A null type loads nothing and triggers no callback.
        if (type != null) {
            FmContentOnlineExtral extral = new FmContentOnlineExtral(0L, "0", type);
            // The section travels in the status field of the request.
            extral.setStatus(section);
            // Collected-content requests also carry the user's uid and session id, with contentId
            // passed in the count2 field.
            if (type == OnlineType.FM_COLLECT_CONTENT) {
                extral.setTitle3("");
                extral.setUid(ModMgr.getUserInfoMgr().getUid());
                extral.setSid(ModMgr.getUserInfoMgr().getSessionId());
                extral.setPicUrl("2");
                extral.setCount2(contentId);
                extral.setLikes(30);
            }
            this.model.loadData(extral, this);
        }
    }

    public void loadLocation() {
        FmContentOnlineExtral extral = new FmContentOnlineExtral(0L, "0", OnlineType.FM_LOCATION);
        this.model.loadData(extral, this);
    }

    @Override
    public void onLoading(OnlineType type) {
        if (getView() != null) {
            ((IFmContentView) getView()).showLoading();
        }
    }

    @Override
    public void onSuccess(OnlineType type, List datas) {
        if (getView() != null) {
            ((IFmContentView) getView()).hideLoading();
            ((IFmContentView) getView()).refreshData(type, datas);
        }
    }

    @Override
    public void onFail(OnlineType type, int state, String msg) {
        if (getView() != null) {
            ((IFmContentView) getView()).hideLoading();
            // Failure states map as follows: 3 to the empty view, 2 to the network error view, and
            // any other value to the server error view. Loading is hidden first in every case.
            if (state == 3) {
                ((IFmContentView) getView()).showEmpty(type);
            } else if (state == 2) {
                ((IFmContentView) getView()).showNetError(type);
            } else {
                ((IFmContentView) getView()).showServerError(type);
            }
        }
    }
}
