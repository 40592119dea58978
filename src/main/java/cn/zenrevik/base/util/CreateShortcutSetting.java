/*
 * Decides whether the current device should get a launcher shortcut by looking up its brand and
 * model in a fixed table. Only the listed brand and model pairs answer false.
 */
package cn.zenrevik.base.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateShortcutSetting {
	private static final Map<String, ArrayList<String>> neednotCreateShortcurDevices; // brand -> models that need no shortcut
	static {
		neednotCreateShortcurDevices = new HashMap<String, ArrayList<String>>();

		ArrayList<String> meizuValues = new ArrayList<String>();
		meizuValues.add("M9");
		meizuValues.add("MX");
		neednotCreateShortcurDevices.put("meizu", meizuValues);

		ArrayList<String> xiaomiValues = new ArrayList<String>();
		xiaomiValues.add("MI-ONE PLUS");
		neednotCreateShortcurDevices.put("xiaomi", xiaomiValues);
	}

	public static boolean needCreateShortcut() {
		boolean needCreateShortcut = true;
		// The brand is lowercased to match the table keys and the model is uppercased to match the
		// stored names. For example, brand "Meizu" with model "mx" becomes "meizu" and "MX", which
		// is in the table, so the method returns false.
		String brand = Build.BRAND.toLowerCase();
		ArrayList<String> models = neednotCreateShortcurDevices.get(brand);
		// Any brand missing from the table needs a shortcut, whatever its model.
		if (models == null) {
			return true;
		}
		String model = Build.MODEL.toUpperCase();
		if (models != null && models.contains(model)) {
			return false;
		}
		return needCreateShortcut;
	}
}
