/*
 * Response result whose body parser takes the key string from a JSON body; an absent key yields an
 * empty string, and a non-object body fails the cast.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;

import org.json.JSONObject;

/**
 * 频道密钥
 */
public class ChannelKeyResult extends NetRequestBaseResult {

    public String key;
    
    @Override
    protected void parseBody(Object body) {
        JSONObject json = (JSONObject)body;

        key = json.optString("key");
    }

}
