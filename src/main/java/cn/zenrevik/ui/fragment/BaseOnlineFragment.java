/*
 * Base for paged online lists. It reads id, type, digest, source and other options from the
 * bundle, attaches itself to an OnlinePresenter, and calls load to request count items for a page.
 * The presenter answers through loading, success and fail, which drive the StateUtils overlays:
 * full-screen states for page 0 only, a footer spinner for later pages. A successful load advances
 * page, so the next load fetches the following page. isLoading stops the scroll listener from
 * starting a second request while one is running.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mvp.iview.IOnlineView;
import cn.zenrevik.mvp.presenter.OnlinePresenter;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.listener.OnRecyclerViewScrollListener;

public class BaseOnlineFragment extends BaseKuwoFragment implements IOnlineView<OnlineRootInfo>, StateUtils.OnScreenClickListener{
    private static final OnlineType DEFUALT_ONLINE_TYPE = OnlineType.LIBRARY_SUBLIST;
    private static final String DEFUALT_DIGEST = "5";

    private int page;
    private int position;
    /**
     * 100 items per request unless a subclass calls setCount.
     */
    private int count = 100;
    private String digest = DEFUALT_DIGEST;

    private long id;
    private String onlineName;
    private String key,classify;
    private OnlineType onlineType = DEFUALT_ONLINE_TYPE;
    private SourceType sourceType = SourceType.RECOMMEND;

    private OnlinePresenter onlinePresenter = new OnlinePresenter();
    protected StateUtils stateUtils = null;
    /**
     * Set by load, cleared by onSuccess and onFail, and checked by the bottom-scroll listener so
     * requests don't overlap.
     */
    volatile boolean isLoading = false;

    private int playlistCount = 0;
    private int songCount = 0;

    @Override
    public void fail(int errorCode) {
        onFail(errorCode);
    }

    public String getDigest(){
        return digest;
    }

    protected long getOnlineId(){
        return id;
    }

    public String getOnlineName(){
        return onlineName;
    }

    public OnlineType getOnlineType() { return onlineType;}

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    /**
     * The presenter decides from the current page and page size.
     */
    protected boolean hasMore(){
        return onlinePresenter.hasMoreData(page, count);
    }

    protected void load(int page){
        load(page, false);
    }

    /**
     * Packs the bundle values into the request: key goes in as subtitle, classify as tag,
     * songCount as sort type and playlistCount as offset; fast is passed to the presenter
     * unchanged.
     */
    protected void load(int page, boolean fast){
        this.page = page;
        isLoading = true;
        OnlineExtra extra = OnlineExtra.create(id, digest, onlineType);
        extra.setSubtitle(this.key);
        extra.setTag(this.classify);
        extra.setSortType(this.songCount);
        extra.setOffset(this.playlistCount);

        onlinePresenter.requestData(page, count, extra, fast);

        LogMgr.e("示例","load page: " + page);
    }

    /**
     * Reloads the current page; because page only advances on success, after a failure on page 2
     * this requests page 2 again.
     */
    protected void load(boolean fast) {
        load(this.page, fast);
    }

    @Override
    public void loading() {
        onLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter with the view, since its callbacks drive views that no longer
        // exist.
        onlinePresenter.clear();
    }

    /**
     * Code 3 shows the empty state, 4 the server error and any other code the network error, but
     * only on page 0; a failure on a later page just hides the footer spinner and keeps the loaded
     * items visible.
     */
    protected void onFail(int errorCode){
        stateUtils.hideLoadingMore();
        isLoading = false;
        if (page == 0) {
            if (3 == errorCode) {
                stateUtils.showEmpty();
            } else if (4 == errorCode) {
                stateUtils.showServerError();
            } else {
                stateUtils.showNetError();
            }
        }
    }

    protected void onLoading(){
        if (page == 0) {
            stateUtils.showLoading();
        } else {
            stateUtils.showLoadingMore();
        }
    }

    @Override
    public void onScreenClick() {
        load(true);
    }

    /**
     * A null or empty section list counts as error 3, so page 0 shows the empty state and page is
     * not advanced; otherwise, for example, a successful load(0) leaves page at 1, so the next
     * scroll to the bottom loads page 1.
     */
    protected void onSuccess(OnlineRootInfo onlineRootInfo){
        if (onlineRootInfo.getSections() == null || onlineRootInfo.getSections().isEmpty()) {
            onFail(3);
        } else {
            stateUtils.hideLoadingMore();
            stateUtils.hideStateView();
            page ++;

            LogMgr.e("示例","load page: " + page);
        }
        // Cleared on both paths so a later scroll to the bottom can load again.
        isLoading = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onlinePresenter.attachView(this);
        Bundle data = getKuwoBundle();
        // Created before any load because onLoading, onSuccess and onFail all use it, so
        // subclasses must call super.onViewCreated before loading.
        stateUtils = new StateUtils(view, this);

        if (data != null) {
            long id = data.getLong("key_id");
            // -1 when the bundle has no index.
            int position = data.getInt("key_index", -1);
            String digest = data.getString("key_digest");
            OnlineType type = (OnlineType) data.get("key_type");
            SourceType source = (SourceType) data.get("key_source");
            String key = data.getString("key_key");
            String classify = data.getString("classify");
            this.songCount = data.getInt("key_song_count");
            this.onlineName = data.getString("key_name");
            setOnlineKey(key);
            setClassify(classify);

            // A missing type or source, or an empty digest, falls back to the defaults; a missing
            // id reads as 0.
            if (type == null) {
                type = DEFUALT_ONLINE_TYPE;
            }

            if (source == null) {
                source = SourceType.RECOMMEND;
            }

            if (TextUtils.isEmpty(digest)) {
                digest = DEFUALT_DIGEST;
            }

            this.setOnlineId(id);
            this.setPosition(position);
            this.setDigest(digest);
            this.setOnlineType(type);
            this.setSourceType(source);
        }
    }

    protected void setClassify(String classify) {
        this.classify = classify;
    }

    protected void setCount(int count){
        this.count = count ;
    }

    protected void setDigest(String digest){
        this.digest = digest;
    }

    /**
     * 设置加载更多
     * @param recyclerView
     */
    protected void setLoadingMoreEnable(RecyclerView recyclerView){
        setLoadingMoreEnable(recyclerView, null);
    }

    /**
     * On reaching the bottom, loads the current page only when the presenter reports more data and
     * no request is running.
     */
    protected void setLoadingMoreEnable(RecyclerView recyclerView, SeekBar seekBar){
        recyclerView.setOnScrollListener(new OnRecyclerViewScrollListener(seekBar) {
            @Override
            protected void onBottom() {
                if (hasMore() && !isLoading) {
                    load(false);
                }
            }
        });
    }
    protected void setOnlineId(long id){
        this.id = id;
    }

    protected void setOnlineKey(String key) {this.key=key;}

    protected void setOnlineType(OnlineType onlineType) { this.onlineType = onlineType;}

    public void setPosition(int position){
        this.position = position;
    }

    public void setSourceType(SourceType sourceType){
        this.sourceType = sourceType;
    }

    @Override
    public void success(OnlineRootInfo onlineRootInfo) {
        onSuccess(onlineRootInfo);
    }
}
