// Stand-in for the music maker's MV address, MV file, MV size and song quality (minfo) services,
// and for ranged requests of song files, which can't be reached here; StubServer hands these on.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * MVs and downloads for StubServer. An MV is asked for by the rid of its song ("MV_<rid>" at the
 * anti-stealing server, "rid=<rid>" at mobi.s). Its file, /mv/<rid>_<MP4|MP4L>.mp4, is the song's
 * tone behind a short "ftyp" header, twice over for the high quality. Song and MV files answer a
 * "Range: bytes=N-" request with 206 and the rest of the file.
 */
final class MediaEndpoints {
    private MediaEndpoints() {
    }

    /** Answers the request when it is one of these; false leaves it to StubServer. */
    static boolean serve(StubServer s, HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String rid = String.valueOf(q.get("rid"));
        if (path.equals("/anti.s") && "convert_url".equals(q.get("type")) && rid.startsWith("MV_")) {
            String format = q.get("format");
            if (mvOf(s, rid.substring(3)) == null || !("MP4".equals(format) || "MP4L".equals(format))) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                text(ex, "http://mv.music.example/mv/" + rid.substring(3) + "_" + format + ".mp4\n");
            }
        } else if (path.equals("/mobi.s") && "get_mv_size".equals(q.get("type"))) {
            StubServer.Entry song = mvOf(s, rid);
            if (song == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                text(ex, "MP4L:" + kb(mv(song, "MP4L").length) + ",MP4:" + kb(mv(song, "MP4").length));
            }
        } else if (path.equals("/mobi.s") && "get_minfo".equals(q.get("type"))) {
            StubServer.Entry song = s.byId.get(rid);
            if (song == null || !song.kind.equals("song")) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                // two qualities in formats the app names; the anti-stealing link of either is the song's tone
                String size = kb(StubServer.wav(song).length);
                text(ex, "level:s,bitrate:48,format:aac,size:" + size + ";level:h,bitrate:128,format:mp3,size:" + size);
            }
        } else if (path.startsWith("/mv/") && path.endsWith(".mp4") && path.indexOf('_') > 0) {
            String name = path.substring(4, path.length() - 4);
            StubServer.Entry song = mvOf(s, name.substring(0, name.indexOf('_')));
            String format = name.substring(name.indexOf('_') + 1);
            if (song == null || !("MP4".equals(format) || "MP4L".equals(format))) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                ranged(ex, "video/mp4", mv(song, format));
            }
        } else if (path.startsWith("/song/") && path.endsWith(".wav") && ex.getRequestHeaders().containsKey("Range")
                && s.byId.get(path.substring(6, path.length() - 4)) != null) {
            ranged(ex, "audio/wav", StubServer.wav(s.byId.get(path.substring(6, path.length() - 4))));
        } else {
            return false;
        }
        return true;
    }

    /** The song of the catalog's MV of the song rid, or null when the song has no MV. */
    private static StubServer.Entry mvOf(StubServer s, String rid) {
        StubServer.Entry song = s.byId.get(rid);
        return song != null && s.hasMv(rid) ? song : null;
    }

    private static byte[] mv(StubServer.Entry song, String format) {
        byte[] tone = StubServer.wav(song);
        int copies = format.equals("MP4") ? 2 : 1;
        byte[] head = "\0\0\0\u0010ftypmp42".getBytes(StandardCharsets.ISO_8859_1);
        byte[] out = Arrays.copyOf(head, head.length + tone.length * copies);
        for (int i = 0; i < copies; i++) {
            System.arraycopy(tone, 0, out, head.length + i * tone.length, tone.length);
        }
        return out;
    }

    private static String kb(int bytes) {
        return String.format(java.util.Locale.US, "%.1fKB", bytes / 1024f);
    }

    /** The whole file, or from the first byte of a "bytes=N-" range with 206 (416 past the end). */
    private static void ranged(HttpExchange ex, String type, byte[] body) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.matches("bytes=\\d+-")) {
            send(ex, 200, type, body);
            return;
        }
        int from = Integer.parseInt(range.substring(6, range.length() - 1));
        if (from >= body.length) {
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        send(ex, 206, type, Arrays.copyOfRange(body, from, body.length));
    }

    private static void text(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
        }
        ex.close();
    }
}
