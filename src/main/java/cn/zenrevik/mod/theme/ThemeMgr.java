/*
 * Eagerly created singleton that fills a KwTheme with drawable ids chosen by the theme setting.
 * Setting 1 adds the suffix _deep_blue to each drawable name, and any other value keeps the bare
 * names. getTheme returns null until loadTheme has run. Each loadTheme call builds a new KwTheme
 * instead of changing the old one.
 */
package cn.zenrevik.mod.theme;

import android.content.Context;
import android.util.Log;

import cn.zenrevik.mod.settings.KwSettingMgr;

public class ThemeMgr {
	private static ThemeMgr instance = new ThemeMgr();
	
	private KwTheme theme;

	/**
	 * getIdentifier returns 0 for a missing drawable, and that 0 is stored unchanged. Each lookup
	 * is also logged at error level.
	 */
	private int getDrawableId(Context context, String drawableName) {
		int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
		Log.e("艾迦号", "drawable id: " + id);
		return id;
	}

	public static ThemeMgr getInstance() {
		return instance;
	}

	public void loadTheme(Context context) {
		theme = new KwTheme();
		// From here on this local int hides the field, so the field is reached as this.theme. For
		// example, setting 1 gives home_bg_deep_blue and setting 0 gives home_bg.
		int theme = KwSettingMgr.getInstance().getInt("theme", 0);
		String suffix = "";
		switch (theme) {
		case 1:
			suffix = "_deep_blue";
			break;

		default:
			break;
		}

		int homeBgId = getDrawableId(context, "home_bg" + suffix);
		this.theme.setHomeBg(homeBgId);

		int homePlayBgId = getDrawableId(context, "home_play_bg" + suffix);
		this.theme.setHomePlayBg(homePlayBgId);

		int startDiagramBgId = getDrawableId(context, "start_diagram_bg" + suffix);
		this.theme.setStartDiagramBg(startDiagramBgId);

		int startDiagramIconId = getDrawableId(context, "start_diagram_icon" + suffix);
		this.theme.setStartDiagramIcon(startDiagramIconId);
		
		int homeBgSecondId = getDrawableId(context, "home_bg" + suffix);
		this.theme.setHomeBgSecond(homeBgSecondId);
	}

	public KwTheme getTheme() {
		return theme;
	}
}
