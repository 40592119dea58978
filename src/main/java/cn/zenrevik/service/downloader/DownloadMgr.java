/*
 * Downloads a track over HTTP, or finds it already on disk, and reports to a DownloadDelegate.
 * addTask registers a Task in this instance's map and in the static allTasks map, then queues
 * runTask on a pool thread. download first looks for a complete local file, then checks storage
 * and network, gets the address with fetchMusicUrl, streams into the part file with Start and
 * Progress callbacks, and renames the part file into place. runTask then removes the task from
 * both maps and posts one Finish, unless cancelTask flagged it; in that case only the part file
 * may be deleted. Every callback goes through post, which drops it once the task is cancelled.
 */
package cn.zenrevik.service.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy.DownGroup;
import cn.zenrevik.service.DownloadProxy.DownType;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP downloader of tracks, one instance per DownGroup. Every task runs on a pool thread and
 * reports through its DownloadDelegate on the handler given with it. A task writes to a ".part"
 * file and resumes it with a Range request; user downloads (DownType.SONG) go to the download
 * directory, everything else to the play cache of DownCacheMgr.
 */
public final class DownloadMgr {
    private static final String TAG = "DownloadMgr";
    // Turns a track id into the address of its file ("response=url" answers with the bare URL).
    private static final String ANTISTEALING_URL = "http://antiserver.music.example/anti.s";
    /**
     * Both are in milliseconds and apply to the address lookup and to the download connection; a
     * read that stalls past READ_TIMEOUT ends the task with NET_ERROR.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;
    /**
     * Minimum milliseconds between two Progress callbacks of one task; the part file is flushed at
     * the same pace.
     */
    private static final int PROGRESS_INTERVAL = 200;

    /**
     * One manager per DownGroup, created on first use by getInstance.
     */
    private static final Map<DownGroup, DownloadMgr> instances = new ConcurrentHashMap<DownGroup, DownloadMgr>();
    /**
     * Every running task of every group, by id, so the static getHttpInfo can find it; tasks below
     * holds only this instance's tasks, for cancelTask.
     */
    private static final Map<Integer, Task> allTasks = new ConcurrentHashMap<Integer, Task>();
    /**
     * Ids are unique across all groups and start at 1, so 0 is never a task id.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static Handler mainHandler;

    private final Map<Integer, Task> tasks = new ConcurrentHashMap<Integer, Task>();

    private DownloadMgr() {
    }

    public static DownloadMgr getInstance(DownGroup group) {
        // The map is concurrent, but the get-then-put has to be one step so that two threads
        // asking for a new group share one instance.
        synchronized (instances) {
            DownloadMgr mgr = instances.get(group);
            if (mgr == null) {
                mgr = new DownloadMgr();
                instances.put(group, mgr);
            }
            return mgr;
        }
    }

    /** The response details of a running task, null when it has not connected (or is gone). */
    public static DownloadDelegate.HttpInfo getHttpInfo(int taskId) {
        Task task = allTasks.get(taskId);
        // httpInfo is set once the response code is known, so it stays null while the task is
        // still resolving the address or connecting.
        return task == null ? null : task.httpInfo;
    }

