/*
 * Abstract settings facade with one static instance, a KwSettingMgrImp created when the class
 * loads. Its getters return the caller's default until load() has filled that instance from the
 * config file.
 */
package cn.zenrevik.mod.settings;

public abstract class KwSettingMgr {

    private static final KwSettingMgr instance = new KwSettingMgrImp();

    public static KwSettingMgr getInstance(){
        return instance;
    }

    public abstract void load();

    public abstract int getInt(String key, int defValue);

    /**
     * Only delegates to getInt, so a subclass override of getInt changes both.
     */
    public int getIntValue(String key, int defValue) {
        return getInt(key, defValue);
    }

    public abstract boolean getBoolean(String key, boolean defValue);

    public abstract boolean getInvertedBoolean(String key, boolean defValue);

}
