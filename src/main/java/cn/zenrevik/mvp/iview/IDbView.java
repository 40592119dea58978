package cn.zenrevik.mvp.iview;

import cn.zenrevik.base.bean.PageData;

/**
 * A view fed by DbPresenter with pages read from the database.
 */
public interface IDbView extends IView {
    void loading();

    void success(PageData pageData);

    void fail();
}