    /** Starts a download and returns its id (always > 0). A null handler means the main thread. */
    public int addTask(Music music, DownType type, Quality quality, DownloadDelegate delegate, Handler handler) {
        final Task task = new Task();
        task.id = nextId.getAndIncrement();
        task.music = music;
        task.type = type;
        // A null quality is treated as Q_AUTO, which realQuality resolves only when a real
        // download turns out to be needed.
        task.quality = quality == null ? Quality.Q_AUTO : quality;
        task.delegate = delegate;
        task.handler = handler != null ? handler : getMainHandler();
        // The task is registered before the job is queued, so cancelTask and getHttpInfo can find
        // it even before it starts running.
        tasks.put(task.id, task);
        allTasks.put(task.id, task);
        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            public void run() {
                runTask(task);
            }
        });
        return task.id;
    }

    /**
     * Stops a task without a Finish callback. keepPart keeps what was downloaded so a later task
     * resumes it; otherwise the partial file is deleted.
     */
    public void cancelTask(int taskId, boolean keepPart) {
        // Only a task added through this instance is flagged; the running download sees the flag
        // at its next check (after the address lookup or after each read), and runTask then
        // deletes or keeps the part file.
        Task task = tasks.remove(taskId);
        allTasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
            task.keepPart = keepPart;
        }
    }

    public boolean hasLocalFile(Music music, Quality quality) {
        return getLocalFile(music, quality) != null;
    }

    /**
     * A complete file of the track of at least the quality (any quality for Q_AUTO): the
     * downloaded file, else one in the play cache. Null when there is none.
     */
    public String getLocalFile(Music music, Quality quality) {
        if (music == null) {
            return null;
        }
        // Q_AUTO or null accepts any quality, so the cache lookup below asks for a minimum bitrate
        // of 0.
        boolean anyQuality = quality == null || quality == Quality.Q_AUTO;
        // The downloaded file counts only when it is still a regular file, isn't marked invalid,
        // and its downQuality ordinal is at least the requested one; comparing ordinals treats
        // later Quality constants as better.
        if (!TextUtils.isEmpty(music.filePath) && !music.localFileInvalid && new File(music.filePath).isFile()
                && (anyQuality || (music.downQuality != null && music.downQuality.ordinal() >= quality.ordinal()))) {
            return music.filePath;
        }
        // Cache files are named after rid, so a track without a positive rid can have no cache
        // file.
        if (music.rid <= 0) {
            return null;
        }
        return DownCacheMgr.findCacheFile(music.rid, anyQuality ? 0 : quality.getBitrate());
    }

    /** Deletes the downloaded file of the track and any partial download of it. */
    public void deleteLocalFile(Music music) {
        if (music == null) {
            return;
        }
        File downloadDir = new File(DirUtils.getDirectory(2));
        if (!TextUtils.isEmpty(music.filePath)) {
            File file = new File(music.filePath);
            // only what the downloader wrote, never a song the user had already
            if (downloadDir.getAbsolutePath().equals(file.getAbsoluteFile().getParent())) {
                file.delete();
            }
        }
        File[] files = downloadDir.listFiles();
        if (files != null) {
            // Part files of user downloads end in "_<rid>.part.<format>", e.g.
            // "Hello-AC_DC_42.part.mp3" for rid 42, so this finds them whatever name and artist
            // they were saved under.
            String suffix = "_" + music.rid + DownCacheMgr.PART + ".";
            for (File f : files) {
                if (f.getName().contains(suffix)) {
                    f.delete();
                }
            }
        }
    }

    /**
     * The address of the track's file at the quality: the music's own playUrl when it has one,
     * else the answer of the anti-stealing server. Null when it cannot be had. Runs HTTP, so it
     * must not be called on the main thread.
     */
    public static String fetchMusicUrl(Music music, Quality quality) {
        if (!TextUtils.isEmpty(music.playUrl)) {
            return music.playUrl;
        }
        if (music.rid <= 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            // The server is asked for the plain address of the track's file in the quality's
            // format and at its bitrate.
            String url = ANTISTEALING_URL + "?type=convert_url&response=url&rid=MUSIC_" + music.rid
                    + "&format=" + URLEncoder.encode(quality.getFormat(), "UTF-8") + "&br=" + quality.getBitrate();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Any status other than 200 gives null, which download reports as ANTISTEALING_FAILED.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            try {
                String line = reader.readLine();
                line = line == null ? null : line.trim();
                // Only the first line of the reply is read, and it counts only when it starts with
                // "http"; an empty or different reply gives null.
                return line != null && line.startsWith("http") ? line : null;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            LogMgr.e(TAG, "antistealing failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The quality a Q_AUTO request is downloaded at: high on Wi-Fi, low otherwise. */
    public static Quality realQuality(Quality quality) {
        if (quality == null || quality == Quality.Q_AUTO) {
            // Decided at call time, so each new Q_AUTO task follows the network that is current
            // when it starts downloading.
            return NetworkStateUtil.isWifi() ? Quality.Q_HIGH : Quality.Q_LOW;
        }
        return quality;
    }

    /**
     * Created lazily under the class lock, so every task given no handler shares one main-looper
     * handler.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void runTask(Task task) {
        DownloadDelegate.ErrorCode err;
        try {
            // Any Throwable, not only IOException, ends the task as OTHERS, so a Finish is still
            // sent.
            err = download(task);
        } catch (Throwable e) {
            LogMgr.e(TAG, "download failed: " + e);
            err = DownloadDelegate.ErrorCode.OTHERS;
        }
        // Removed here as well because cancelTask removes only tasks it finds; removing a task
        // that is already gone does nothing.
        tasks.remove(task.id);
        allTasks.remove(task.id);
        // A cancelled task gets no Finish; its part file is deleted unless keepPart asked to keep
        // it for a later resume.
        if (task.cancelled) {
            if (!task.keepPart && task.partPath != null) {
                new File(task.partPath).delete();
            }
            return;
        }
        notifyFinish(task, err);
    }

    private DownloadDelegate.ErrorCode download(final Task task) throws IOException {
        Music music = task.music;
        String local = getLocalFile(music, task.quality);
        if (local != null) {
            // Nothing to fetch: the whole track is on disk already. A user download of a track in
            // the play cache gets its own copy, since the cache is trimmed.
            task.bitrate = DownCacheMgr.isCacheFile(local) ? DownCacheMgr.getCacheBitrate(local)
                    : (music.downQuality != null ? music.downQuality.getBitrate() : 0);
            if (task.type == DownType.SONG && DownCacheMgr.isCacheFile(local)) {
                String format = DownCacheMgr.getFormat(local);
                String target = getDownloadPath(music, format);
                if (!copyFile(local, target)) {
                    return DownloadDelegate.ErrorCode.IO_ERROR;
                }
                music.filePath = target;
                music.fileFormat = format;
                local = target;
            }
            task.savePath = local;
            // The whole file is reported as both total and already-present length, so Start shows
            // the track complete; the Finish that follows gives SUCCESS with savePath.
            final int len = (int) new File(local).length();
            post(task, new Runnable() {
                public void run() {
                    task.delegate.DownloadDelegate_Start(task.id, task.savePath, task.savePath, len, len,
                            task.bitrate, DownloadDelegate.DataSrc.LOCAL_FULL);
                }
            });
            return DownloadDelegate.ErrorCode.SUCCESS;
        }
        // Checked in this order, and only when a download is needed: storage first, then any
        // network, then the Wi-Fi-only setting.
        if (!SDCardUtils.isAvaliable()) {
            return DownloadDelegate.ErrorCode.NO_SDCARD;
        }
        if (!NetworkStateUtil.isAvaliable()) {
            return DownloadDelegate.ErrorCode.NO_NET;
        }
        if (NetworkStateUtil.isOnlyWifiConnect()) {
            return DownloadDelegate.ErrorCode.ONLYWIFI;
        }
        // Q_AUTO is resolved here, so the bitrate, the format fallback and the cache file name all
        // follow the quality actually fetched.
        Quality quality = realQuality(task.quality);
        String url = fetchMusicUrl(music, quality);
        // The lookup can block up to both timeouts, so a cancel made during it is honoured before
        // any file is touched.
        if (task.cancelled) {
            return DownloadDelegate.ErrorCode.OTHERS;
        }
        if (url == null) {
            return DownloadDelegate.ErrorCode.ANTISTEALING_FAILED;
        }
        task.bitrate = quality.getBitrate();
        // The extension of the URL path, e.g. "mp3" for "/a/b.mp3"; an empty one or one longer
        // than four letters falls back to the quality's format.
        String format = DownCacheMgr.getFormat(new URL(url).getPath());
        if (TextUtils.isEmpty(format) || format.length() > 4) {
            format = quality.getFormat();
        }
        if (task.type == DownType.SONG) {
            task.savePath = getDownloadPath(music, format);
        } else {
            // Without a positive rid, the absolute hash code of the address is used as the id, so
            // the same address maps to the same cache name.
            task.savePath = DownCacheMgr.getCacheFile(music.rid > 0 ? music.rid : Math.abs(url.hashCode()),
                    task.bitrate, format);
        }
        // The same name with ".part" before the extension, e.g. "42_128.mp3" becomes
        // "42_128.part.mp3".
        task.partPath = DownCacheMgr.getPartFile(task.savePath);
        File part = new File(task.partPath);
        File parentDir = part.getParentFile();
        if (parentDir != null && !parentDir.isDirectory() && !parentDir.mkdirs()) {
            // A cache directory that can't be created is an IO error; a download directory that
            // can't be created is reported as no storage.
            return DownCacheMgr.isCacheFile(task.savePath) ? DownloadDelegate.ErrorCode.IO_ERROR
                    : DownloadDelegate.ErrorCode.NO_SDCARD;
        }

        // A part file left at the same path by an earlier task is resumed from its current length.
        long startLen = part.isFile() ? part.length() : 0;
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                if (startLen > 0) {
                    // For example, a 1,000,000-byte part file asks for "bytes=1000000-".
                    conn.setRequestProperty("Range", "bytes=" + startLen + "-");
                }
                int code = conn.getResponseCode();
                DownloadDelegate.HttpInfo info = new DownloadDelegate.HttpInfo();
                info.url = url;
                info.responseCode = code;
                info.contentType = conn.getContentType();
                // Stored before the status is checked, so getHttpInfo also shows failed responses
                // until the task ends.
                task.httpInfo = info;
                if (code == HttpURLConnection.HTTP_OK) {
                    // The server ignored the range: start over.
                    startLen = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // 416 is Range Not Satisfiable; with any other failing code the part file
                    // stays for a later attempt.
                    if (code == 416) {
                        // The range lies past the file: the partial file is unusable, start over next time.
                        part.delete();
                    }
                    return DownloadDelegate.ErrorCode.NET_ERROR;
                }
                in = conn.getInputStream();
            } catch (IOException e) {
                return DownloadDelegate.ErrorCode.NET_ERROR;
            }
            // For a 206 reply this is only the remaining length, so total adds what is already on
            // disk: 1,000,000 resumed plus 3,000,000 sent gives 4,000,000. An unknown length gives
            // a total of 0.
            long contentLen = conn.getContentLength();
            final int total = contentLen < 0 ? 0 : (int) (startLen + contentLen);
            // Only the bytes still to come are checked against the usable space of the part file's
            // directory.
            if (contentLen > 0 && part.getAbsoluteFile().getParentFile().getUsableSpace() < contentLen) {
                return DownloadDelegate.ErrorCode.NOSPACE;
            }
            // Appends when resuming; after a 200 reply startLen is 0, so the file is rewritten
            // from the start.
            out = new FileOutputStream(part, startLen > 0);
            final int resumedLen = (int) startLen;
            final String savingPath = task.partPath;
            final String startUrl = url;
            // Start reports the address, the part path, and NET or LOCAL_PART depending on whether
            // resumed bytes are kept.
            post(task, new Runnable() {
                public void run() {
                    task.delegate.DownloadDelegate_Start(task.id, startUrl, savingPath, total, resumedLen, task.bitrate,
                            resumedLen > 0 ? DownloadDelegate.DataSrc.LOCAL_PART : DownloadDelegate.DataSrc.NET);
                }
            });

            byte[] buf = new byte[16 * 1024];
            long current = startLen;
            long begin = System.currentTimeMillis();
            long lastNotify = 0;
            // cancelled is checked once per buffer, so a cancel stops the transfer within one
            // read.
            while (!task.cancelled) {
                int n;
                try {
                    n = in.read(buf);
                } catch (IOException e) {
                    return DownloadDelegate.ErrorCode.NET_ERROR;
                }
                if (n < 0) {
                    break;
                }
                try {
                    out.write(buf, 0, n);
                } catch (IOException e) {
                    // A write failure with less usable space left than one buffer (16 KB) is
                    // reported as a full disk.
                    return part.getAbsoluteFile().getParentFile().getUsableSpace() < buf.length
                            ? DownloadDelegate.ErrorCode.NOSPACE : DownloadDelegate.ErrorCode.IO_ERROR;
                }
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastNotify >= PROGRESS_INTERVAL) {
                    lastNotify = now;
                    out.flush();
                    final int cur = (int) current;
                    long cost = now - begin;
                    // KB per second counting only this task's new bytes: 524,288 bytes in 2,000 ms
                    // gives 512 × 1000 / 2000 = 256.
                    final float speedKb = cost > 0 ? (current - startLen) / 1024f * 1000f / cost : 0;
                    post(task, new Runnable() {
                        public void run() {
                            task.delegate.DownloadDelegate_Progress(task.id, total, cur, speedKb);
                        }
                    });
                }
            }
            // A cancelled task returns OTHERS here, but runTask sends no Finish for it.
            if (task.cancelled) {
                return DownloadDelegate.ErrorCode.OTHERS;
            }
            if (total > 0 && current < total) {
                // The connection ended early; what was written stays for a resume.
                return DownloadDelegate.ErrorCode.NET_ERROR;
            }
        } finally {
            // The streams are closed before the rename below, so the file is complete under its
            // final name.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to write
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        File done = new File(task.savePath);
        // Renamed only after a full transfer, so the final name never holds a partial file; with a
        // total of 0, any normal end of the stream counts as full.
        if (!part.renameTo(done)) {
            return DownloadDelegate.ErrorCode.IO_ERROR;
        }
        // A user download is recorded on the Music; a cache download trims the cache instead, and
        // trimming skips part files.
        if (task.type == DownType.SONG) {
            music.filePath = task.savePath;
            music.fileFormat = format;
        } else {
            DownCacheMgr.trimCache();
        }
        return DownloadDelegate.ErrorCode.SUCCESS;
    }

    private void notifyFinish(final Task task, final DownloadDelegate.ErrorCode err) {
        LogMgr.i(TAG, "task " + task.id + " finished: " + err);
        post(task, new Runnable() {
            public void run() {
                // Finish carries savePath on success and the part path otherwise; the part path is
                // null when the task failed before choosing a file.
                task.delegate.DownloadDelegate_Finish(task.id, err,
                        err == DownloadDelegate.ErrorCode.SUCCESS ? task.savePath : task.partPath, task.music);
            }
        });
    }

    private void post(final Task task, final Runnable r) {
        // A task without a delegate gets no callbacks at all.
        if (task.delegate == null) {
            return;
        }
        task.handler.post(new Runnable() {
            public void run() {
                // A task cancelled meanwhile reports nothing more.
                if (!task.cancelled) {
                    r.run();
                }
            }
        });
    }

    /** Where a user download of the track is kept: "<name>-<artist>_<rid>.<format>". */
    private static String getDownloadPath(Music music, String format) {
        // For example, name "Hello", artist "AC/DC", rid 42 and format "mp3" give
        // "Hello-AC_DC_42.mp3".
        return new File(DirUtils.getDirectory(2), safeName(music.name) + "-" + safeName(music.artist) + "_"
                + music.rid + "." + format).getAbsolutePath();
    }

    /** Copies through a ".part" file, so a broken copy never looks complete. */
    private static boolean copyFile(String from, String to) {
        File part = new File(DownCacheMgr.getPartFile(to));
        File dir = part.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(part);
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            part.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // the copy is checked by the rename below
            }
        }
        // The copy appears under its final name only if this rename succeeds; download turns a
        // false result into IO_ERROR.
        return part.renameTo(new File(to));
    }

    private static String safeName(String s) {
        // Replaces each of \ / : * ? " < > | with an underscore, so "AC/DC" becomes "AC_DC"; null
        // becomes an empty string.
        return s == null ? "" : s.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * State of one download, written by the pool thread and read in handler callbacks; cancelled
     * and keepPart are volatile because cancelTask sets them from another thread.
     */
    private static final class Task {
        int id;
        Music music;
        DownType type;
        Quality quality;
        DownloadDelegate delegate;
        Handler handler;
        String savePath;
        String partPath;
        int bitrate;
        DownloadDelegate.HttpInfo httpInfo;
        volatile boolean cancelled;
        volatile boolean keepPart;
    }
}
