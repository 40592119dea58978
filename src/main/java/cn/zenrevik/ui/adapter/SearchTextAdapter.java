/*
 * Shows a row of plain text search suggestions, each cell as tall as the list and as wide as its
 * text. setTexts replaces the list and redraws every cell.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTextAdapter extends BaseKuwoAdapter {

    private List<String> texts;
    private Context context;

    public SearchTextAdapter(Context context) {
        this.texts = new ArrayList<>();
        this.context = context;
    }

    @Override
    public String getItem(int position) {
        return texts.get(position);
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        SearchTextAdapter$TextViewHolder viewHolder = (SearchTextAdapter$TextViewHolder) holder;
        String text = getItem(position);
        viewHolder.textView.setText(text);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_search_text, null);
        // Height is read from the parent each time a holder is created, so cells match the list's
        // height at that moment rather than a fixed dimension. Width wraps the text.
        int h = parent.getHeight();
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
        view.setLayoutParams(p);
        return new SearchTextAdapter$TextViewHolder(view);
    }

    /**
     * Stores the given list itself instead of a copy. It must not be null, because getItemCount
     * calls size on it.
     */
    public void setTexts(List<String> texts) {
        this.texts = texts;
        notifyDataSetChanged();
    }
}
