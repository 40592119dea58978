package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.mod.quku.DbOperateType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mvp.iview.IDbView;
import cn.zenrevik.mvp.presenter.DbPresenter;
import cn.zenrevik.ui.listener.OnRecyclerViewScrollListener;

/**
 * A page of records read from the local database page by page (recently seen song lists by
 * default). Subclasses show the pages they receive in success.
 */
public abstract class DbBaseFragment extends BaseKuwoFragment implements IDbView {

    protected static final int PAGE_SIZE = 30;

    protected SourceType sourceType;
    protected DbOperateType operateType = DbOperateType.RECENTLY_SONG_LIST_Q;
    private DbPresenter dbPresenter = new DbPresenter();
    private int page = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null && bundle.getSerializable("key_source") instanceof SourceType) {
            sourceType = (SourceType) bundle.getSerializable("key_source");
        }
        dbPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dbPresenter.clear();
    }

    /**
     * Requests page number page.
     */
    protected void query(int page) {
        this.page = page;
        dbPresenter.query(operateType, page, PAGE_SIZE);
    }

    /**
     * Requests the next page when the list is scrolled to its end, once for each length the list
     * reaches, so a page that brings nothing new is not asked for again and again.
     */
    protected void setLoadingMoreEnable(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(null) {
            private int requestedAtCount = -1;

            @Override
            protected void onBottom() {
                int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
                if (count != requestedAtCount) {
                    requestedAtCount = count;
                    query(page + 1);
                }
            }
        });
    }
}
