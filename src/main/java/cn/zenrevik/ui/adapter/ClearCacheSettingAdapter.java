/*
 * Lists SettingBean entries as checkboxes for choosing which caches to clear, each labelled with
 * the bean's name and checked from its enabled flag. A click writes the checkbox's new state back
 * into the same bean, so the settings list itself records the user's choices for later readers.
 * The click then logs the state of every entry. Items come straight from settings, which must be
 * non-null before the list is shown.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.zenrevik.base.bean.setting.SettingBean;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class ClearCacheSettingAdapter extends KwBaseAdapter {
    List settings;
    private Context context;

    @Override
    public KwBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's XML layout parameters are not applied
        // against the list.
        View view =  View.inflate(parent.getContext(), R.layout.fragment_clear_cache_item,null);
        ClearCacheViewHolder viewHolder = new ClearCacheViewHolder(view);
        return viewHolder;

    }

    public static class ClearCacheViewHolder extends KwBaseViewHolder {
        CheckBox checkBox;
        public ClearCacheViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_quku_cache);
        }
    }

    @Override
    public Object getItem(int position) {

        return settings.get(position);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ClearCacheViewHolder viewHolder = (ClearCacheViewHolder) holder;
        final SettingBean bean = (SettingBean) getItem(position);
        viewHolder.checkBox.setText(bean.getName());
        // Sets the checked state on every bind, because holders are reused and would otherwise
        // keep the previous row's state.
        if (bean.isEnabled()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // A new listener on each bind captures this row's bean and replaces the listener left by
        // the row bound before. A CheckBox toggles before onClick runs, so isChecked already shows
        // the new state.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.checkBox.isChecked()) {
                    bean.setEnabled(true);
                    Log.d("tomtom", "true");
                } else {
                    bean.setEnabled(false);
                    Log.d("tomtom", "false");
                }
                // Only logs each entry's enabled flag; it changes no state.
                for (int i = 0 ; i < settings.size();i++) {
                    if (((SettingBean)getItem(i)).isEnabled()) {
                        Log.d("tomtomtom", "true");
                    } else {
                        Log.d("tomtomtom", "false");
                    }
                }


            }
        });
    }
}
