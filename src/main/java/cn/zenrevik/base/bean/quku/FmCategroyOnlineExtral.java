/*
 * OnlineExtra built from a section id, category id and type, plus a long uid that starts at 0 and
 * is set separately.
 */
package cn.zenrevik.base.bean.quku;

import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;

public class FmCategroyOnlineExtral extends OnlineExtra {

    private long uid;

    public FmCategroyOnlineExtral(long sectionId, String categoryId, OnlineType type) {
        super(sectionId, categoryId, type);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
