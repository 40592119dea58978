/*
 * Models one equalizer preset: type, names, level limits and a list of EqualizerItem$EQBand bands.
 * toJson and appendFields write it as single-quoted JSON text, and parseFromJson reads that text
 * back. Parcel transport sends exactly that text, so writeToParcel and createFromParcel depend on
 * the writer and the parser using the same keys. parseBands fills the band list and is also called
 * by AudioEffectMgrImpl's preset parser.
 */
package cn.zenrevik.mod.audioeffect;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EqualizerItem implements Parcelable {

    public int type = 0;
    public String showName = null;
    public String name = null;
    /**
     * Raw list of EqualizerItem$EQBand; null until parseBands runs.
     */
    public List bands = null;
    public short minLevel = 0;
    public short maxLevel = 0;
    public short preLevel = 0;

    /**
     * Requires type, showName, name, minLevel, maxLevel, preLevel and eqBands; if any is missing
     * it prints the error and returns null. Bad bands do not make it return null.
     */
    public static EqualizerItem parseFromJson(String jsonString) {

        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        JSONObject joBand = null;
        JSONArray ja = null;

        try {
            joBand = new JSONObject(jsonString);
            ja = joBand.getJSONArray("eqBands");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        EqualizerItem item = new EqualizerItem();

        try {
            item.type = joBand.getInt("type");
            item.showName = joBand.getString("showName");
            item.name = joBand.getString("name");
            // The casts keep only the low 16 bits, e.g. 40000 becomes -25536.
            item.minLevel = (short) joBand.getInt("minLevel");
            item.maxLevel = (short) joBand.getInt("maxLevel");
            item.preLevel = (short) joBand.getInt("preLevel");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        parseBands(item, ja);
        return item;
    }

    /**
     * Replaces any existing bands with a new list in array order; a null array or item leaves
     * everything unchanged.
     */
    public static void parseBands(EqualizerItem equalizerItem, JSONArray ja) {
        if (ja == null || equalizerItem == null) {
            return;
        }
        equalizerItem.bands = new ArrayList();
        for (int j = 0; j < ja.length(); ++j) {
            // Each band is caught on its own, so a band without centerFreq or level is skipped and
            // the bands after it still load.
            try {
                JSONObject joBand = ja.getJSONObject(j);
                if (joBand != null) {
                    EqualizerItem$EQBand band = equalizerItem.createBand();
                    band.centerFreq = joBand.getInt("centerFreq");
                    band.level = (short) joBand.getInt("level");

                    equalizerItem.bands.add(band);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bands are created through their item so each one holds a reference to its owner.
     */
    public EqualizerItem$EQBand createBand() {
        return new EqualizerItem$EQBand(this);
    }

    /**
     * Writes the fields without braces, e.g. 'type':0, 'showName':'流行', ...,
     * 'eqBands':[{'centerFreq':60000, 'level':-1}, ...]. eqBands is left out when bands is null.
     */
    protected void appendFields(StringBuilder strBuilder) {
        strBuilder.append("'type':" + type);
        strBuilder.append(", 'showName':'" + showName + "'");
        strBuilder.append(", 'name':'" + name + "'");
        strBuilder.append(", 'minLevel':" + minLevel);
        strBuilder.append(", 'maxLevel':" + maxLevel);
        strBuilder.append(", 'preLevel':" + preLevel);
        if (bands != null) {
            strBuilder.append(", 'eqBands':[");
            boolean bTemp = true;

            Iterator iter = bands.iterator();
            while (iter.hasNext()) {
                EqualizerItem$EQBand band = (EqualizerItem$EQBand) iter.next();
                if (bTemp) {
                    bTemp = false;
                    strBuilder.append("{'centerFreq':" + band.centerFreq);
                } else {
                    strBuilder.append(", {'centerFreq':" + band.centerFreq);
                }
                strBuilder.append(", 'level':" + band.level + "}");
            }

            strBuilder.append("]");
        }

    }

    public static final Creator<EqualizerItem> CREATOR = new Creator<EqualizerItem>() {

        @Override
        public EqualizerItem[] newArray(int size) {
            return new EqualizerItem[size];
        }

        @Override
        public EqualizerItem createFromParcel(Parcel in) {
            // An item parcelled with a null band list has no eqBands key, so it comes back as null.
            String itemJson = in.readString();
            EqualizerItem ret = parseFromJson(itemJson);
            return ret;
        }
    };

    /**
     * Null and empty lists both give 0, which makes AudioEffectMgrImpl fall back to the
     * "equalizer5" key.
     */
    public short getBandCount() {
        return (bands == null) ? 0 : (short) bands.size();
    }

    /**
     * Wraps appendFields in braces, giving text such as {'type':0, 'showName':'...', ...,
     * 'eqBands':[...]}.
     */
    public String toJson() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("{");
        appendFields(strBuilder);
        strBuilder.append("}");
        return strBuilder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole item is sent as one string, the same text toJson produces.
        String itemJson = toJson();
        dest.writeString(itemJson);
    }
}
