/*
 * Parses the new-user check response, branching on the status field inherited from the base
 * result.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;

import org.json.JSONObject;

/**
 * 是否是新用户的返回结果
 */
public class IsNewUserInfo extends NetRequestBaseResult {

    /**
     * 是否是新用户
     */
    public int isNewer;

    /**
     * 当status不为1时，statusDesc2描述错误信息。
     */
    public String statusDesc2;

    @Override
    protected void parseBody(Object body) {
        JSONObject json = (JSONObject) body;

        // Status 1 fills isNewer from isnewer; any other status fills statusDesc2 from statusdesc
        // instead and leaves isNewer at 0.
        if (this.status == 1) {
            isNewer = json.optInt("isnewer");
        } else {
            statusDesc2 = json.optString("statusdesc");
        }
    }

}
