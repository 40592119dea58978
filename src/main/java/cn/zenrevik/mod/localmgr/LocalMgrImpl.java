/*
 * Keeps the "local.all" list in step with audio files on the device. scanMusic runs doScan on a
 * pool thread, one scan at a time, guarded by the volatile scanning flag. doScan first gathers the
 * list's songs whose files are missing and hands them to ListHelp.notifyListChanged. It then walks
 * every folder from musicFolders through collect, reads tags of files not yet in the list with
 * readTags, and adds them in one batch. The other public methods add, update or remove single
 * songs outside a scan.
 */
package cn.zenrevik.mod.localmgr;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.list.ListHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Scans the music folders (the system Music and Download folders and the app's song folder) for
 * audio files, reads their tags with MediaMetadataRetriever and keeps "local.all" in step.
 */
public class LocalMgrImpl implements ILocalMgr {
    private static final String TAG = "LocalMgrImpl";
    private static final String LOCAL_ALL = ListType.LIST_LOCAL_ALL.getKey();
    /**
     * collect gives scan roots depth 0 and stops past this value, so nine folder levels are read;
     * a folder at depth 9 is skipped.
     */
    private static final int MAX_DEPTH = 8;
    /**
     * Compared with the lowercased extension, so entries must stay lowercase.
     */
    private static final String[] AUDIO_EXTS = {"mp3", "flac", "ape", "wav", "aac", "m4a", "ogg", "wma", "amr", "mp2"};

    /**
     * Volatile so the pool thread's reset in the finally block is seen by callers of isScanning
     * and scanMusic on other threads.
     */
    private volatile boolean scanning = false;

    @Override
    public void init() {
        // Each module init starts a background scan.
        scanMusic();
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void scanMusic() {
        if (scanning) {
            return;
        }
        // Set before the job is queued so a second call during the scan returns early; the finally
        // block clears it even when doScan throws.
        scanning = true;
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                try {
                    doScan();
                } catch (Exception e) {
                    LogMgr.logException(TAG, e);
                } finally {
                    scanning = false;
                }
            }
        });
    }

    private List<File> musicFolders() {
        List<File> dirs = new ArrayList<File>();
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        String songDir = DirUtils.getDirectory(2);
        if (!TextUtils.isEmpty(songDir)) {
            dirs.add(new File(songDir));
        }
        // a newly mounted volume (USB, SD card) is scanned whole
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (String root : SDCardUtils.getScanRoots()) {
            // Only a root whose path string differs from the primary storage path is added, so the
            // whole primary storage is never walked.
            if (!root.equals(primary)) {
                dirs.add(new File(root));
            }
        }
        return dirs;
    }

    private void doScan() {
        IListMgr lm = ModMgr.getListMgr();
        MusicList all = lm.getList(LOCAL_ALL);
        if (all == null) {
            return;
        }
        // drop songs whose files are gone
        HashSet<String> known = new HashSet<String>();
        List<Music> gone = new ArrayList<Music>();
        for (Object o : all.getItems()) {
            Music m = (Music) o;
            // Null entries and songs with an empty path also count as gone; known keeps the exact
            // path strings of the rest.
            if (m == null || TextUtils.isEmpty(m.filePath) || !new File(m.filePath).exists()) {
                gone.add(m);
            } else {
                known.add(m.filePath);
            }
        }
        if (!gone.isEmpty()) {
            ListHelp.notifyListChanged(gone);
        }
        // add new files
        List<File> found = new ArrayList<File>();
        // Shared by all roots and keyed by canonical path, so a folder reachable from two roots or
        // through a link is read once.
        HashSet<String> visited = new HashSet<String>();
        for (File dir : musicFolders()) {
            collect(dir, 0, found, visited);
        }
        List<Music> added = new ArrayList<Music>();
        for (File f : found) {
            // Found files are matched by absolute path against the stored filePath strings; adding
            // the path at once keeps a file listed twice in found from being added twice.
            if (!known.contains(f.getAbsolutePath())) {
                Music m = readTags(f);
                if (m != null) {
                    added.add(m);
                    known.add(m.filePath);
                }
            }
        }
        if (!added.isEmpty()) {
            lm.addMusics(LOCAL_ALL, added);
        }
        LogMgr.d(TAG, "scan done: " + added.size() + " added, " + gone.size() + " removed");
    }

    private void collect(File dir, int depth, List<File> out, HashSet<String> visited) {
        if (dir == null || depth > MAX_DEPTH || !dir.isDirectory()) {
            return;
        }
        String key;
        try {
            // Canonical paths resolve links so link loops end; the absolute path is the fallback
            // when resolving fails.
            key = dir.getCanonicalPath();
        } catch (Exception e) {
            key = dir.getAbsolutePath();
        }
        if (!visited.add(key)) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null when the folder can't be read.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Hidden files and folders are skipped.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, depth + 1, out, visited);
            } else if (isAudio(f.getName()) && f.length() > 0) {
                out.add(f);
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        // Text after the last dot, lowercased: "Song.MP3" gives "mp3", "a.tar.gz" gives "gz",
        // "README" and "a." give "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean isAudio(String name) {
        String ext = extension(name);
        for (String e : AUDIO_EXTS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a song from the file's tags; the file name stands in for a missing title. Returns
     * null for files that hold no audio.
     */
    private static Music readTags(File f) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(f.getAbsolutePath());
            // Only when both keys are null is the file taken as holding no audio.
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == null
                    && mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null) {
                return null;
            }
            Music m = new Music();
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            // "My Song.flac" without a title tag gives "My Song"; a name with no dot or starting
            // with one is kept whole.
            m.name = TextUtils.isEmpty(title) ? (dot > 0 ? name.substring(0, dot) : name) : title.trim();
            String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            // Empty artist and album tags get fixed placeholder strings.
            m.artist = TextUtils.isEmpty(artist) ? "未知歌手" : artist.trim();
            String album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            m.album = TextUtils.isEmpty(album) ? "未知专辑" : album.trim();
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                try {
                    // Milliseconds become whole seconds, truncated: "215870" gives 215.
                    m.duration = (int) (Long.parseLong(duration) / 1000);
                } catch (NumberFormatException e) {
                    m.duration = 0;
                }
            }
            m.filePath = f.getAbsolutePath();
            m.fileSize = f.length();
            m.fileFormat = extension(name);
            m.localFileState = Music.LocalFileState.EXIST;
            return m;
        } catch (Exception e) {
            LogMgr.e(TAG, "readTags " + f + ": " + e);
            return null;
        } finally {
            // Runs on every path, including the early null return and exceptions, so the retriever
            // is always released.
            try {
                mmr.release();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override
    public boolean addMusic(Music music) {
        // Null songs, empty paths and missing files are refused.
        if (music == null || TextUtils.isEmpty(music.filePath) || !new File(music.filePath).exists()) {
            return false;
        }
        music.localFileState = Music.LocalFileState.EXIST;
        // A size already set is kept; only zero or negative sizes are read from the file.
        if (music.fileSize <= 0) {
            music.fileSize = new File(music.filePath).length();
        }
        // True when the list manager reports a non-negative result.
        return ModMgr.getListMgr().addMusic(LOCAL_ALL, music) >= 0;
    }

    /**
     * Replaces the local entry of the same song; adds the song when it isn't local yet.
     */
    @Override
    public boolean updateMusic(Music music) {
        if (music == null) {
            return false;
        }
        IListMgr lm = ModMgr.getListMgr();
        // A song not yet in the list goes through addMusic and its file checks; a listed one is
        // passed straight to the list manager without them.
        if (lm.indexOfMusic(LOCAL_ALL, music) < 0) {
            return addMusic(music);
        }
        return lm.addMusic(LOCAL_ALL, music) >= 0;
    }

    @Override
    public boolean deleteMusics(MusicList list, List musics, boolean deleteFile) {
        // Null or empty input returns false, which deleteLocalMusic relies on to stop.
        if (musics == null || musics.isEmpty()) {
            return false;
        }
        // The list manager and the loop below work on a copy, not the caller's list.
        List copy = new ArrayList(musics);
        // Songs are removed by name only from lists that are neither download nor local; every
        // case then goes to notifyListChanged.
        if (list != null && !ListHelp.isDownloadOrLocal(list.getType())) {
            ModMgr.getListMgr().removeMusics(list.getName(), copy);
        }
        ListHelp.notifyListChanged(copy);
        if (deleteFile) {
            for (Object o : copy) {
                Music m = (Music) o;
                if (m != null && !TextUtils.isEmpty(m.filePath)) {
                    File f = new File(m.filePath);
                    // A missing file or a failed delete still marks the song NOT_EXIST; a failure
                    // is only logged.
                    if (f.exists() && !f.delete()) {
                        LogMgr.e(TAG, "can't delete " + m.filePath);
                    }
                    m.localFileState = Music.LocalFileState.NOT_EXIST;
                }
            }
        }
        return true;
    }

    @Override
    public boolean deleteLocalMusic(MusicList list, List musics, boolean fileGone) {
        // Passing false keeps the files on disk whatever fileGone says.
        if (!deleteMusics(list, musics, false)) {
            return false;
        }
        for (Object o : musics) {
            // fileGone is the same for every item, so either all non-null songs are marked
            // NOT_EXIST or none are.
            if (fileGone && o != null) {
                ((Music) o).localFileState = Music.LocalFileState.NOT_EXIST;
            }
        }
        return true;
    }
}
