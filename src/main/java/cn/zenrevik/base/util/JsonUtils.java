/*
 * Parses JSON text with org.json and flattens one level into strings. jsonToMap reads an object
 * and jsonToList reads an array. Each value passes through String.valueOf, so numbers and booleans
 * become their text and nested objects or arrays become their JSON text. JSON null becomes a Java
 * null.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * JSON 转成字符串集合：值一律转成字符串，嵌套的对象/数组保留为 JSON 文本。不是合法 JSON 时返回 null。
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static HashMap<String, String> jsonToMap(String json) {
        // Null or empty input returns null, just like malformed JSON, so callers cannot tell the
        // two cases apart.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            HashMap<String, String> map = new HashMap<String, String>();
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = obj.get(key);
                // For example, {"a":1,"b":null,"c":{"d":true}} gives a="1", b=null and
                // c="{\"d\":true}".
                map.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static ArrayList<String> jsonToList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            // Presized to the array length. For example, ["x",2] gives the list "x", "2".
            ArrayList<String> list = new ArrayList<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                list.add(value == JSONObject.NULL ? null : String.valueOf(value));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
