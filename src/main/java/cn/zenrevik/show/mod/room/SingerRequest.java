/*
 * Base for singer requests: it holds the raw list that subclasses fill and getSingers exposes, and
 * it URL-decodes text fields as UTF-8, returning null for null input or any decoding error.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.util.StringUtils;

import java.util.ArrayList;

public class SingerRequest extends BaseRequest {
    protected ArrayList singers = new ArrayList();

    public static String decodeName(String name) {
        String res = null;
        if (name != null) {
            try {
                res = StringUtils.decodeUrl(name, "UTF-8");
            } catch (Exception e) {
            }
        }
        return res;
    }

    public ArrayList getSingers() {
        return this.singers;
    }
}
