/*
 * Reads the "pic" string from a JSONObject body, using an empty string when the key is absent.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;

import org.json.JSONObject;

public class SingerLivePicResult extends NetRequestBaseResult {
	public String pic;

    @Override
    protected void parseBody(Object obj) {
        pic =((JSONObject) obj).optString("pic", "");
    }

    
}
