/*
 * A mutable holder tying a fixed key to its owning SettingSection and a string value. The value
 * stays null until setValue is called, so getValue returns null for an item that was never set.
 */
package cn.zenrevik.base.config.basic;

/**
 * SettingSection 中的一项：小写的 key 和它的字符串值。
 */
public class SettingSection$SettingItem {

    private final SettingSection section;
    private final String key;
    private String value;

    public SettingSection$SettingItem(SettingSection section, String key) {
        this.section = section;
        this.key = key;
    }

    public SettingSection getSection() {
        return section;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
