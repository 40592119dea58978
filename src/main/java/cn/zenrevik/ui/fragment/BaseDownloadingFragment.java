/*
 * Base for download-progress pages: it puts the shared content layout into the base frame and sets
 * up its list to scroll horizontally, while setPage records which PAGE_ constant applies.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.kwmusiccas.R;

public class BaseDownloadingFragment extends BaseKuwoFragment {

    public final static int PAGE_MUSIC_DOWNLOADING = 1;
    public final static int PAGE_MV_DOWNLOADING = 2;

    private RecyclerView rvContent;

    private int page;

    public BaseDownloadingFragment() {
        setLayoutContentId(R.layout.layout_content);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvContent = view.findViewById(R.id.rv_content);
        // The list is horizontal and not reversed, so the first item sits at the left.
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setPage(int page) {
        this.page = page;
    }
}
