package cn.zenrevik.show.core.navigatemgr;

import java.util.HashMap;

/**
 * The named values that go with a navigation path. They stay in memory, so they need not be
 * Parcelable.
 */
public class NaviPathParam {
    private final HashMap<String, Object> params = new HashMap<String, Object>();

    void put(String key, Object value) {
        params.put(key, value);
    }

    public Object getObject(String key) {
        return params.get(key);
    }

    /**
     * Null when the key is missing or its value is not a String.
     */
    public String getString(String key) {
        Object value = params.get(key);
        return value instanceof String ? (String) value : null;
    }
}
