/*
 * Runs paged database queries through DbTask, with this presenter as the task's result listener,
 * and relays each result state to the attached IDbView.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.PageData;
import cn.zenrevik.mod.quku.DbOperateType;
import cn.zenrevik.mod.quku.DbParamaters;
import cn.zenrevik.mod.quku.DbTask;
import cn.zenrevik.mod.quku.OnDbResultListener;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mvp.iview.IDbView;

public class DbPresenter extends BasePresenter implements OnDbResultListener {
    /**
     * startIndex goes into pageIndex unchanged. Each call creates and starts a new DbTask with
     * this presenter as its listener.
     */
    public void query(DbOperateType type, int startIndex, int pageSize) {
        DbParamaters p = new DbParamaters();
        p.listener = this;
        p.operateType = type;
        p.pageIndex = startIndex;
        p.pageSize = pageSize;
        new DbTask().execute(p);
    }

    @Override
    public void onDbResult(QukuRequestState state, DbParamaters paramaters, PageData result) {
        // LOADING, SUCCESS and FAILURE map to loading, success and fail on the view. Any other
        // state, or a missing view, is ignored.
        switch (state) {
            case LOADING:
                if (getView() != null) {
                    ((IDbView) getView()).loading();
                    return;
                }
                return;
            case SUCCESS:
                if (getView() != null) {
                    ((IDbView) getView()).success(result);
                    return;
                }
                return;
            case FAILURE:
                if (getView() != null) {
                    ((IDbView) getView()).fail();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
