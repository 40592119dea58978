/*
 * Shows a single-choice list of quality settings, for either downloads or playback, with a
 * selection flag image and coloured text on each row. The constructor stores the settings and the
 * quality type, then passes the starting selected index to the base class. Rows show each
 * SettingBean's name. The view holder handles selection: its onItemSelected callback marks the row
 * and writes the position to ConfMgr under the key for its type, and onItemUnselected restores the
 * plain look.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.setting.SettingBean;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

/**
 * 下载音质
 */
public class DownloadListenQualityAdapter extends KwBaseAdapter {
    private Context context;

    private List settings;
    /**
     * Passed to every holder; 1 and 2 choose the config key there, and any other value means
     * selection stores nothing.
     */
    private int qualityType = 0;

    public DownloadListenQualityAdapter(Context context, List settings, int selectedIndex, int type) {
        this.context = context;
        this.settings = settings;
        this.qualityType = type;
        this.setSelectedPosition(selectedIndex);
    }

    public SettingBean getSetting(int index) {
        return (SettingBean) this.settings.get(index);
    }

    @Override
    public KwBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_download_listen_quality, null);
        // Each holder gets the adapter's context and type, because its selection callbacks need
        // them to fetch colours and choose the config key.
        return new DownloadViewHolder(view, context, qualityType);
    }

    @Override
    public Object getItem(int position) {
        return this.getSetting(position);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        SettingBean setting = this.getSetting(position);
        viewHolder.nameText.setText(setting.getName());
    }

    public static class DownloadViewHolder extends KwBaseViewHolder {
        /**
         * Copied from the adapter's qualityType when the holder is created.
         */
        private int type = 0;
        private Context context;

        TextView nameText;
        private ImageView flagImage;

        public DownloadViewHolder(View itemView, Context context, int type) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.text_name);
            this.flagImage = (ImageView) itemView.findViewById(R.id.img_flag);
            this.context = context;
            this.type = type;
        }

        @Override
        public void onItemSelected(KwBaseAdapter adapter, int position) {
            super.onItemSelected(adapter, position);
            this.flagImage.setImageResource(R.drawable.popup_icon_sel);
            this.nameText.setTextColor(ResourceUtils.getColor(context, R.color.setting_checkbox_textcolor_check));

            // type 1 stores the download quality, type 2 the playback quality
            if (type == 1) {
                // The stored value is the row position, meaning the index in settings; picking the
                // third row stores 2.
                ConfMgr.setIntValue("", "new_music_quality_when_download", position, true);
            } else if (type == 2) {
                ConfMgr.setIntValue("", "music_quality_when_play", position, true);
            }


        }

        @Override
        public void onItemUnselected(KwBaseAdapter adapter, int position) {
            super.onItemUnselected(adapter, position);
            // Reverses both visual changes made by onItemSelected, but leaves the stored config
            // value as it is.
            this.nameText.setTextColor(ResourceUtils.getColor(this.context, R.color.setting_checkbox_textcolor_uncheck));
            this.flagImage.setImageResource(R.drawable.popup_icon_no_sel);
        }


    }
}
