/*
 * Names a group and keeps a raw List of its brands; setBrands stores the reference it is given.
 */
package cn.zenrevik.mod.audioeffect;

import java.util.List;

public class CarBrandGroup {
	private String groupName;
	private List brands;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setBrands(List brands) {
		this.brands = brands;
	}

	public List getBrands() {
		return brands;
	}
}
