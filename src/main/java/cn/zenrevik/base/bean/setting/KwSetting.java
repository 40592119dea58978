/*
 * Plain data holder for one settings row: a name, a summary, a numeric type and an id. Only the
 * name and id can be changed after construction.
 */
package cn.zenrevik.base.bean.setting;

public class KwSetting {
	// 配置名称
	private String name;
	// 配置概述
	private String summary;
	// 配置类型
	private int type;
	// 配置ID
	private int id;

	public KwSetting() {

	}

	/**
	 * Takes the id before the type, which is the reverse of the field order, so callers must pass
	 * the arguments in this parameter order.
	 */
	public KwSetting(String name, String summary, int id, int type) {
		super();
		this.name = name;
		this.summary = summary;
		this.type = type;
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public String getSummary() {
		return summary;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
