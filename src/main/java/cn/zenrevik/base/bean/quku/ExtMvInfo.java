/*
 * MV entry of kind "ext_mv" that holds a list of extra stream URLs.
 */
package cn.zenrevik.base.bean.quku;

import java.util.ArrayList;

public class ExtMvInfo extends MvInfo {

    public ArrayList urls;

    public ExtMvInfo() {
        super("ext_mv");
    }

    /**
     * Ignores null and creates the list on the first add, so urls stays null until then.
     */
    public void addUrl(ExtMvInfo$ExtMvUrl url) {
        if (url != null) {
            if (urls == null) {
                urls = new ArrayList(3);
            }

            urls.add(url);
        }
    }
}
