/*
 * Search screen for rooms by number or nickname. Typing restarts a KwTimer, and its tick asks the
 * association controller for suggestions. An emptied box falls back to the history labels and the
 * recommendation list. A submitted key made of 4 to 8 or 10 digits goes straight to a
 * ShowSearchRequest in mode 2; any other key goes to the online list manager in mode 1, whose
 * entry callback then calls search. The flags page, hasMore, userSearch, numericSearch, searchMode
 * and fromSuggestion decide whether results replace or append, and scrolling to the end of the
 * list fetches the next page.
 */
package cn.zenrevik.show.ui.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.LabelsView;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.core.observers.ext.OnlineListMgrObserver;
import cn.zenrevik.show.mod.room.BaseRequest;
import cn.zenrevik.show.mod.room.ShowSearchRequest;
import cn.zenrevik.show.ui.common.KwTipView;
import cn.zenrevik.show.ui.common.KwTipView.TipType;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.home.adapter.SearchAssociationAdapter;
import cn.zenrevik.show.ui.home.adapter.SearchRecommendAdapter;
import cn.zenrevik.show.ui.home.control.SearchAssociationController;
import cn.zenrevik.show.ui.home.control.SearchHistoryController;
import cn.zenrevik.show.ui.room.adapter.AllTypeAdapter;
import cn.zenrevik.show.ui.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 搜索Fragment
 */
public class ShowSearchFragment extends BaseFragment implements KwTimer.Listener{

