/*
 * OnlineExtra built from a section id, category id and type. It adds one title4 string that stays
 * null until setTitle4 runs.
 */
package cn.zenrevik.base.bean.quku;

import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;

public class FmProgramOnlineExtra extends OnlineExtra {

    private String title4;

    public FmProgramOnlineExtra(long sectionId, String categoryId, OnlineType type) {
        super(sectionId, categoryId, type);
    }


    public String getTitle4() {
        return title4;
    }

    public void setTitle4(String title4) {
        this.title4 = title4;
    }
}
