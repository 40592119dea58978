/*
 * Fills a RecyclerView with operation items and forwards item taps to a single
 * OnOperationClickListener. setup picks layout and adapter by panel type: type 1 is a horizontal
 * list with a plain OperationAdapter, type 2 a horizontal grid with a ToggleOperationAdapter that
 * marks the chosen item selected. setGridSpan only takes effect if called before setup, while the
 * click listener may be set at any time because it is read on each tap.
 */
package cn.zenrevik.ui.fragment.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.OperationAdapter;
import cn.zenrevik.ui.adapter.ToggleOperationAdapter;
import cn.zenrevik.ui.decoration.ListItemDecoration;

import java.util.List;

public class OperationPanel {

    OnOperationClickListener clickListener;
    private RecyclerView recyclerView;
    private OperationAdapter adapter;
    /**
     * Number of rows in the horizontal grid of panel type 2; read only when setup builds the
     * GridLayoutManager.
     */
    private int gridSpan = 3;

    public OperationAdapter getAdapter() {
        return adapter;
    }

    public void setGridSpan(int gridSpan) {
        this.gridSpan = gridSpan;
    }

    public void setup(Context context, View container, List items) {
        // Uses panel type 1, the plain horizontal list.
        setup(context, container, items, 1);
    }


    public void setup(Context context, View container, List items, int panelType) {
        recyclerView = (RecyclerView) container.findViewById(R.id.recyclerview_operations);
        // Returns quietly when the container lacks recyclerview_operations, leaving adapter unset.
        if (null == recyclerView) {
            return;
        }
        switch (panelType) {
            case 1:
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new OperationAdapter(panelType, context, items);
                recyclerView.addItemDecoration(new ListItemDecoration(10, 2));
                break;
            case 2: {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpan, GridLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new ToggleOperationAdapter(panelType, context, items);
                recyclerView.addItemDecoration(new ListItemDecoration(10, 1));
                break;
            }
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new KwBaseAdapter.OnItemClickListener() {
            // Held per setup call, so tapping the already-selected toggle item neither notifies
            // the listener again nor reselects it; -1 ensures the first tap always fires.
            private int lastClickedPosition = -1;

            @Override
            public void onItemClick(KwBaseAdapter adapter1, int position) {
                if (adapter1 instanceof ToggleOperationAdapter) {
                    if (lastClickedPosition != position) {
                        if (null != clickListener) {
                            clickListener.onOperationClick((OperationAdapter) adapter1, position);
                        }
                        ((ToggleOperationAdapter) adapter1).setSelectedIndex(position);
                    }
                    // Recorded after the comparison, so taps on positions 2, 2, 0 notify for 2 and
                    // 0 only.
                    lastClickedPosition = position;
                } else {
                    // Plain operation adapters notify on every tap, repeated positions included.
                    if (null != clickListener) {
                        clickListener.onOperationClick((OperationAdapter) adapter1, position);
                    }
                }
            }
        });

    }

    public void setClickListener(OnOperationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static interface OnOperationClickListener {
        public void onOperationClick(OperationAdapter adapter, int position);
    }
}
