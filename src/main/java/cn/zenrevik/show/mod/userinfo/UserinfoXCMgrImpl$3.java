/*
 * On a failed request, passes false and the error text to SendNotice.notifyMessage. On a
 * successful reply it passes true with an empty message and sets firstpaytype to -2 for the
 * current user's id alias. An unsuccessful reply sends nothing.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.UseGiftBagResult;
import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;

/**
 * 使用礼包请求的回调
 */
class UserinfoXCMgrImpl$3 extends NetRequestRunner {

    @Override
    public void onRequestFailed(String errorMessage, Throwable e) {
        SendNotice.notifyMessage(false, errorMessage);
    }

    @Override
    public void onRequestSuccess(NetRequestBaseResult result) {
        final UseGiftBagResult mGiftBagResult = (UseGiftBagResult) result;
        if (mGiftBagResult.isSuccess()) {
            SendNotice.notifyMessage(true, "");
            ConfMgr.setStringValue("appconfig", "firstpaytype"
                    + ModMgr.getUserinfoXCMgr().getPageInfo().getIdAlias(), "-2", false);
        }
    }

    protected UserinfoXCMgrImpl$3() {
        super(null, null, null);
    }
}
