/*
 * Parses a goods-list response, collecting the id string of each goodslist element into goodsIds
 * in array order.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品列表结果
 */
public class GetGoodsListResult extends NetRequestBaseResult {

    /** 
     * 商品id列表
     */
    public ArrayList goodsIds;
    
    @Override
    protected void parseBody(Object body) {
        JSONObject json = (JSONObject)body;
        
        JSONArray array = json.optJSONArray("goodslist");
        // goodsIds is assigned only inside this branch, so a missing or empty goodslist leaves it
        // null.
        if (array != null && array.length() > 0) {
            ArrayList goodsIds = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                try {
                    // getJSONObject throws for a non-object element, which is logged and skipped;
                    // an element without id adds an empty string.
                    json = array.getJSONObject(i);
                    goodsIds.add(json.optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.goodsIds = goodsIds;
        }
    }
}
