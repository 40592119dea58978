/*
 * Download quality picker that DialogFragmentUtils opens when the stored download quality index is
 * 0. It carries either one Music, or a list plus a completion callback. onViewCreated sets the
 * title and hands the inflated view to a DownloadQualityDialogListener, using the single-song
 * constructor when music is set and the list constructor otherwise.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.bese.MusicListUtils;

import java.util.List;

public class DownloadQualityDialog extends BaseDialogFragment {
    private List musicList = null;
    private Music music = null;
    private MusicListUtils.OnOperationCompeleteListener operationListener = null;

    public void setMusic(Music music) {
        this.music = music;
    }

    /**
     * An alternative to setMusic; if both are called, the single music wins in onViewCreated.
     */
    public void setMusicList(List musicList, MusicListUtils.OnOperationCompeleteListener operationListener) {
        this.operationListener = operationListener;
        this.musicList = musicList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.download_dialog_quality_select, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.text_title);
        title.setText("下载音质选择");
        // The listener object is not stored, so anything it does must be set up by its
        // constructor.
        if (music == null) {
            DownloadQualityDialogListener listener =
                    new DownloadQualityDialogListener(DownloadQualityDialog.this,
                            getActivity(), view, musicList, true, operationListener);
        } else {
            DownloadQualityDialogListener listener =
                    new DownloadQualityDialogListener(DownloadQualityDialog.this, getActivity(), view, music);
        }
    }
}
