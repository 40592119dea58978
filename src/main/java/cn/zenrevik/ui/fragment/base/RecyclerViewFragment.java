/*
 * Base for list screens whose content layout holds a KwRecyclerView with id rc_content and
 * optionally a SeekBar with id progressbar. onViewCreated finds both and throws if the list is
 * missing; subclasses then call bindAdapter, which installs the adapter, routes item clicks to the
 * overridable onItemClick and keeps the SeekBar matched to the scroll position. The SeekBar is
 * disabled, so it only shows how far the list has scrolled, and it is recomputed on every scroll
 * and every adapter data change. A second constructor chooses between two content layouts from the
 * device layout type.
 */
package cn.zenrevik.ui.fragment.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter.OnItemClickListener;
import cn.zenrevik.ui.view.KwRecyclerView;

public abstract class RecyclerViewFragment extends BaseNaviFragment {
    /**
     * Null until onViewCreated, so bindAdapter must not run before the view exists.
     */
    protected KwRecyclerView recyclerView = null;
    private SeekBar progressBar;
    private View playAllButton = null;


    // the content layout is chosen by the device's layout type
    public RecyclerViewFragment(int contentLayoutId, int alternateLayoutId) {
        super(contentLayoutId);
        int type = DeviceUtils.useLayoutType();
        // Layout type 1 forces the alternate layout and 2 the given one; any other value uses the
        // alternate layout only when DeviceUtils.isMirror is true.
        switch (type) {
            case 1:
                setContentLayoutId(alternateLayoutId);
                break;
            case 2:
                setContentLayoutId(contentLayoutId);
                break;
            default :
                if(DeviceUtils.isMirror())
                   setContentLayoutId(alternateLayoutId);
                else
                   setContentLayoutId(contentLayoutId);
                break;
        }

    }

    public RecyclerViewFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void updateProgress() {
        KwBaseAdapter adapter = getCurrentAdapter();
        if (null != progressBar && null != adapter) {
            int firstCompeleteVisibleItemPosition = recyclerView.getFirstCompeleteVisibleItemPosition();
            int lastVisibleItemPosition = recyclerView.getLastVisibleItemPosition();
            // The range is the number of items outside the visible window minus one. Example: 20
            // items with positions 4 to 8 visible give max = 20 - (8 + 1 - 4) - 1 = 14, and
            // progress becomes 4 - 1 = 3.
            int maxProcess = adapter.getItemCount() - (lastVisibleItemPosition + 1 - firstCompeleteVisibleItemPosition) - 1;
            progressBar.setMax(maxProcess);
            // A first visible index beyond max is pinned to max, and a result below zero, as when
            // the list is at its top, is raised to 0.
            if (firstCompeleteVisibleItemPosition > maxProcess) {
                firstCompeleteVisibleItemPosition = maxProcess;
            } else {
                firstCompeleteVisibleItemPosition = firstCompeleteVisibleItemPosition - 1;
            }
            if (firstCompeleteVisibleItemPosition < 0) {
                firstCompeleteVisibleItemPosition = 0;
            }
            int newProcess = firstCompeleteVisibleItemPosition;
            progressBar.setProgress(newProcess);
        }
    }

    private KwBaseAdapter getCurrentAdapter() {
        KwBaseAdapter adapter = recyclerView.getAdapter();
        return adapter;
    }

    /**
     * Call only after onViewCreated. Progress is computed at once and again after every data
     * change reported to the observer registered here; each call registers one more observer on
     * the given adapter.
     */
    protected void bindAdapter(KwBaseAdapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        updateProgress();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateProgress();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateProgress();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateProgress();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                updateProgress();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateProgress();
            }
        });
    }

    public void setPlayAllVisible(boolean visible) {
        if (playAllButton != null) {
            if (visible) {
                playAllButton.setVisibility(View.VISIBLE);
            } else {
                playAllButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Empty default; subclasses override it to handle taps, which arrive through itemClickListener
     * once bindAdapter has installed it.
     */
    public void onItemClick(KwBaseAdapter adapter, int position) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (KwRecyclerView) view.findViewById(R.id.rc_content);
        // Looked up in the activity's view tree rather than this fragment's view, so the button
        // can sit outside this fragment's layout.
        playAllButton = getActivity().findViewById(R.id.btn_top_play_all);
        if (playAllButton != null) {
            playAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNavOverridden();
                }
            });
        }


        // Checked after the play-all lookup; a layout without rc_content fails here instead of
        // later in bindAdapter.
        if (null == recyclerView) {
            throw new RuntimeException("请在布局中设置id为R.id.rc_content的KwRecyclerView");
        }
        progressBar = (SeekBar) view.findViewById(R.id.progressbar);
        if (null != progressBar) {
            // Disabled so the user cannot drag it; it only reflects the scroll position.
            progressBar.setEnabled(false);
        }
        // setOnScrollListener keeps a single listener, replacing any earlier one; progress is
        // refreshed on each onScrolled step.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateProgress();
            }
        });

    }

    protected void hideProgressBar() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public String goBack() {
        return super.goBack();
    }

    @Override
    public void goHome() {
        super.goHome();
    }

    @Override
    public boolean isNavOverridden() {
        return super.isNavOverridden();
    }

    /**
     * Installed on each adapter by bindAdapter and forwards taps to the overridable onItemClick.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(KwBaseAdapter adapter, int position) {
            RecyclerViewFragment.this.onItemClick(adapter, position);
        }
    };
}
