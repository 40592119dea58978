package cn.zenrevik.jx.base.utils;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Finds resource ids by name, e.g. the bundled drawable "a12" of gift 12.
 */
public class KwResourceUtils {

    private static KwResourceUtils instance;

    private final HashMap<String, Integer> cache = new HashMap<String, Integer>();

    public static synchronized KwResourceUtils getInstance() {
        if (instance == null) {
            instance = new KwResourceUtils();
        }
        return instance;
    }

    /**
     * The id of the resource called name in rClass (an R inner class such as R.drawable), looked up
     * in the app's resources when rClass has no such field; 0 when there is none.
     */
    public synchronized int getResourceId(String name, Context context, Class<?> rClass) {
        String key = rClass.getName() + "/" + name;
        Integer cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        int id = 0;
        try {
            Field field = rClass.getField(name);
            id = field.getInt(null);
        } catch (Exception e) {
            String simple = rClass.getName();
            String type = simple.substring(Math.max(simple.lastIndexOf('$'), simple.lastIndexOf('.')) + 1);
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        }
        cache.put(key, id);
        return id;
    }
}
