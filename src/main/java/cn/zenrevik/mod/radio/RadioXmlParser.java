package cn.zenrevik.mod.radio;

import android.util.Xml;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a station's song list: an XML document with one element per song whose attributes
 * carry the song (id or rid, name, artist, album, duration, format). The static fields remember
 * the station last started from the library pages.
 */
public class RadioXmlParser {
    private static final String TAG = "RadioXmlParser";

    public static String radioName = "";
    public static long radioId = 0;
    public static int radioIndex = 0;

    private static String attr(XmlPullParser parser, String... names) {
        for (String n : names) {
            String v = parser.getAttributeValue(null, n);
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return "";
    }

    private static long toLong(String s) {
        int i = s.lastIndexOf('_');
        try {
            return Long.parseLong(i >= 0 ? s.substring(i + 1) : s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the songs in document order; elements without a positive id or a name are
     * skipped. Unreadable data gives an empty list.
     */
    public static List<Music> parse(byte[] data) {
        List<Music> musics = new ArrayList<Music>();
        if (data == null || data.length == 0) {
            return musics;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG || parser.getAttributeCount() == 0) {
                    continue;
                }
                long rid = toLong(attr(parser, "rid", "id", "musicrid"));
                String name = attr(parser, "name", "songname");
                if (rid <= 0 || name.length() == 0) {
                    continue;
                }
                Music m = new Music();
                m.rid = rid;
                m.name = name;
                m.artist = attr(parser, "artist");
                m.album = attr(parser, "album");
                m.formats = attr(parser, "format", "formats");
                String duration = attr(parser, "duration");
                if (duration.length() > 0) {
                    m.duration = (int) toLong(duration);
                }
                m.hasMv = "1".equals(attr(parser, "mvflag"));
                m.mvQuality = attr(parser, "mvquality");
                musics.add(m);
            }
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
        return musics;
    }
}
