/*
 * Stores, per user id, whether the server reports the user as new. A successful reply writes its
 * isNewer value under the appconfig key "isnewuser" plus userId; an unsuccessful reply writes -1
 * there instead; a failed request is only logged.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.show.base.bean.IsNewUserInfo;
import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;

class UserinfoXCMgrImpl$1 extends NetRequestRunner {
    /**
     * Must be set before the reply arrives because it is appended to the config key; a null id
     * would give the key "isnewuser" followed by "null".
     */
    String userId;

    @Override
    public void onRequestFailed(String errorMessage, Throwable e) {
        LogMgr.e(UserinfoXCMgrImpl.TAG, "请求是否新用户数据失败");
    }

    @Override
    public void onRequestSuccess(NetRequestBaseResult result) {
        IsNewUserInfo mNewServer = (IsNewUserInfo) result;
        if (mNewServer.isSuccess()) {
            ConfMgr.setIntValue("appconfig", "isnewuser" + userId, mNewServer.isNewer,
                    false);
        } else {
            LogMgr.debug(UserinfoXCMgrImpl.TAG,
                    "getUserProp判断是否新用户接口数据返回异常，statusdesc：" + mNewServer.statusDesc2);
            ConfMgr.setIntValue("appconfig", "isnewuser" + userId, -1, false);
        }
    }

    protected UserinfoXCMgrImpl$1() {
        super(null, null, null);
    }
}
