/*
 * The caller sets the song with init before the dialog is shown, because onCreate reads it once to
 * build the title and the quality rows from QualityUtils. Tapping a row closes the dialog, maps
 * the row's quality to a download quality and adds a download task for the song through the
 * download manager. A toast then reports whether the download started. The cancel button only
 * closes.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.mine.vipnew.DownLoadChoiceAdapter;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one song in the quality the user picks among those the song has.
 */
public class DownloadDialog extends Dialog {

    private Music music;
    private DownloadChargeData chargeData;

    public DownloadDialog(Context context) {
        super(context, R.style.KwDialog);
    }

    /**
     * Call before show(): onCreate reads music only on first creation, so a later call does not
     * change the title or the rows already built.
     */
    public void init(Music music, DownloadChargeData chargeData) {
        this.music = music;
        this.chargeData = chargeData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list);
        ((TextView) findViewById(R.id.text_title)).setText(music != null ? "下载：" + music.name : "下载");
        // With no song the list is empty, so no row can be tapped and addTask is never reached
        // with a null song.
        final List<QualityCheckItem> items = music != null ? QualityUtils.initQualityData(music) : new ArrayList<QualityCheckItem>();
        RecyclerView rcContent = (RecyclerView) findViewById(R.id.rc_content);
        rcContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DownLoadChoiceAdapter adapter = new DownLoadChoiceAdapter(getContext());
        adapter.setList(items);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
                dismiss();
                // The row's ordinal is a MusicQuality ordinal, turned into a download quality
                // here. A non-negative result from addTask is shown as a started download, and a
                // negative one as the file already being downloaded.
                int ret = ModMgr.getDownloadMgr().addTask(music, toDownloadQuality(items.get(position).ordinal), true);
                ToastUtil.show(ret >= 0 ? "开始下载" : "歌曲文件已下载");
            }
        });
        rcContent.setAdapter(adapter);
        View positive = findViewById(R.id.btn_positive);
        // The confirm button is hidden because a row tap already acts. The null check lets a
        // layout without that button work.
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

    /**
     * Maps a MusicQuality ordinal to the download quality of the same level.
     */
    private static DownloadProxy.Quality toDownloadQuality(int musicQualityOrdinal) {
        // Ordinals are compared one level at a time, so the ordinal of MusicQuality.PERFECT gives
        // Q_PERFECT. Any ordinal that matches none of the four levels falls through to Q_AUTO.
        if (musicQualityOrdinal == MusicQuality.LOSSLESS.ordinal()) {
            return DownloadProxy.Quality.Q_LOSSLESS;
        } else if (musicQualityOrdinal == MusicQuality.PERFECT.ordinal()) {
            return DownloadProxy.Quality.Q_PERFECT;
        } else if (musicQualityOrdinal == MusicQuality.HIGHQUALITY.ordinal()) {
            return DownloadProxy.Quality.Q_HIGH;
        } else if (musicQualityOrdinal == MusicQuality.FLUENT.ordinal()) {
            return DownloadProxy.Quality.Q_LOW;
        }
        return DownloadProxy.Quality.Q_AUTO;
    }
}