    @Override
    protected View createContentView(LayoutInflater inflater, Object o, List list) {
        return null;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * Root view inflated in onCreateView. Every findViewById lookup in this class goes through it.
     */
    View rootView3=null;
    EditText searchInput;//搜索输入框
    KwTipView tipView;//提示框
    ListView associationList;//联想词列表
    ListView resultList;//搜索结果列表
    LinearLayout searchContainer;//搜索历史容器
    KwTimer associationTimer;//联想词刷新计时器
    SearchHistoryController historyController;//历史记录view控制器
    private SearchAssociationController associationController;//联想词控制器
    /**
     * The request whose results are pending. search cancels it before starting a new one, and
     * onDestroyView cancels it and drops the reference.
     */
    ShowSearchRequest searchRequest;
    /**
     * Keyword result page. searchFromInput resets it to 1, and each scroll to the end of the list
     * adds one before requestSearch sends it.
     */
    int page=1;
    /**
     * Whether reaching the bottom of the list may fetch another page. It is recomputed after each
     * successful non-empty result: a keyword page of 7 singers sets it false, while one of 10 or
     * more, or any numeric-mode result, sets it true.
     */
    boolean hasMore;
    /**
     * True for a search the user started and false for a scroll-triggered page. Only a user search
     * clears earlier results, and only a user search hides the list when nothing is found or the
     * request fails.
     */
    boolean userSearch;
    private AllTypeAdapter associationAdapter;
    /**
     * Holds one SearchRecommendAdapter item per found singer. It is created only when null, so its
     * items survive view recreation.
     */
    AllTypeAdapter resultAdapter;
    AllTypeAdapter recommendAdapter;//推荐adapter
    /**
     * Passed unchanged into every SearchRecommendAdapter built in this class.
     */
    int searchType;//搜索页面类型
    /**
     * One-shot flag set just before the code itself writes into the input box. The next
     * onTextChanged only clears it instead of starting the suggestion timer.
     */
    boolean fromSuggestion=false;
    private LabelsView historyLabels;//历史标签
    private View historyLayout;
    private View historyIcon;

    View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Clearing the text fires onTextChanged with an empty string, which switches back
                // to the history view.
                case R.id.search_bar_img_cancel://清空输入框
                    searchInput.setText("");
                    break;
                case R.id.iv_back://收起键盘 关闭fragment
                // The search button shares the back branch: it hides the keyboard and closes the
                // fragment.
                case R.id.search_bar_btn_search:
                    searchInput.clearFocus();
                    UIUtils.hideKeyboard(rootView3);
                    FragmentControl.getInstance().closeFragment();
                    break;
                case R.id.iv_histroy://删除历史记录
                    // Refreshing after deletion lets updateHistory hide the now-empty label area.
                    historyController.onDeletHistoryList();
                    updateHistory();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView3=inflater.inflate(R.layout.kwjx_show_search_fragment,container,false);

        // The timer calls back onTimer on this fragment, which implements KwTimer.Listener.
        associationTimer=new KwTimer(this);
        associationController =new SearchAssociationController();

        associationController.refreshIfNetworkAvailable();
        tipView=(KwTipView)rootView3.findViewById(R.id.kw_tip_view);
        //搜索输入框
        searchInput=(EditText)rootView3.findViewById(R.id.search_bar_et);
        searchInput.setHint("请输入房间号、昵称");
        // textWatcher is set by a field initialiser, so it already exists here even though it is
        // declared further down.
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts the IME search action or an Enter key. keyEvent can be null, hence the
                // check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (StringUtils.isNotEmpty(searchInput.getText().toString())) {
                        // Typed text is not a suggestion, so the flag is reset and later edits
                        // trigger suggestions again.
                        fromSuggestion = false;
                        associationList.setVisibility(View.GONE);
                        searchContainer.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        searchFromInput();
                    } else {
                        ToastUtil.show("请输入需要查找的内容!");
                    }
                    // true is returned for both the search and the empty-input case, so the action
                    // counts as handled either way.
                    return true;
                }
                return false;
            }
        });
        // On view recreation the existing adapter is kept and redrawn, so earlier results stay in
        // the list.
        if (resultAdapter==null){
            resultAdapter=new AllTypeAdapter();
        }else{
            resultAdapter.notifyDataSetChanged();
        }
        UIUtils.showKeyboardDelayed(searchInput);
        historyController =new SearchHistoryController();
        rootView3.findViewById(R.id.search_bar_btn_search).setOnClickListener(clickHandler);
        rootView3.findViewById(R.id.search_bar_img_cancel).setOnClickListener(clickHandler);
        rootView3.findViewById(R.id.iv_back).setOnClickListener(clickHandler);
        // Pairs with the detach in onDestroyView.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ONLINELIST,onlineListObserver);
        // Runs last because its submitSearch call reads searchInput, which is set above.
        initViews();
        return rootView3;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while searchInput is still set, since it is nulled just below.
        UIUtils.hideKeyboard(searchInput);
        if (searchInput!=null){
            searchInput.setOnEditorActionListener(null);
            searchInput=null;
        }
        historyController.onDestroyController();//解绑监听 清除控制器
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        searchRequest = null;

        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_ONLINELIST,onlineListObserver);

        super.onDestroyView();
    }

    //输入框监听
    private TextWatcher textWatcher = new TextWatcher(){
        public void beforeTextChanged(CharSequence s, int start, int count, int after){

        }
        public void onTextChanged(CharSequence s, int start, int before, int count){
            try {
                // A text change written by the code (history label, online user) only consumes the
                // flag.
                if (fromSuggestion) {
                    fromSuggestion = false;
                } else if (s.length() != 0 && StringUtils.isNotEmpty(s.toString())) {
                    associationTimer.stop();
                    associationTimer.start(200);
                } else {
                    // Empty box: show history and recommendations, hide both lists and any visible
                    // tip.
                    associationList.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    if (tipView.getVisibility() == View.VISIBLE) {
                        tipView.showTip(TipType.HIDE);
                    }
                    updateHistory();
                }
            }catch (Exception e){

            }

        }
        public void afterTextChanged(Editable s) {
        }
    };

    //列表滚动监听
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 当滚动到底部并且空闲状态下时开始加載下一页数据
            if (view.getLastVisiblePosition() == (view.getCount() - 1) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hasMore) {
                page++;
                // userSearch false makes search append this page instead of clearing the results.
                userSearch = false;
                requestSearch();
            }
        }
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    //网络监听
    OnlineListMgrObserver onlineListObserver = new OnlineListMgrObserver(){
        @Override
        public void onOnlineListUpdate(boolean b, List list, String s) {
            // Only a successful, non-empty update rebuilds the recommendations; a failure or an
            // empty list keeps the current ones. Every entry is cast to Singer.
            if (b&&list!=null&&!list.isEmpty()) {
                recommendAdapter.clearItems();
                for (Object object:list){
                    Singer singer=(Singer)object;
                    recommendAdapter.addItem(new SearchRecommendAdapter(singer,getContext(),searchType,searchInput));
                }
                recommendAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onOnlineList(List list) {
            // No suggestions: fall back to the history view.
            if (list == null || list.isEmpty()) {
                associationList.setVisibility(View.GONE);
                searchContainer.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                return;
            }
            showAssociation(list);
        }

        @Override
        public void onOnlineEntry(boolean successful, String data, String error) {
            hideLoading();
            // A successful lookup with data moves on to search. Null data or a failure shows the
            // no-content tip, but only for a user search, so a failed page fetch leaves the list
            // as it was.
            if (successful) {
                if (data != null) {
                    search(data);
                } else {
                    if (userSearch) {
                        tipView.showTip();
                        tipView.setTipImage(R.drawable.default_nodata_errortip_nor);
                        tipView.setTopTextTip(R.string.search_result_search_nocontent_tip);
                        resultList.setVisibility(View.GONE);
                    }
                }
            } else {
                if (userSearch) {
                    tipView.showTip();
                    tipView.setTipImage(R.drawable.default_nodata_errortip_nor);
                    tipView.setTopTextTip(R.string.search_result_search_nocontent_tip);
                    resultList.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onOnlineUser(String st) {
            // Selecting an online user searches for it. fromSuggestion keeps the setText below
            // from starting suggestions, and stopping the timer drops any pending suggestion tick.
            if (StringUtils.isNotEmpty(st)) {
                associationList.setVisibility(View.GONE);
                searchContainer.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                fromSuggestion = true;
                associationTimer.stop();
                searchInput.setText(st);
                searchFromInput();
            }
        }
    };
    /**
     * Set by submitSearch for a digit key. While it is true, search does not clear results, so the
     * keyword pass after a numeric search appends to the numeric match.
     */
    boolean numericSearch =false;
    /**
     * 1 sends the key through the online list manager; 2 sends it straight to a ShowSearchRequest.
     * search passes the current value to ShowSearchRequest.search.
     */
    int searchMode =1;

    protected final void hideLoading() {

    }

    public boolean isNumeric(String str) {
        // The pattern allows zero digits, so an empty string counts as numeric. submitSearch
        // checks for emptiness before calling this.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public void submitSearch() {
        String key = searchInput.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            // Digit-only keys of length 4, 5, 6, 7, 8 or 10 take the numeric path. For example
            // "12345" is numeric, while "123" or an 11-digit key uses the keyword path.
            if (isNumeric(key) && (key.length() == 4 || key.length() == 5 || key.length() == 6 || key.length() == 7 || key.length() == 8 ||key.length() == 10)) {
                searchMode = 2;
                numericSearch =true;
                if (resultAdapter!=null){
                    // Results are cleared here because search will not clear them while
                    // numericSearch is true.
                    resultAdapter.clearItems();
                }
                search(key);
            } else {
                try {
                    searchMode = 1;
                    // The keyword path URL-encodes the key as UTF-8 and sends it with the current
                    // page.
                    String encodedKey = URLEncoder.encode(key, "utf-8");
                    ModMgr.getOnlineListMgr().searchByKey(encodedKey, page);
                } catch (UnsupportedEncodingException e) {

                }
            }
        }
        // Every non-empty submitted key is added to history, whichever path it took.
        if (!TextUtils.isEmpty(key)) {
            historyController.addHistory(key);
        }
    }

    /**
     * Keyword lookup used for paging and as the second pass after a numeric search. It always sets
     * searchMode back to 1 and sends the current page.
     */
    public void requestSearch() {
        String key = searchInput.getText().toString();
        try {
            searchMode = 1;
            key = URLEncoder.encode(key, "utf-8");
            ModMgr.getOnlineListMgr().searchByKey(key, page);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Order matters: resultList and associationList must exist before initHistoryView sets their
     * visibility. stopSearch then asks the online list manager for the recommendation list.
     */
    public void initViews(){
        resultList = (ListView) rootView3.findViewById(R.id.search_result_list_music);
        resultList.setAdapter(resultAdapter);
        resultList.setOnScrollListener(scrollListener);
        resultList.setVisibility(View.GONE);
        hasMore = true;
        initAssociationList();
        initHistoryView();
        submitSearch();
        stopSearch();
    }

    public void stopSearch() {
        ModMgr.getOnlineListMgr().loadRecommendList();
    }

    public void updateHistory(){
        // Null and empty history are treated alike: both the labels and their container are
        // hidden.
        if (historyController.getHistoryList()==null||historyController.getHistoryList().isEmpty()){
            historyLabels.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }else {
            historyLabels.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            historyLabels.setLabels(historyController.getHistoryList());
        }
    }

    public void initHistoryView(){
        // Like resultAdapter, it is kept across view recreation.
        if (recommendAdapter==null){
            recommendAdapter=new AllTypeAdapter();
        }else {
            recommendAdapter.notifyDataSetChanged();
        }
        searchContainer=(LinearLayout)rootView3.findViewById(R.id.ll_search);
        historyLayout=rootView3.findViewById(R.id.ll_history);
        historyIcon=rootView3.findViewById(R.id.iv_histroy);
        historyLabels=(LabelsView)rootView3.findViewById(R.id.labels);
        ((ListView)rootView3.findViewById(R.id.search_recommend_list)).setAdapter(recommendAdapter);
        historyLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener(){

            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Clicking a label searches for its text. fromSuggestion stops the setText below
                // from starting the suggestion timer.
                if (data!=null){
                    associationList.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    fromSuggestion = true;
                    searchInput.setText(data.toString());
                    searchFromInput();
                }
            }
        });
        resultList.setVisibility(View.GONE);
        associationList.setVisibility(View.GONE);
        historyIcon.setOnClickListener(clickHandler);
        historyController=new SearchHistoryController();
        updateHistory();
    }

    public void initAssociationList(){
        associationList=(ListView)rootView3.findViewById(R.id.recyclerView_association);
        // The adapter survives view recreation, but its items are cleared below so old suggestions
        // are not shown.
        if (associationAdapter == null) {
            associationAdapter = new AllTypeAdapter();
        } else {
            associationAdapter.notifyDataSetChanged();
        }
        associationAdapter.clearItems();
        associationList.setAdapter(associationAdapter);
    }

    public void updateAssociation() {
        String searchKey = searchInput.getText().toString();
        // Reads the box when the timer fires, not when typing started. If the box was emptied in
        // the meantime, the suggestions are cleared and the history view returns.
        if (StringUtils.isNotEmpty(searchKey)) {
            associationController.fetchAssociations(searchKey);
        } else {
            associationAdapter.clearItems();
            associationAdapter.notifyDataSetChanged();
            associationList.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimer(KwTimer kwTimer) {
        try {
            // The timer is stopped before fetching, so each pause in typing leads to one
            // suggestion request.
            kwTimer.stop();
            updateAssociation();
        }catch (Exception e){

        }
    }

    /**
     * 联想词
     * @param assoList
     */
    public void showAssociation(List assoList) {
        // An empty list changes nothing here. Visibility switches only if the suggestion list is
        // hidden, and every entry must be a Spanned.
        if (!assoList.isEmpty()) {
            if (associationList.getVisibility() == View.GONE) {
                associationList.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
            }
            associationAdapter.clearItems();
            for (int i = 0; i < assoList.size(); ++i) {
                Spanned text = (Spanned) assoList.get(i);
                associationAdapter.addItem(new SearchAssociationAdapter(text, getContext()));
            }
            associationAdapter.notifyDataSetChanged();
        }
    }

    //发起搜索
    public void searchFromInput() {
        // Without a network only a toast is shown; the search still goes ahead.
        if (!NetworkStateUtil.isAvaliable()){
            ToastUtil.show(getResources().getString(R.string.network_no_available));
        }
        if (StringUtils.isNotEmpty(searchInput.getText().toString())) {
            // A user search starts over at page 1. numericSearch is cleared so submitSearch
            // chooses the mode again, and userSearch is true so results are replaced.
            userSearch = true;
            numericSearch = false;
            page = 1;
            submitSearch();
        } else {
            ToastUtil.show("请输入需要查找的内容!");
        }
    }

        //搜索结果
        public void search(String data) {
            resultList.setVisibility(View.VISIBLE);
            tipView.showTip(TipType.HIDE);
            // Only one request is kept; any earlier one is cancelled before the new one starts.
            if (searchRequest != null) {
                searchRequest.cancel();
            }

            // In keyword mode a user search clears old results now. In numeric mode, or in the
            // keyword pass that follows it, results are kept so the two combine.
            if (searchMode != 2&&!numericSearch) {
                if(userSearch){
                    resultAdapter.clearItems();
                }
            }
            searchRequest = new ShowSearchRequest(data);
            searchRequest.setResultDelegate(new BaseRequest.ResultDelegate() {
                @Override
                public void onFinish(boolean isSuccess, boolean isCache) {
                    hideLoading();
                    UIUtils.hideKeyboard(rootView3);
                    if (isSuccess) {
                        // Zero singers shows the no-content tip. A page fetch keeps the list
                        // visible, so earlier pages stay on screen.
                        if (searchRequest.getSingers().size() == 0) {
                            tipView.showTip();
                            tipView.setTipImage(R.drawable.default_nodata_errortip_nor);
                            tipView.setTopTextTip(R.string.search_result_search_nocontent_tip);
                            if (userSearch)
                                resultList.setVisibility(View.GONE);
                        } else {
                            List<Singer> singerList = new ArrayList<Singer>();
                            for (int i = 0; i < searchRequest.getSingers().size(); i++) {
                                Singer singerItem = (Singer) searchRequest.getSingers().get(i);
                                // Null entries are skipped, so only real singers become rows.
                                if (singerItem == null) {
                                    continue;
                                }
                                singerList.add(singerItem);
                            }
                            if (searchMode != 2&&!numericSearch) {
                                if (userSearch) {
                                    resultAdapter.clearItems();
                                }
                            }
                            for (Singer singer:singerList){
                                resultAdapter.addItem(new SearchRecommendAdapter(singer, getContext(),1,searchType,searchInput));
                            }

                            if (resultList.getVisibility() != View.VISIBLE)
                                resultList.setVisibility(View.VISIBLE);
                            resultAdapter.notifyDataSetChanged();

                            // Fewer than 10 keyword results counts as the last page: 7 results
                            // sets hasMore false, 10 keeps paging on. Numeric results always leave
                            // it true.
                            if (searchMode != 2 && singerList != null && singerList.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }

                            // After a keyword user search, numericSearch is cleared so the next
                            // search starts without the append rule.
                            if (searchMode != 2) {
                                if (userSearch)
                                    numericSearch=false;
                            }
                        }
                    } else {
                        tipView.showTip(TipType.NO_CONNECT);
                        if (userSearch)
                            resultList.setVisibility(View.GONE);
                    }
                    // A numeric user search is always followed by a keyword search on the same
                    // text at page 1. For example, typing 12345 shows the room-number match first,
                    // then keyword results are appended because numericSearch is still true.
                    if (searchMode == 2) {
                        if (userSearch) {
                            searchMode = 1;
                            requestSearch();
                        }
                    }
                }

                @Override
                public void onNetUnavailable(boolean isCache) {
                    hideLoading();
                    // Without a network, a numeric user search still falls back to the keyword
                    // lookup. Otherwise the tip shows NO_WIFI for a cached response and NO_NET
                    // when there is none.
                    if (searchMode == 2) {
                        if (userSearch) {
                            requestSearch();
                        }
                    } else {
                        if (isCache) {
                            tipView.showTip(TipType.NO_WIFI);
                        } else {
                            tipView.showTip(TipType.NO_NET);
                        }
                        if (userSearch)
                            resultList.setVisibility(View.GONE);
                    }
                }
            });

            searchRequest.search(searchMode);
    }

    /**
     * Hides the keyboard against the root view before FragmentControl closes the fragment.
     */
    @Override
    public void closeFragment() {
        UIUtils.hideKeyboard(rootView3);
        FragmentControl.getInstance().closeFragment();
    }
}
