/*
 * Sends HTTP GET and POST through HttpURLConnection. Every public entry point funnels into
 * request. Synchronous calls return its HttpResult directly. asyncGet and download start one
 * daemon thread per call and post notices through MessageManager: Start and Progress only for a
 * 2xx response, then one Finish or Failed chosen by notifyEnd. Headers, timeout, the cancelled
 * flag and the in-flight connection belong to the session and are shared by all its requests, with
 * cancel reading connection from another thread.
 */
package cn.zenrevik.base.http;

import android.text.TextUtils;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP 请求（HttpURLConnection）。get/post/getData/getString 在调用线程上同步执行；
 * asyncGet/download 在后台线程执行，通知投递到主线程。cancel 可中止正在进行的请求。
 */
public class HttpSession {
    private static final String TAG = "HttpSession";
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Milliseconds; request narrows it to int and uses it for both the connect timeout and each
     * read.
     */
    private long timeout = 15000L;
    /**
     * Sent with every request of this session in insertion order; setting a name again replaces
     * its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * Nothing resets this, so once cancel is called every later request on this session that
     * reaches the read loop stops at its first block.
     */
    private volatile boolean cancelled = false;
    /**
     * Lets cancel disconnect the request in flight and unblock a pending read; request clears it
     * in its finally block.
     */
    private volatile HttpURLConnection connection;

    public HttpSession() {
    }

