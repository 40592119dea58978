/*
 * Plain holder of five drawable resource ids for one theme, filled by ThemeMgr.loadTheme through
 * the setters. An id that was never set, or whose drawable name was not found, stays 0.
 */
package cn.zenrevik.mod.theme;

public class KwTheme {
	// start_diagram_bg
	private int startDiagramBg;
	// start_diagram_icon
	private int startDiagramIcon;
	// home_bg
	private int homeBg;
	// home_play_bg
	private int homePlayBg;
	// home_bg, second copy
	private int homeBgSecond;

	public int getStartDiagramBg() {
		return startDiagramBg;
	}

	public void setStartDiagramBg(int startDiagramBg) {
		this.startDiagramBg = startDiagramBg;
	}

	public int getStartDiagramIcon() {
		return startDiagramIcon;
	}

	public void setStartDiagramIcon(int startDiagramIcon) {
		this.startDiagramIcon = startDiagramIcon;
	}

	public int getHomeBg() {
		return homeBg;
	}

	public void setHomeBg(int homeBg) {
		this.homeBg = homeBg;
	}

	public int getHomePlayBg() {
		return homePlayBg;
	}

	public void setHomePlayBg(int homePlayBg) {
		this.homePlayBg = homePlayBg;
	}

	/**
	 * Filled from the same home_bg name as homeBg, so both fields hold the same id.
	 */
	public int getHomeBgSecond() {
		return homeBgSecond;
	}

	public void setHomeBgSecond(int homeBgSecond) {
		this.homeBgSecond = homeBgSecond;
	}

}
