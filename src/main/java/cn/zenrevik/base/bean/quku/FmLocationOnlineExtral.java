/*
 * OnlineExtra with a protected no-argument constructor passing 0 and two nulls.
 */
package cn.zenrevik.base.bean.quku;

import cn.zenrevik.mod.quku.OnlineExtra;

public class FmLocationOnlineExtral extends OnlineExtra {

    protected FmLocationOnlineExtral() {
        super(0, null, null);
    }

}
