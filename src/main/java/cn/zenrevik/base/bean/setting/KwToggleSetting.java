/*
 * Settings row that carries a toggle state plus a key/value pair and an extra integer code on top
 * of the base row data. The state is flipped only through enable() and disable().
 */
package cn.zenrevik.base.bean.setting;

/**
 * 有Toggle按钮的setting行，需要知道当前状态
 */
public class KwToggleSetting extends KwSetting {
    private boolean enabled;
    private int code;
    
    private String key;
    private String value;
    
    /**
     * The toggle state is never set here, so a new row always starts disabled until enable() is
     * called; key, value and code cannot be changed afterwards.
     */
    public KwToggleSetting(String name, String summary, String key, String value, int id, int type, int code) {
        super(name, summary, id, type);
        this.code = code;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
    
    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCode() {
        return code;
    }

    
}
