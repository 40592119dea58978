package cn.zenrevik.mod.localmgr;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.List;

/**
 * Local songs: keeps the "local.all" list in step with the music files on the device.
 */
public interface ILocalMgr extends IModuleBase {
    /**
     * Scans the music folders in the background: new files are added with their tags, songs
     * whose files are gone are dropped.
     */
    void scanMusic();

    boolean isScanning();

    /**
     * Adds a song whose file was just written (a finished play cache or download).
     */
    boolean addMusic(Music music);

    /**
     * Writes a changed song (e.g. its new file path) back into the local list.
     */
    boolean updateMusic(Music music);

    /**
     * Removes the songs from the list and from the local and download lists, and deletes their
     * files when deleteFile is set.
     */
    boolean deleteMusics(MusicList list, List musics, boolean deleteFile);

    /**
     * Takes songs whose storage went away out of the list and the local and download lists; their
     * files stay. fileGone marks them as having no file.
     */
    boolean deleteLocalMusic(MusicList list, List musics, boolean fileGone);
}