    /**
     * @param timeout connect and read timeout in milliseconds
     */
    public HttpSession(long timeout) {
        this.timeout = timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Stops the request in progress; its result reports failure.
     */
    public void cancel() {
        // The flag is set before the disconnect, so the IOException the disconnect causes is
        // reported as "cancelled" rather than raw exception text.
        cancelled = true;
        // Copied to a local because request may clear the field between the null check and the
        // call.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public HttpResult get(String url) {
        return request(url, null, null, null);
    }

    public HttpResult post(String url, byte[] body) {
        // Null becomes an empty array so request still takes the POST branch and sends a
        // zero-length body.
        return request(url, body == null ? new byte[0] : body, null, null);
    }

    /**
     * The body of a successful GET, or null.
     */
    public byte[] getData(String url) {
        HttpResult result = get(url);
        // Transport errors and non-2xx statuses both give null; call get to see the code.
        return result.isOk() ? result.data : null;
    }

    /**
     * The body of a successful GET decoded with the charset, or null.
     */
    public String getString(String url, String charset) {
        HttpResult result = get(url);
        return result.isOk() ? result.dataToString(charset) : null;
    }

    /**
     * A UTF-8 GET with a new session and the default timeout.
     */
    public static String getString(String url) {
        return new HttpSession().getString(url, "UTF-8");
    }

    public void asyncGet(final String url, final IHttpNotify notify) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // notify is passed down so Start and Progress are posted during the read, ahead of
                // the final notice from notifyEnd.
                HttpResult result = request(url, null, null, notify);
                notifyEnd(result, notify);
            }
        });
    }

    /**
     * Downloads url into savePath on a background thread. The file is written under a temporary
     * name and renamed when complete, so a failed download leaves no partial file at savePath.
     */
    public void download(final String url, final String savePath, final IHttpNotify notify) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                HttpResult result;
                // An empty path fails without any network call, leaving code at -1.
                File target = TextUtils.isEmpty(savePath) ? null : new File(savePath);
                if (target == null) {
                    result = new HttpResult();
                    result.url = url;
                    result.errorDescription = "empty save path";
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // If mkdirs fails, opening the temp file in request throws IOException and
                        // the download reports failure.
                        parent.mkdirs();
                    }
                    // For example, "/sdcard/a.mp3" is first written to "/sdcard/a.mp3.tmp".
                    File temp = new File(savePath + ".tmp");
                    result = request(url, null, temp, notify);
                    if (result.isOk()) {
                        // Any existing file at savePath is removed so the renamed temp file can
                        // take its place.
                        target.delete();
                        if (!temp.renameTo(target)) {
                            // Marks the result as failed so notifyEnd calls IHttpNotifyFailed even
                            // though the HTTP status was 2xx.
                            result.code = -1;
                            result.errorDescription = "rename failed";
                        }
                    }
                    // After a successful rename the temp name no longer exists and this does
                    // nothing; otherwise it removes the partial file.
                    temp.delete();
                }
                notifyEnd(result, notify);
            }
        });
    }

    private void runAsync(Runnable r) {
        Thread thread = new Thread(r, TAG);
        // A daemon thread does not hold the process open while a transfer runs.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The outcome is chosen by isOk, so a 2xx result later set to -1 (cancelled, or a failed
     * rename) reaches IHttpNotifyFailed.
     */
    private void notifyEnd(final HttpResult result, final IHttpNotify notify) {
        if (notify == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (result.isOk()) {
                    notify.IHttpNotifyFinish(HttpSession.this, result);
                } else {
                    notify.IHttpNotifyFailed(HttpSession.this, result);
                }
            }
        });
    }

    private static void postToMain(final Runnable r) {
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                r.run();
            }
        });
    }

    /**
     * Runs one request. A null body means GET; with saveFile the body goes to that file instead
     * of result.data. Never returns null: errors are reported by code and errorDescription.
     */
    private HttpResult request(String url, byte[] body, File saveFile, final IHttpNotify notify) {
        final HttpResult result = new HttpResult();
        result.url = url;
        // startTime is set before validation; the empty-url return happens before the try, so
        // endTime stays 0 on that path.
        result.startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(url)) {
            result.errorDescription = "empty url";
            return result;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Published before connecting, so cancel from another thread can disconnect while the
            // connect or getResponseCode is still blocking.
            connection = conn;
            conn.setConnectTimeout((int) timeout);
            conn.setReadTimeout((int) timeout);
            conn.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Fixed-length mode sends Content-Length up front and streams the body instead of
                // buffering a copy.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(body);
                } finally {
                    os.close();
                }
            }
            // Sends the request if it is not already sent; when no response arrives it throws
            // IOException, which the catch turns into code -1.
            result.code = conn.getResponseCode();
            result.contentType = conn.getContentType();
            // -1 when the header is missing, so totalSize and the totalLen given to callbacks are
            // -1 for chunked responses.
            result.totalSize = conn.getContentLength();
            if (!result.isOk()) {
                // Returns without reading the body, so data stays null; the finally block still
                // disconnects and sets endTime.
                result.errorDescription = "http code " + result.code;
                return result;
            }
            if (notify != null) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Posted only after a 2xx status, so a failed status reaches Failed
                        // without a Start.
                        notify.IHttpNotifyStart(HttpSession.this, (int) result.totalSize, result);
                    }
                });
            }
            in = conn.getInputStream();
            ByteArrayOutputStream bytes = null;
            // A download writes straight to the file, so result.data stays null for it.
            if (saveFile != null) {
                out = new FileOutputStream(saveFile);
            } else {
                bytes = new ByteArrayOutputStream();
                out = bytes;
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            int pos = 0;
            while ((len = in.read(buffer)) != -1) {
                // Checked only after read returns: the block just read is discarded, and a cancel
                // during a blocked read shows up through the IOException that the disconnect
                // causes.
                if (cancelled) {
                    result.code = -1;
                    result.errorDescription = "cancelled";
                    return result;
                }
                out.write(buffer, 0, len);
                pos += len;
                if (notify != null) {
                    // Each progress notice gets its own copy because buffer is overwritten by the
                    // next read before the posted runnable runs.
                    final byte[] block = new byte[len];
                    System.arraycopy(buffer, 0, block, 0, len);
                    final int curPos = pos;
                    final int blockLen = len;
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            notify.IHttpNotifyProgress(HttpSession.this, (int) result.totalSize, curPos, block, blockLen);
                        }
                    });
                }
            }
            // Pushes any bytes still held in the output stream before the body is collected or the
            // file closed.
            out.flush();
            if (bytes != null) {
                result.data = bytes.toByteArray();
            }
        } catch (IOException e) {
            result.code = -1;
            // A disconnect from cancel arrives here as an IOException; the flag turns its message
            // into "cancelled".
            result.errorDescription = cancelled ? "cancelled" : e.toString();
            LogMgr.w(TAG, "request failed: " + url + " " + e);
        } finally {
            // out is closed before request returns, so download can rename a fully written temp
            // file right afterwards.
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // Cleared so a later cancel does not touch a finished connection; a cancel after this
            // point still sets the flag.
            connection = null;
            result.endTime = System.currentTimeMillis();
        }
        return result;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                // Close errors are ignored because the result is already decided.
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
