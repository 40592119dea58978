/*
 * Handles the reply to a goods-list request and turns it into a free flag that goes out through
 * SendNotice.notifyFlag(true, isfree). Only a successful reply is acted on: a failed request is
 * logged, and an unsuccessful reply sends nothing.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.GetGoodsListResult;
import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;

import java.util.List;

class UserinfoXCMgrImpl$2 extends NetRequestRunner {
    /**
     * Suffix of the firstpaytype config key written below.
     */
    String userId;

    @Override
    public void onRequestFailed(String errorMessage, Throwable e) {
        LogMgr.e(UserinfoXCMgrImpl.TAG, "获取用户礼包数据失败！");
    }

    @Override
    public void onRequestSuccess(NetRequestBaseResult result) {
        final GetGoodsListResult goodsListResult = (GetGoodsListResult) result;
        if (goodsListResult.isSuccess()) {
            final List goodsIds = goodsListResult.goodsIds;
            boolean isfree = false;
            // isfree becomes true when the page info has a rich level and upay is 0. Otherwise,
            // when upay is 1 and the list holds any of the three ids, the first match in the order
            // 2601, 2603, 2602 is saved as firstpaytype for userId. For example, ids [2602, 2603]
            // with upay 1 store 2603.
            if (ModMgr.getUserinfoXCMgr().getPageInfo().getRichLvl() != null
                    && ModMgr.getUserinfoXCMgr().getPageInfo().getUpay() == 0) {
                isfree = true;
            } else if (ModMgr.getUserinfoXCMgr().getPageInfo().getUpay() == 1
                    && goodsIds != null && (goodsIds.contains("2601") || goodsIds
                    .contains("2603") || goodsIds.contains("2602"))) {
                if (goodsIds.contains("2601")) {
                    isfree = true;
                    ConfMgr.setStringValue("appconfig", "firstpaytype" + userId, "2601", false);
                } else if (goodsIds.contains("2603")) {
                    isfree = true;
                    ConfMgr.setStringValue("appconfig", "firstpaytype" + userId, "2603", false);
                } else if (goodsIds.contains("2602")) {
                    isfree = true;
                    ConfMgr.setStringValue("appconfig", "firstpaytype" + userId, "2602", false);
                }
            }
            // Sent on every successful reply, with isfree false when neither branch matched.
            SendNotice.notifyFlag(true, isfree);
        }
    }

    protected UserinfoXCMgrImpl$2() {
        super(null, null, null);
    }
}
