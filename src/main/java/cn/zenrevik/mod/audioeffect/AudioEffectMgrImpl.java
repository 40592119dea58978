/*
 * Keeps the player's equalizer presets and its current effect type. init loads the presets from a
 * saved JSON file and makes the first one current; if the file gives nothing usable, it falls back
 * to a built-in list of ten presets and writes that list back. The file holds one JSON object with
 * a single key, "equalizer" plus the band count, whose array holds EqualizerItem.toJson texts that
 * parseEqualizerList reads back. The effect type is kept in ConfMgr under
 * "audioeffect"/"effecttype" and applied through MainService's play proxy, except type 6, which
 * goes to CarSoundEffectManager instead.
 */
package cn.zenrevik.mod.audioeffect;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioEffectMgrImpl implements IAudioEffectMgr {
	private static int defaultEffectType = 1;
	/**
	 * Presets in file order; null until init first loads them.
	 */
	private List equalizerItems = null;
	/**
	 * Set by init to the first preset, or left null when the list is empty; its band count chooses
	 * the JSON key that load and save use.
	 */
	private EqualizerItem currentItem = null;
	/**
	 * Reads type, showName, name and eqBands from each entry and ignores every other key, so level
	 * limits stay 0. Returns null for empty input, bad JSON or a missing key, and an empty list
	 * for an empty array.
	 */
	private List parseEqualizerList(String equalizerString, String jsonKey) {
		if (TextUtils.isEmpty(equalizerString)) {
			return null;
		}

		try {
			JSONObject jo = new JSONObject(equalizerString);
			JSONArray ja = null;
			// A null or empty key means "equalizer5", so parseDefaultEqualizerList(s) is the same
			// as parseEqualizerList(s, "equalizer5").
			if (TextUtils.isEmpty(jsonKey)) {
				ja = jo.getJSONArray("equalizer5");
			} else {
				ja = jo.getJSONArray(jsonKey);
			}

			List temp = new ArrayList();
			for (int i = 0; i < ja.length(); ++i) {
				// Errors are caught per entry, so an entry missing any of the four keys is dropped
				// and the rest still load; e.g. 3 good entries and 1 bad one give a list of 3.
				try {
					JSONObject joItem = ja.getJSONObject(i);
					if (joItem != null) {
						EqualizerItem item = new EqualizerItem();
						item.type = joItem.getInt("type");
						item.showName = joItem.getString("showName");
						item.name = joItem.getString("name");
						// parseBands catches its own band errors, so a bad band only shortens this
						// item's band list and the item itself is kept.
						EqualizerItem.parseBands(item, joItem.getJSONArray("eqBands"));
						temp.add(item);
					}
				} catch (JSONException e) {
					// malformed entries are skipped
				}
			}
			return temp;
		} catch (JSONException e) {
			// unparsable document or missing key
		}

		return null;
	}

	private List parseDefaultEqualizerList(String equalizerString) {
		return parseEqualizerList(equalizerString, null);
	}

	/**
	 * Built-in presets: ten 5-band items sharing the same five centerFreq values, with levels
	 * between -2 and 6.
	 */
	private void loadDefaultEqualizers() {
		String defaultString = "{"
				+ "'equalizer5':["
				+ "{'showName':'音效', 'name':'Flat', 'type':2, 'bgColor':0xFF000000, 'image':'default.png', 'eqBands':[{'centerFreq':60000, 'level':0}, {'centerFreq':230000, 'level':0}, {'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':0}, {'centerFreq':14000000, 'level':0}]},"
				+ "{'showName':'自定义', 'name':'custome', 'type':1, 'bgColor':0xFF000000, 'image':'custom.png', 'eqBands':[{'centerFreq':60000, 'level':0}, {'centerFreq':230000, 'level':0}, {'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':0}, {'centerFreq':14000000, 'level':0}]},"
				+ "{'showName':'流行', 'name':'Pop', 'type':0, 'bgColor':0xFF000000, 'image':'popular.png', 'eqBands':[{'centerFreq':60000, 'level':-1}, {'centerFreq':230000, 'level':2}, {'centerFreq':910000, 'level':5}, {'centerFreq':3600000, 'level':1}, {'centerFreq':14000000, 'level':-2}]},"
				+ "{'showName':'摇滚', 'name':'Rock', 'type':0, 'bgColor':0xFF000000, 'image':'rock.png', 'eqBands':[{'centerFreq':60000, 'level':5}, {'centerFreq':230000, 'level':3}, {'centerFreq':910000, 'level':-1}, {'centerFreq':3600000, 'level':3}, {'centerFreq':14000000, 'level':5}]},"
				+ "{'showName':'舞曲', 'name':'Dance', 'type':0, 'bgColor':0xFF000000, 'image':'dance.png', 'eqBands':[{'centerFreq':60000, 'level':6}, {'centerFreq':230000, 'level':0}, {'centerFreq':910000, 'level':2}, {'centerFreq':3600000, 'level':4}, {'centerFreq':14000000, 'level':1}]},"
				+ "{'showName':'古典', 'name':'Classic', 'type':0, 'bgColor':0xFF000000, 'image':'dance.png', 'eqBands':[{'centerFreq':60000, 'level':5}, {'centerFreq':230000, 'level':3}, {'centerFreq':910000, 'level':-2}, {'centerFreq':3600000, 'level':4}, {'centerFreq':14000000, 'level':4}]},"
				+ "{'showName':'爵士', 'name':'Jazz', 'type':0, 'bgColor':0xFF000000, 'image':'sir.png', 'eqBands':[{'centerFreq':60000, 'level':4}, {'centerFreq':230000, 'level':2}, {'centerFreq':910000, 'level':-2}, {'centerFreq':3600000, 'level':2}, {'centerFreq':14000000, 'level':5}]},"
				+ "{'showName':'低音', 'name':'Bass', 'type':0, 'bgColor':0xFF000000, 'image':'default.png', 'eqBands':[{'centerFreq':60000, 'level':6}, {'centerFreq':230000, 'level':5}, {'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':0}, {'centerFreq':14000000, 'level':0}]},"
				+ "{'showName':'高音', 'name':'Soprano', 'type':0, 'bgColor':0xFF000000, 'image':'default.png', 'eqBands':[{'centerFreq':60000, 'level':0}, {'centerFreq':230000, 'level':0}, {'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':5}, {'centerFreq':14000000, 'level':6}]},"
				+ "{'showName':'清晰', 'name':'Clear', 'type':0, 'bgColor':0xFF000000, 'image':'default.png', 'eqBands':[{'centerFreq':60000, 'level':4}, {'centerFreq':230000, 'level':2}, {'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':2}, {'centerFreq':14000000, 'level':5}]}"
				+ "]"
				+ "}";
		equalizerItems = parseDefaultEqualizerList(defaultString);
	}

	/**
	 * An empty or null file, or a parse that returns null, falls back to the built-in presets and
	 * overwrites the file with them.
	 */
	private void loadEqualizers() {
		String equalizerString = readSavedEqualizers();
		if (!TextUtils.isEmpty(equalizerString)) {
			// On the first init, currentItem has not been set yet, so the "equalizer5" key is
			// read.
			if (currentItem == null) {
				equalizerItems = parseDefaultEqualizerList(equalizerString);
			} else {
				short n = currentItem.getBandCount();
				if (n == 0) {
					equalizerItems = parseDefaultEqualizerList(equalizerString);
				} else {
					// e.g. a current 10-band item reads "equalizer10", the same key saveEqualizers
					// writes for it.
					equalizerItems = parseEqualizerList(equalizerString, "equalizer"+n);
				}
			}
		}

		// An empty array that parses is not null, so it is kept and the defaults are skipped; init
		// then leaves currentItem null.
		if (equalizerItems == null) {
			loadDefaultEqualizers();
			saveEqualizers();
		}
	}

	private String getEqualizerFilePath() {
		return DirUtils.getDirectory(10) + File.separator + "ae_eq_2016.dat";
	}

	@Override
	public void init() {
		// The file is loaded only once; a later init keeps the list in memory but still resets
		// currentItem to the first entry.
		if (equalizerItems == null) {
			loadEqualizers();
		}

		if (equalizerItems != null && !equalizerItems.isEmpty()) {
			currentItem = (EqualizerItem) equalizerItems.get(0);
		}

	}

	@Override
	public int getEffectType() {
		// Returns 0 when nothing has been stored yet.
		return ConfMgr.getIntValue(
				"audioeffect",
				"effecttype",
				0);
	}

	@Override
	public void setEffectType(int effectType) {
		// Type 6 passes four appconfig strings to CarSoundEffectManager; this branch neither calls
		// the play proxy nor stores 6 under effecttype.
		if (effectType == 6) {
			String module = ConfMgr.getStringValue("appconfig",
					"key_car_sound_effect_module_default", "");
			String brand = ConfMgr.getStringValue("appconfig",
					"key_car_sound_effect_brand_default", "");
			String brandIcon = ConfMgr.getStringValue("appconfig",
					"key_car_sound_effect_index_default", "");
			String model = ConfMgr.getStringValue("appconfig",
					"key_car_sound_effect_file_default", "");
			CarSoundEffectManager.getInstance().openCarSoundEffect(MainActivity.getInstance(),
					brandIcon, brand, module, model);
		} else {
			// The type is applied to the player first and then stored, so getEffectType returns
			// it.
			MainService.getPlayProxy().setAudioEffect(effectType);
			ConfMgr.setIntValue("audioeffect", "effecttype", effectType, false);
		}
	}

	@Override
	public void setCarEffectParams(int type, CarEffxParams params) {
		// The type is stored under the same effecttype key, so getEffectType also reports a car
		// effect type set here.
		MainService.getPlayProxy().setCarEffect(type, params);
		ConfMgr.setIntValue("audioeffect", "effecttype", type, false);
	}

	@Override
	public void release() {
	}
	
	/**
	 * Writes every preset under "equalizer"+band count of the current item, or "equalizer5" (the
	 * key loadEqualizers reads then) when there is none or it has no bands; e.g. a 5-band item
	 * gives {'equalizer5':[{...}, {...}]}. An empty list writes an empty string; a null list writes
	 * nothing.
	 */
	public void saveEqualizers() {
		if (equalizerItems == null) {
			return;
		}
		
		StringBuilder strBuilder = new StringBuilder();
		// An empty list writes an empty string, which the next loadEqualizers treats as nothing
		// saved and replaces with the defaults.
		if (!equalizerItems.isEmpty()) {
			if (currentItem == null) {
				strBuilder.append("{'equalizer5':[");
			} else {
				short n = currentItem.getBandCount();
				if (n == 0) {
					strBuilder.append("{'equalizer5':[");
				} else {
					strBuilder.append("{'equalizer"+n+"':[");
				}
			}

			// bTemp marks the first item, so ", " goes only between items.
			boolean bTemp = true;
			Iterator iter = equalizerItems.iterator();
			while (iter.hasNext()) {
				if (bTemp) {
					bTemp = false;
				} else {
					strBuilder.append(", ");
				}
				strBuilder.append(((EqualizerItem)iter.next()).toJson());
			}
			
			strBuilder.append("]}");
		}

        try {
            saveEqualizerJson(strBuilder.toString());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
		return;
	}

    public boolean saveEqualizerJson(String equalizerJson) {
        boolean ret = KwFileUtils.fileWrite(getEqualizerFilePath(), equalizerJson);
        return ret;
    }
	/**
	 * loadEqualizers treats a null or empty result as no saved presets.
	 */
	public String readSavedEqualizers() {
		return KwFileUtils.fileRead(getEqualizerFilePath());
	}
}
