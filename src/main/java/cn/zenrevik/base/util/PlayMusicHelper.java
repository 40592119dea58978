/*
 * play and playItemMusic check the index, call MusicChargeManager.checkPlayCharge, and continue
 * only when it returns true. singlePlayMusics reuses or creates the default list, replaces its
 * contents unless they already equal the given songs, then starts playback at index. isPlayCurrent
 * and canSetMusicQuality only read the current song from play control.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.vipnew.MusicChargeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面发起播放的入口。play/playMusic/playItemMusic 先做付费检查，通过后才播放；
 * singlePlayMusics 是检查通过后的播放本身：把歌曲放进默认列表再从 index 开始播放。
 */
public final class PlayMusicHelper {

    private PlayMusicHelper() {
    }

    public static void playMusic(List<Music> musics) {
        // An empty list fails the index check in play and nothing happens, since 0 is not less
        // than size 0.
        play(musics, 0);
    }

    public static void play(Music music) {
        if (music != null) {
            List<Music> list = new ArrayList<Music>(1);
            list.add(music);
            play(list, 0);
        }
    }

    public static boolean play(List<Music> musics, int index) {
        if (musics == null || index < 0 || index >= musics.size()) {
            return false;
        }
        // Because && short-circuits, nothing plays when the charge check returns false.
        return MusicChargeManager.getInstance().checkPlayCharge(musics, index, -1, false, 0)
                && singlePlayMusics(musics, index, 0);
    }

    /**
     * 播放已有列表中的一首，列表本身成为正在播放的列表。
     */
    public static boolean playItemMusic(MusicList list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return false;
        }
        return MusicChargeManager.getInstance().checkPlayCharge(list.toList(), position, -1, false, 0)
                && ModMgr.getPlayControl().playMusicListAt(list, position);
    }

    /**
     * 不再检查付费，直接播放。retry 是付费检查的重试次数，这里不用。
     */
    public static boolean singlePlayMusics(List<Music> musics, int index, int retry) {
        if (musics == null || index < 0 || index >= musics.size()) {
            return false;
        }
        String name = ListType.LIST_DEFAULT.getKey();
        MusicList list = ModMgr.getListMgr().getList(name);
        // The default list is created on first use; if creation also returns null the call fails.
        if (list == null) {
            list = ModMgr.getListMgr().insertList(ListType.LIST_DEFAULT, name);
        }
        if (list == null) {
            return false;
        }
        // 列表内容已经是这些歌时（例如从默认列表里点播）不必替换
        if (!list.toList().equals(musics)) {
            List old = list.toList();
            if (!old.isEmpty()) {
                ModMgr.getListMgr().removeMusics(name, old);
            }
            ModMgr.getListMgr().addMusics(name, musics);
        }
        return ModMgr.getPlayControl().playMusicListAt(list, index);
    }

    /**
     * 正在播放的歌曲是否来自 id 对应的歌单/电台。
     */
    public static boolean isPlayCurrent(long id) {
        Music music = ModMgr.getPlayControl().getCurrentMusic();
        // An id of 0 never matches, even when the current song's listId is 0.
        return music != null && id != 0 && music.listId == id;
    }

    /**
     * 正在播放在线歌曲时才能切换音质。
     */
    public static boolean canSetMusicQuality() {
        Music music = ModMgr.getPlayControl().getCurrentMusic();
        return music != null && !music.isLocalFile();
    }
}
