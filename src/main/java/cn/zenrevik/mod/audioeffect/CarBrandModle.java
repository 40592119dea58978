package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/**
 * One car model of a brand with its sound effect parameters, as stored in the car_soundeffect
 * table; setters store values as given, without checks.
 */
public class CarBrandModle {
	private int id;
	private String brandName;
	private String brandIndex;
	private String modleName;
	private String fileName;
	private CarEffxParams effxParams;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandIndex() {
		return brandIndex;
	}

	public void setBrandIndex(String brandIndex) {
		this.brandIndex = brandIndex;
	}

	public String getModleName() {
		return modleName;
	}

	public void setModleName(String modleName) {
		this.modleName = modleName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public CarEffxParams getEffxParams() {
		return effxParams;
	}

	public void setEffxParams(CarEffxParams effxParams) {
		this.effxParams = effxParams;
	}
}
