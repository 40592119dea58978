/*
 * Shows a list of settings, each row with an icon, a name and an optional summary; an enabled
 * toggle setting also marks its row selected. The list comes through the constructor and is kept
 * by reference with no setter, so changes to it appear only after the caller notifies the adapter.
 * Binding starts with the super call and then reads the KwSetting at the row's position.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.setting.KwSetting;
import cn.zenrevik.base.bean.setting.KwToggleSetting;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

import java.util.List;

/**
 * Settings entries: an icon (the setting's type is its drawable), a name and a summary. A toggle
 * entry shows its state as the selected state of its row.
 */
public class SettingAdapter extends KwBaseAdapter {

    private Context context;
    /**
     * Elements must be KwSetting for getSetting's cast; a null list counts as empty in
     * getItemCount.
     */
    private List settings;

    public SettingAdapter(Context context, List settings) {
        this.context = context;
        this.settings = settings;
    }

    public KwSetting getSetting(int position) {
        return (KwSetting) settings.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSetting(position);
    }

    @Override
    public int getItemCount() {
        return settings == null ? 0 : settings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SettingViewHolder viewHolder = (SettingViewHolder) holder;
        KwSetting setting = getSetting(position);
        // A positive type is used as a drawable resource id. Zero or a negative type clears the
        // icon, so a recycled row does not keep the previous setting's image.
        if (setting.getType() > 0) {
            viewHolder.iconView.setImageResource(setting.getType());
        } else {
            viewHolder.iconView.setImageDrawable(null);
        }
        viewHolder.nameView.setText(setting.getName());
        viewHolder.nameView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        // Both branches set the visibility because rows are recycled; an empty or null summary
        // hides the view.
        if (TextUtils.isEmpty(setting.getSummary())) {
            viewHolder.summaryView.setVisibility(View.GONE);
        } else {
            viewHolder.summaryView.setVisibility(View.VISIBLE);
            viewHolder.summaryView.setText(setting.getSummary());
        }
        // A setting that is not a toggle always counts as unchecked, so a recycled row drops the
        // selected state of its previous setting.
        boolean checked = setting instanceof KwToggleSetting && ((KwToggleSetting) setting).isEnabled();
        viewHolder.itemView.setSelected(checked);
        viewHolder.iconView.setSelected(checked);
    }

    static class SettingViewHolder extends KwBaseViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView summaryView;

        SettingViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.img_icon);
            nameView = (TextView) view.findViewById(R.id.text_name);
            summaryView = (TextView) view.findViewById(R.id.text_summary);
        }
    }
}
