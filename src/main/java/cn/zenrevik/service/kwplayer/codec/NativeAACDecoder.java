package cn.zenrevik.service.kwplayer.codec;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * AAC helpers for partly downloaded files.
 */
public final class NativeAACDecoder {
    // Only the head of the file is searched for the first frame.
    private static final int MAX_SCAN = 1024 * 1024;

    private NativeAACDecoder() {
    }

    /**
     * The offset of the first valid ADTS frame: a frame header whose length leads straight to a
     * second header. Anything before it is blank data. 0 when the file starts with a frame or none
     * is found.
     */
    public static int getValidFramePosition(String path) {
        if (path == null) {
            return 0;
        }
        byte[] data = new byte[MAX_SCAN];
        int len = 0;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            int n;
            while (len < data.length && (n = in.read(data, len, data.length - len)) > 0) {
                len += n;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // read is done
                }
            }
        }
        for (int i = 0; i + 7 <= len; i++) {
            int frameLen = adtsFrameLength(data, i, len);
            if (frameLen > 0 && adtsFrameLength(data, i + frameLen, len) > 0) {
                return i;
            }
        }
        return 0;
    }

    /** The length of the ADTS frame whose header starts at pos, 0 when there is none. */
    private static int adtsFrameLength(byte[] d, int pos, int len) {
        if (pos + 7 > len) {
            return 0;
        }
        // 12 sync bits, then layer 00
        if ((d[pos] & 0xFF) != 0xFF || (d[pos + 1] & 0xF6) != 0xF0) {
            return 0;
        }
        int sampleRateIndex = (d[pos + 2] >> 2) & 0x0F;
        if (sampleRateIndex > 12) {
            return 0;
        }
        int frameLen = ((d[pos + 3] & 0x03) << 11) | ((d[pos + 4] & 0xFF) << 3) | ((d[pos + 5] & 0xE0) >> 5);
        return frameLen >= 7 ? frameLen : 0;
    }
}
