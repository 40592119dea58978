/*
 * Turns skin.conf JSON text into a SkinPack and returns null when the text is not a JSON object.
 * Missing string fields become empty strings and a missing id becomes 0.
 */
package cn.zenrevik.mod.skin;

import cn.zenrevik.base.log.LogMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinParser {
    private static final String TAG = SkinParser.class.getSimpleName();


    /**
     * needPay and versionCode are set only when present, otherwise they stay false and 0. The
     * presence of skinUrl makes the pack type 3 and replaces id with skinId; without it the pack
     * is type 2.
     */
    public static SkinPack parseSkinPack(String jsonSkinPack) {
        JSONObject jObject = null;
        SkinPack skinPack = null;
        LogMgr.e(TAG, "json: " + jsonSkinPack);
        try {
            jObject = new JSONObject(jsonSkinPack);
        } catch (JSONException e) {
            LogMgr.e(TAG, "E: " + e.fillInStackTrace());
        }
        if(jObject != null){
            skinPack = new SkinPack();
            skinPack.setCover(jObject.optString("skinCover"));
            skinPack.setSkinName(jObject.optString("skinName"));
            String path = jObject.optString("skinPath");
            skinPack.setId(jObject.optLong("id"));
            LogMgr.e(TAG, "skinPath: " + path);
            skinPack.setPath(path);
            skinPack.setThumbnailPath(jObject.optString("skinThumbnailPath"));
            skinPack.setVerticalThumbnailPath(jObject.optString("skinThumbnailVerticalPath"));
            skinPack.setSkinFile(jObject.optString("skinFile"));
            if(jObject.has("needPay")){
                skinPack.setNeedPay(jObject.optBoolean("needPay"));
            }
            if(jObject.has("versionCode")){
                skinPack.setVersionCode(jObject.optInt("versionCode"));
            }
            if(jObject.has("skinUrl")){
                //网络版本
                skinPack.setType(3);
                skinPack.setUrl(jObject.optString("skinUrl"));
                skinPack.setId(jObject.optLong("skinId"));
            }else{
                //本地版本
                skinPack.setType(2);
            }
        }
        return skinPack;
    }
}
