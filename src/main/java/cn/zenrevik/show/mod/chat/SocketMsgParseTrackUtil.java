/*
 * Writes socket message traces to two optional file streams held in static fields, and a write is
 * skipped while its stream is null. When IOUtils.writeString throws, that stream is closed and set
 * to null, so every later write to it does nothing until the field is assigned again.
 */
package cn.zenrevik.show.mod.chat;

import cn.zenrevik.base.util.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class SocketMsgParseTrackUtil {


    static FileOutputStream trackStream;
    static FileOutputStream parseStream;

    public static void closeTrackStream() {
         if (trackStream!=null){
             try {
                 trackStream.close();
             } catch (IOException e) {
                 e.printStackTrace();
             }
             trackStream = null;
         }
    }

    public static void writeTrack(String msg) {
        if (trackStream != null) {
            try {
                IOUtils.writeString(trackStream, msg);
            } catch (IOException e) {
                closeTrackStream();
                e.printStackTrace();
            }
        }
    }

    /**
     * closeTrackStream handles only trackStream, so the parse stream is closed inline here.
     */
    public static void writeParseTrack(String msg) {
        if (parseStream!=null) {
            try {
                IOUtils.writeString(parseStream, msg);
            } catch (IOException e) {
                try {
                    parseStream.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
                parseStream = null;
                e.printStackTrace();
            }
        }
    }


}
