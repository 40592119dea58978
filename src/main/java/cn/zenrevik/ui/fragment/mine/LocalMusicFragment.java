/*
 * Hosts three child pages for local music (all, by artist and by source) in one frame, switched by
 * a toggle panel. onViewCreated reads the music list from the saved bundle, builds the panel,
 * creates the child fragments and shows page 1. The all-music page receives that list. A panel
 * click marks the tapped entry selected and maps its operation type to a child page through
 * showFragment. onFragmentResume also refreshes the artist page.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.OperationAdapter;
import cn.zenrevik.ui.adapter.ToggleOperationAdapter;
import cn.zenrevik.ui.fragment.base.BaseNaviFragment;
import cn.zenrevik.ui.fragment.base.OperationPanel;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends BaseNaviFragment {
    /**
     * Child pages in panel order: index 0 is all music, 1 is artists and 2 is sources;
     * showFragment relies on this order.
     */
    private List fragments;
    private MusicList musicList;
    private LocalAllMusicFragment allMusicFragment;
    private LocalArtistFragment artistFragment;
    private LocalFromMusicFragment fromMusicFragment;
    private OperationPanel operationPanel = null;
    private ToggleOperationAdapter toggleAdapter = null;

    public LocalMusicFragment() {
        super(R.layout.fragment_left_operation);
    }

    private void initFragments() {
        fragments = new ArrayList();
        allMusicFragment = new LocalAllMusicFragment();
        Bundle bundle = new Bundle();
        // The list read from this fragment's saved bundle is passed on under the same key, so the
        // all-music page gets the same list.
        bundle.putSerializable("key_music_list", musicList);
        allMusicFragment.setSavedBundle(bundle);
        fragments.add(allMusicFragment);
        artistFragment = new LocalArtistFragment();
        fragments.add(artistFragment);
        fromMusicFragment = new LocalFromMusicFragment();
        fragments.add(fromMusicFragment);
    }

    private void initOperationPanel(View view) {
        operationPanel = new OperationPanel();
        List items = new ArrayList();
        items.add(new OperationAdapter.Operation("全部", -1, 1));
        items.add(new OperationAdapter.Operation("歌手", -1, 2));
        items.add(new OperationAdapter.Operation("来源", -1, 3));
        operationPanel.setup(getContext(), view, items, 2);
        operationPanel.setClickListener(new OperationPanel.OnOperationClickListener() {
            @Override
            public void onOperationClick(OperationAdapter operationAdapter, int i) {
                ToggleOperationAdapter toggleOperationAdapter = (ToggleOperationAdapter) operationAdapter;
                OperationAdapter.Operation operation = toggleOperationAdapter.getOperation(i);
                // Selection is set before switching pages, so the highlighted entry matches the
                // page being shown.
                toggleOperationAdapter.setSelectedIndex(i);
                showFragment(operation.getType());
            }
        });
        // The panel's adapter must be a ToggleOperationAdapter or this cast fails. Index 0 starts
        // selected to match the showFragment(1) call in onViewCreated.
        toggleAdapter = (ToggleOperationAdapter) operationPanel.getAdapter();
        toggleAdapter.setItems(items);
        toggleAdapter.setSelectedIndex(0);
    }

    // Operation type 1, 2 or 3 selects the all-music, artist or source page
    public void showFragment(int i) {
        // replace swaps out whatever child is in the frame, so only one page is attached at a
        // time; a type other than 1 to 3 commits an empty transaction.
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        switch (i) {
            case 1:
                beginTransaction.replace(R.id.framelayout, (Fragment) fragments.get(0));
                break;
            case 2:
                beginTransaction.replace(R.id.framelayout, (Fragment) fragments.get(1));
                break;
            case 3:
                beginTransaction.replace(R.id.framelayout, (Fragment) fragments.get(2));
                break;
        }
        beginTransaction.commit();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Refresh the artist page only once its views have been set up
        if (artistFragment.getAdapter() != null) {
            artistFragment.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        musicList = (MusicList) getSavedBundle().getSerializable("key_music_list");
        initOperationPanel(view);
        // initFragments must run before showFragment(1), which reads fragments.get(0).
        initFragments();
        showFragment(1);
    }
}
