/*
 * Holds a car brand's name, key, icon string and one CarBrandModle. The fields are private and are
 * reached through getters and setters that store and return values unchanged, with nothing checked
 * or derived.
 */
package cn.zenrevik.mod.audioeffect;

public class CarBrand {
	private String brandName;
	private String brandKey;
	private String brandIcon;
	private CarBrandModle model;

	public CarBrandModle getModel() {
		return model;
	}

	public void setModel(CarBrandModle model) {
		this.model = model;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandKey(String brandKey) {
		this.brandKey = brandKey;
	}

	public String getBrandKey() {
		return brandKey;
	}

	public void setBrandIcon(String brandIcon) {
		this.brandIcon = brandIcon;
	}

	public String getBrandIcon() {
		return brandIcon;
	}
}
