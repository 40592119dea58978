package cn.zenrevik.ui.dialog;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;

import java.util.Iterator;
import java.util.List;

/**
 * "Like" a song: picks the favourites or a user list to add the song to. The list named by
 * fromList (the one the song is played from) and lists that already hold the song are not
 * offered.
 */
public class FavoriteListSelectDialog extends AddListDialog {

    private Music music;

    public FavoriteListSelectDialog(Context context, String fromList, Music music, OnAddListener listener) {
        super(context, fromList, listener);
        this.music = music;
    }

    @Override
    protected String getTitleText() {
        return "收藏到";
    }

    @Override
    protected void collectLists(List<MusicList> result) {
        super.collectLists(result);
        if (music == null) {
            return;
        }
        Iterator<MusicList> it = result.iterator();
        while (it.hasNext()) {
            MusicList list = it.next();
            if (list.getName().equals(songName) || list.contains(music)) {
                it.remove();
            }
        }
    }

    public interface OnAddListener extends AddListDialog.OnAddListener {
    }
}
