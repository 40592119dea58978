/*
 * Shows a titled list dialog for picking a music quality setting. Callers set the title, the
 * option list and a type before showing it. When the view is created, the title is written to the
 * layout, and the RecyclerView gets a DownloadListenQualityAdapter built from the list, the stored
 * value for that type and the type itself.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.ui.adapter.DownloadListenQualityAdapter;

import java.util.List;

public class DownloadListenQualitySettingDialog extends BaseDialogFragment {

    public static String TAG = "DownloadListenQualitySettingDialog";
    private String title2;
    private List qualityList;
    private RecyclerView recyclerView;
    private TextView titleView2;
    /**
     * Set through setType: showDownloadQualitySettingDialog uses 1 and
     * showListenQualitySettingDialog uses 2. The default 0 is treated like 2.
     */
    private int type;

    public void setQualityList(List qualityList) {
        this.qualityList = qualityList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        return View.inflate(getContext(), R.layout.dialog_list, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_content);
        titleView2 = (TextView) view.findViewById(R.id.text_title);
        // The title must be set before the view is created, because it is only written here.
        titleView2.setText(title2);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // type 1 is the download quality setting, anything else the play quality setting
        int currentValue = type == 1
                ? ConfMgr.getIntValue("", "new_music_quality_when_download",
                        SettingsDefualtValueUtls.getDefaultDownloadQuality())
                : ConfMgr.getIntValue("", "music_quality_when_play",
                        SettingsDefualtValueUtls.getDefaultQuality());
        // The stored value is read each time the view is set up, so reopening the dialog reflects
        // the last saved value.
        DownloadListenQualityAdapter adapter = new DownloadListenQualityAdapter(getActivity(),
                qualityList,
                currentValue,
                type);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Stores the title for onViewCreated instead of passing it to BaseDialogFragment.
     */
    @Override
    public void setTitle(String title) {
        this.title2 = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
