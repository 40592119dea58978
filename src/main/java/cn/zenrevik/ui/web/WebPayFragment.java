package cn.zenrevik.ui.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zenrevik.base.bean.Music;

/**
 * The VIP pay web page: an ActionH5Fragment whose JavaScript bridge also knows the path the user
 * came from and the song that led to the payment, for the music bag logs.
 */
public class WebPayFragment extends ActionH5Fragment {

    /**
     * Appended to the tag of each page opened from a pay page, so every one gets its own tag.
     */
    public static int fTagIndex = 0;

    private String pathFrom;
    private Music music;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            pathFrom = bundle.getString("key_musicbag_path_from");
            music = (Music) bundle.getSerializable("key_musicbag_music");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (jsInterface != null) {
            jsInterface.setPathFrom(pathFrom);
            jsInterface.setMusic(music);
        }
    }
}
