/*
 * Minimal settings row entry pairing a display name with a toggle state, both changeable after
 * construction.
 */
package cn.zenrevik.base.bean.setting;

/**
 * 设置行条目
 */
public class SettingBean {
	// 设置行名称
	private String name;
	// 选中状态（针对带Toggle设置按钮）
	private boolean enabled;

	public SettingBean(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
