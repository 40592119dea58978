/*
 * File helpers built on two internal routines: a recursive delete and a stream copy into a file
 * that creates any missing parent directories. Reads go through fileReadBytes and writes end in
 * one of the fileWrite forms. fileMove tries a rename before falling back to copy then delete. The
 * name and extension helpers work on strings only, while getCanonicalPath and fileInDir resolve
 * through the file system. Streams opened here are closed through IOUtils.closeIoStream in finally
 * blocks.
 */
package cn.zenrevik.base.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写、复制、移动、删除和路径工具。读写失败返回 null/false，不抛异常。
 */
public final class KwFileUtils {

    // 外部存储至少要有的剩余空间
    private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

    private KwFileUtils() {
    }

    public static boolean isExist(String path) {
        // A null or empty path counts as not existing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean mkdir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // A directory that already exists counts as success. If a plain file sits at the path,
        // mkdirs fails and false is returned.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件，是目录时连同其内容一起删除。
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // Children are removed first because File.delete fails on a non-empty directory. If a
        // child cannot be deleted its parent stays too, and only the top-level result is returned.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static byte[] fileReadBytes(String path) {
        if (!isExist(path)) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 8 KB chunks into memory, so the whole file is held at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeIoStream(is);
        }
    }

    /**
     * 按 UTF-8 读出整个文件。
     */
    public static String fileRead(String path) {
        byte[] data = fileReadBytes(path);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 按 UTF-8 写入，覆盖原文件。
     */
    public static boolean fileWrite(String path, String content) {
        // Null content is refused, while an empty string writes an empty file.
        if (TextUtils.isEmpty(path) || content == null) {
            return false;
        }
        try {
            return fileWrite(new File(path), content.getBytes("UTF-8"));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean fileWrite(File file, byte[] data) {
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file before writing.
            os = new FileOutputStream(file);
            os.write(data);
            os.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeIoStream(os);
        }
    }

    /**
     * 把流写入文件，closeInput 为 true 时写完关闭输入流。
     */
    public static boolean fileWrite(File file, InputStream is, boolean closeInput) {
        if (file == null || is == null) {
            return false;
        }
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies until read returns -1. A read or write error stops the copy and returns
            // false, possibly leaving a partial file.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeIoStream(os);
            // The output is always closed, but the input only when asked, so callers that still
            // need the stream pass false.
            if (closeInput) {
                IOUtils.closeIoStream(is);
            }
        }
    }

    public static boolean fileCopy(File src, File dest) {
        if (src == null || !src.isFile() || dest == null) {
            return false;
        }
        try {
            // The stream opened here is handed over with closeInput true, so it is closed after
            // the copy. A FileNotFoundException while opening it is caught below.
            return fileWrite(dest, new FileInputStream(src), true);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 移动文件；目标已存在时 overwrite 为 true 才覆盖。改名失败时复制后删除原文件。
     */
    public static boolean fileMove(String src, String dest, boolean overwrite) {
        if (!isExist(src) || TextUtils.isEmpty(dest)) {
            return false;
        }
        File destFile = new File(dest);
        if (destFile.exists()) {
            if (!overwrite) {
                return false;
            }
            // An existing target is deleted before the move is tried.
            destFile.delete();
        }
        File srcFile = new File(src);
        // renameTo can fail, for example across file systems; the copy-then-delete path below
        // handles that case.
        if (srcFile.renameTo(destFile)) {
            return true;
        }
        if (fileCopy(srcFile, destFile)) {
            // The source is deleted only after the copy fully succeeded, so a failed copy leaves
            // the source in place.
            srcFile.delete();
            return true;
        }
        return false;
    }

    /**
     * path 是否在 dir 目录之下（比较规范路径）。
     */
    public static boolean fileInDir(String dir, String path) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(path)) {
            return false;
        }
        // Canonical paths resolve "." and "..", so "/a/b/../c" is treated as "/a/c".
        String d = getCanonicalPath(dir);
        String p = getCanonicalPath(path);
        if (d == null || p == null) {
            return false;
        }
        if (!d.endsWith(File.separator)) {
            // The trailing separator keeps "/data/ab" from matching the directory "/data/a". The
            // directory path itself also returns false, since "/data/a" does not start with
            // "/data/a/".
            d = d + File.separator;
        }
        return p.startsWith(d);
    }

    /**
     * 规范路径；path 为空或解析失败返回 null。
     */
    public static String getCanonicalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 路径或url中的文件名（含扩展名），例如 "/a/b/song.mp3" 得到 "song.mp3"。
     */
    public static String getFullFileNameByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(index + 1);
    }

    /**
     * 不含扩展名的文件名，例如 "/a/b/song.mp3" 得到 "song"。
     */
    public static String getFileNameByPath(String path) {
        String name = getFullFileNameByPath(path);
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps a name that starts with a dot, such as ".nomedia", whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 扩展名，不含点；没有扩展名返回空串。
     */
    public static String getFileExtension(String path) {
        String name = getFullFileNameByPath(path);
        int dot = name.lastIndexOf('.');
        // Here dot >= 0 is enough, so ".nomedia" gives the extension "nomedia", and "a." gives an
        // empty string.
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static boolean isExternalSpaceAvailable() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Needs strictly more than 10485760 bytes (10 MB) available. Any StatFs failure counts
            // as unavailable.
            return stat.getAvailableBytes() > MIN_FREE_SPACE;
        } catch (Exception e) {
            return false;
        }
    }
}
