/*
 * A horizontal strip of selectable FM regions. It inflates a layout holding a RecyclerView with a
 * horizontal layout manager and a quick adapter that marks the chosen row. Selection is kept
 * twice: in selectedLocation and in each FMLocation's selected flag, and the click handler and
 * updateLocation keep both in step. Clicking a different item moves the flag, redraws and notifies
 * the listener. updateLocation replaces the data and preselects the first item.
 */
package cn.zenrevik.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.FMLocation;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * fm地区切换控件
 */

public class FmLocateView extends LinearLayout {

    /**
     * The click handler indexes this raw list by adapter position, so it must hold the same items,
     * in the same order, as the adapter.
     */
    List fmLocations;

    FMLocation selectedLocation;

    OnLocationSelectedListener locationSelectedListener;

    BaseQuickAdapter locationAdapter = new CommonQuickAdapter(R.layout.item_location) {
        @Override
        protected void convert(BaseViewHolder helper, BaseQukuItem item) {
            FMLocation location = (FMLocation) item;
            helper.setText(R.id.tv_name, item.getName());
            TextView textView = (TextView) helper.getView(R.id.tv_name);
            // Both branches are needed because recycled rows keep the selected state of whatever
            // they showed before.
            if (location.isSelected()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            Utils.setDrawable(textView, R.drawable.top_navi_line_selector);
        }
    };

    public FmLocateView(Context context) {
        this(context, null);
    }

    public FmLocateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FmLocateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to the three-argument one, so the view is always built here
        // exactly once.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to this LinearLayout and
        // returns this view.
        View layout = inflate.inflate(R.layout.layout_locate_view, this);

        RecyclerView locateView = layout.findViewById(R.id.locate_view);

        fmLocations = new ArrayList<FMLocation>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        locateView.setLayoutManager(layoutManager);

        locateView.setAdapter(locationAdapter);
        locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FMLocation location = (FMLocation) fmLocations.get(position);
                // Items are compared by getPosition(), not by identity. Clicking the
                // already-selected item does nothing and does not fire the listener.
                if (selectedLocation == null
                        || selectedLocation.getPosition() != location.getPosition()) {
                    if (selectedLocation != null) {
                        selectedLocation.setSelected(false);
                    }
                    selectedLocation = location;
                    selectedLocation.setSelected(true);
                    // A full refresh is used because two rows change: the old selection and the
                    // new one.
                    locationAdapter.notifyDataSetChanged();

                    if (locationSelectedListener != null) {
                        locationSelectedListener.onLocationSelected(position, selectedLocation);
                    }
                }

            }
        });
    }

    public FMLocation getSelectedLocation() {
        return selectedLocation;
    }

    public void setOnLocationSelectListener(OnLocationSelectedListener listener) {
        this.locationSelectedListener = listener;
    }


    /**
     * 更新列表，会把index=0的item选中
     */
    public void updateLocation(List data) {
        // With null or empty data the adapter gets a fresh empty list, so no row can be clicked
        // and the null or empty fmLocations is never indexed.
        this.fmLocations = data;
        if (data != null && data.size() > 0) {
            selectedLocation = (FMLocation) data.get(0);
            // The first item is preselected without calling the listener; only user clicks notify
            // it.
            selectedLocation.setSelected(true);
            locationAdapter.replaceData(data);
        } else {
            locationAdapter.replaceData(new ArrayList<FMLocation>());
        }
    }


    public interface OnLocationSelectedListener {
        /**
         * 点击了该地区
         */
        void onLocationSelected(int position, FMLocation location);

    }
}
