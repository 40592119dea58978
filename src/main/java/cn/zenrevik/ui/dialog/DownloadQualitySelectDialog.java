/*
 * Reads the stored setting, or the default from SettingsDefualtValueUtls when it is unset, and
 * builds one row per entry of NAMES, checking the row whose index equals the stored value. Each
 * row's id and ordinal equal its index, so the value saved on a tap is the row's position in
 * NAMES. The confirm button is hidden, and cancel closes without saving.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;
import cn.zenrevik.ui.mine.vipnew.QualityChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the download quality setting ("new_music_quality_when_download"): 0 asks each time, 1-4
 * are fluent, high, perfect and lossless. A tap saves the choice and closes the dialog.
 */
public class DownloadQualitySelectDialog extends Dialog {

    /**
     * Order matters: a name's index is the value stored in the setting, so reordering or inserting
     * entries changes the meaning of values already saved.
     */
    private static final String[] NAMES = {"每次询问我", "流畅音质（1-2M/首）", "高品音质（4-5M/首）",
            "优先下载超音品质（7-10M/首）", "优先下载无损音质（25-35M/首）"};

    public DownloadQualitySelectDialog(Context context) {
        super(context, R.style.KwDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list);
        ((TextView) findViewById(R.id.text_title)).setText("下载音质");
        int current = ConfMgr.getIntValue("", "new_music_quality_when_download",
                SettingsDefualtValueUtls.getDefaultDownloadQuality());
        final List<QualityCheckItem> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            QualityCheckItem item = new QualityCheckItem();
            item.mId = i;
            item.ordinal = i;
            item.mName = NAMES[i];
            // If the stored value is outside 0-4, no row starts checked.
            item.isChecked = i == current;
            items.add(item);
        }
        RecyclerView rcContent = (RecyclerView) findViewById(R.id.rc_content);
        rcContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        QualityChoiceAdapter adapter = new QualityChoiceAdapter(getContext());
        adapter.setList(items);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
                // The row's ordinal is its index, so tapping the third row stores 2, which this
                // list shows as high quality.
                ConfMgr.setIntValue("", "new_music_quality_when_download", items.get(position).ordinal, true);
                dismiss();
            }
        });
        rcContent.setAdapter(adapter);
        View positive = findViewById(R.id.btn_positive);
        if (positive != null) {
            positive.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_nagetive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
