/*
 * Builds the search page and sends every way of starting a search through one method. The editor's
 * search action, the search button, a hot word tap and a history row tap all call search, which
 * trims the key, rejects a blank one with a toast, opens the result page with the stored source
 * type and then rereads the history. Hot words are fetched once from the search module when the
 * view is created. The history lives in SearchHistoryUtils and historyAdapter only mirrors it, so
 * every change (search, delete, clear) ends with refreshHistory.
 */
package cn.zenrevik.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.SearchFragmentAdapter;
import cn.zenrevik.ui.adapter.SearchTextAdapter;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page: a key typed in et_search (sent with btn_search or the keyboard's search key),
 * a tap on a hot word (rv_hot_words) or on a past key (rv_search_history, newest first) opens the
 * results. A row's delete icon drops that key; tv_clear_history drops them all.
 */
public class SearchFragment extends BaseKuwoFragment {

    private EditText etSearch;
    /**
     * Taken from the opening bundle; it stays null when there is no bundle or no source in it, and
     * search passes that null on, which the result page replaces with MANUAL_SEARCH.
     */
    private SourceType sourceType;
    private SearchFragmentAdapter historyAdapter;

    public SearchFragment() {
        setLayoutContentId(R.layout.fragment_search);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        QuickStateUtils.topViewCreated(view, SourceType.MANUAL_SEARCH.getName());
        etSearch = (EditText) view.findViewById(R.id.et_search);
        if (bundle != null) {
            sourceType = (SourceType) bundle.getSerializable(JumpUtils.KEY_SOURCE);
            // Prefills the box with a key passed in by the opener, or leaves it empty.
            etSearch.setText(bundle.getString(JumpUtils.KEY_KEY, ""));
        }
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed by returning true; any other
                // action returns false so the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString());
            }
        });

        RecyclerView rvHotWords = (RecyclerView) view.findViewById(R.id.rv_hot_words);
        rvHotWords.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        final SearchTextAdapter hotWordsAdapter = new SearchTextAdapter(getContext());
        hotWordsAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                search(hotWordsAdapter.getItem(position));
            }
        });
        rvHotWords.setAdapter(hotWordsAdapter);
        // The list is raw, so each item is shown through String.valueOf: a non-string word shows
        // its toString and a null element shows as the text null. A null list leaves the row
        // empty.
        List hotWords = ModMgr.getSearchMgr().getHotWords();
        List<String> texts = new ArrayList<>();
        if (hotWords != null) {
            for (Object word : hotWords) {
                texts.add(String.valueOf(word));
            }
        }
        hotWordsAdapter.setTexts(texts);

        RecyclerView rvHistory = (RecyclerView) view.findViewById(R.id.rv_search_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        // Assigned before refreshHistory first runs at the end of this method; refreshHistory uses
        // it without a null check, so it must not be called earlier.
        historyAdapter = new SearchFragmentAdapter(getContext());
        historyAdapter.setOnItemClickListener(new KwBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(KwBaseAdapter adapter, int position) {
                search(historyAdapter.getText(position));
            }
        });
        historyAdapter.setOnItemDeleteListener(new SearchFragmentAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(SearchFragmentAdapter adapter, int position) {
                // Removes by the row's text, then rereads the stored list so adapter positions
                // match the store again.
                SearchHistoryUtils.remove(adapter.getText(position));
                refreshHistory();
            }
        });
        rvHistory.setAdapter(historyAdapter);
        view.findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryUtils.clean();
                refreshHistory();
            }
        });
        refreshHistory();
    }

    private void refreshHistory() {
        List history = SearchHistoryUtils.getHistoryList();
        // A null history becomes an empty list, so the adapter never receives null.
        historyAdapter.setItems(history == null ? new ArrayList() : history);
    }

    private void search(String key) {
        // Null becomes empty and spaces at both ends are cut: "  jazz " is searched as "jazz",
        // while "   " becomes empty and only shows the toast, with no jump and no history refresh.
        key = key == null ? "" : key.trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show("请输入搜索内容");
            return;
        }
        // The result page gets the trimmed key, not the raw box text; the history is reread
        // afterwards so the list shows what the store holds once the jump has run.
        JumpUtils.jumpToSearchResult(key, sourceType);
        refreshHistory();
    }
}
