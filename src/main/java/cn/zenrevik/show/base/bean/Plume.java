/*
 * Holds a label string and a tip string with plain getters and setters.
 */
package cn.zenrevik.show.base.bean;

public class Plume {
	String label;
	String tip;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String mTip) {
		tip = mTip;
	}
}
