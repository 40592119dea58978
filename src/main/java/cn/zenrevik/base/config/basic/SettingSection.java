/*
 * Named group of setting items stored in a map keyed by lower-cased item key, so lookups ignore
 * case. The map is created lazily on the first add(). Items are built with a back-reference to
 * their section. The owning config is kept but not used by the methods here.
 */
package cn.zenrevik.base.config.basic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingSection {

    private Map items = null;
    private String name;
    private final BaseConfig config;

    public SettingSection(BaseConfig config, String name) {
        this.config = config;
        this.name = name;
    }

    public Map getItems() {
        return items;
    }

    /**
     * Get-or-create: the key is lower-cased, so "Volume" and "volume" resolve to the same item,
     * and a repeat add returns the existing item instead of replacing it. A null key throws from
     * toLowerCase().
     */
    public SettingSection$SettingItem add(String key) {
        SettingSection$SettingItem setItem = null;
        if (items != null) {
            setItem = (SettingSection$SettingItem) items.get(key.toLowerCase());
        } else {
            items = new HashMap();
        }
        if (setItem == null) {
            setItem = new SettingSection$SettingItem(this, key.toLowerCase());
            items.put(key.toLowerCase(), setItem);
        }
        return setItem;
    }

    public boolean isEmpty() {
        return (items != null) ? items.isEmpty() : true;
    }

    /**
     * Returns null when nothing has been added yet or the lower-cased key is absent; it never
     * creates an item.
     */
    public SettingSection$SettingItem get(String key) {
        SettingSection$SettingItem setItem = null;
        if (items != null && items.size() > 0) {
            setItem = (SettingSection$SettingItem) items.get(key.toLowerCase());
        }
        return setItem;
    }

    public String getName() {
        return name;
    }

    /**
     * Non-empty names are lower-cased, while null or "" are stored as given; the constructor
     * stores its name without lower-casing.
     */
    public void setName(String value) {
        if (!TextUtils.isEmpty(value)) {
            name = value.toLowerCase();
        } else {
            name = value;
        }
    }
}
