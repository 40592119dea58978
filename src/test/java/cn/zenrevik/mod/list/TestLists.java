package cn.zenrevik.mod.list;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.lang.reflect.Field;

/**
 * Test help: the list module and its database are kept in statics, which outlive one test here;
 * fresh() drops them so the next start of the app opens this test's own database.
 */
public final class TestLists {
    private TestLists() {
    }

    public static void set(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void fresh() throws Exception {
        Field db = DataBaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((DataBaseManager) db.get(null)).close();
        }
        db.set(null, null);
        set(ListMgrImpl.class, "instance", null);
        set(ModMgr.class, "listMgr", null);
    }

    public static Music song(long rid, String name, String artist) {
        Music m = new Music();
        m.rid = rid;
        m.name = name;
        m.artist = artist;
        return m;
    }
}
