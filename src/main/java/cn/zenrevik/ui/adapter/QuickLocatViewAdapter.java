/*
 * Shows a column of index labels for car brand groups and tracks which one is selected. Position 0
 * always shows a fixed label, and every other position shows its CarBrandGroup's name. locate
 * moves the selection and rebinds every cell, and update swaps in a new group list.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.audioeffect.CarBrandGroup;

import java.util.List;

public class QuickLocatViewAdapter extends BaseKuwoAdapter {
    private Context mContext;
    private List mData;
    /**
     * Selected position, starting at the first entry. Only locate changes it, and bind marks the
     * matching cell as selected and clears all others.
     */
    private int locatIndex=0;

    public QuickLocatViewAdapter(Context context, List data) {
        mContext = context;
        mData = data;
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        QuickLocatViewAdapter$QuickLcateViewHolder quickHolder = (QuickLocatViewAdapter$QuickLcateViewHolder) holder;
        // The element at index 0 is never read or cast, so it need not be a CarBrandGroup, but it
        // still counts toward getItemCount.
        if(position == 0){
            quickHolder.locatIndex.setText("热");
        }else{
            CarBrandGroup group = (CarBrandGroup) mData.get(position);
            quickHolder.locatIndex.setText(""+group.getGroupName());
        }
        if (locatIndex == position) {
            quickHolder.locatIndex.setSelected(true);
        } else {
            quickHolder.locatIndex.setSelected(false);
        }
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickLocatViewAdapter$QuickLcateViewHolder(View.inflate(mContext, R.layout.item_qucik_locate_view, null));
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next bind.
     */
    public void update(List data){
       mData=data;
       notifyDataSetChanged();
    }

    /**
     * 跳到指定的位置
     * @param position 位置
     */
    public void locate(int position){
        locatIndex=position;
        notifyDataSetChanged();
    }


    /**
     * 获取当前选中位置索引
     */
    public int getCurrentIndex(){
        return locatIndex;
    }

}
