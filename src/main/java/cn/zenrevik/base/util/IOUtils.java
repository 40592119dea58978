/*
 * Two stream helpers: closing a stream while ignoring failures, and writing a string as one UTF-8
 * line.
 */
package cn.zenrevik.base.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 流工具。
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * 关闭流，null 忽略，关闭时的异常也忽略。
     */
    public static void closeIoStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 按 UTF-8 写出一行（末尾加换行）并刷新。
     */
    public static void writeString(OutputStream os, String s) throws IOException {
        // A null string is written as the text "null" plus a newline. The stream is flushed but
        // not closed, so closing it is left to the caller.
        os.write((s == null ? "null\n" : s + "\n").getBytes("UTF-8"));
        os.flush();
    }
}
