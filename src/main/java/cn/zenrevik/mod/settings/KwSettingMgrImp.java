/*
 * Reads integer settings from a JSON config file into one flat map that the getters read. load()
 * calls readConfigText, which takes the first file that exists at the system, root or sdcard path
 * and otherwise falls back to the app asset. loadConfig then parses the text and, only for version
 * 1, copies the mainPage array, the my and setting objects and all other top-level keys into
 * settingValues. Read and parse failures are swallowed, so the map stays as it was and the getters
 * return defaults.
 */
package cn.zenrevik.mod.settings;

import android.text.TextUtils;

import cn.zenrevik.kwmusiccar.App;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwSettingMgrImp extends KwSettingMgr {

    /**
     * Keys of the mainPage entries in array order; their values also go into settingValues.
     */
    private List mainPageKeys = new ArrayList();
    private List allKeys = new ArrayList();
    /**
     * Holds the keys from every section with no prefix, so a key repeated across sections keeps
     * whichever value was put last. Every value is an Integer, which the getters' casts rely on.
     */
    private Map settingValues = new HashMap();

    private void loadConfig() {
        String text = null;
        try {
            text = readConfigText();
        } catch (Exception e) { }
        // Covers both a null result from a failed read and an empty file.
        if (!TextUtils.isEmpty(text)) {
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) { }
            if(json != null){
                // A missing version gives -1. Any version other than 1 loads nothing.
                int version = json.optInt("version", -1);
                if(version==1){
                    Iterator iter = json.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        if (key.equals("mainPage")) {
                            JSONArray array = json.optJSONArray(key);
                            if (array != null) {
                                for(int i =0;i<array.length();i++){
                                    JSONObject jo = array.optJSONObject(i);
                                    // Only the first key of each array entry is used. A non-object
                                    // entry or an empty object is skipped.
                                    if (jo == null || jo.length() == 0) continue;
                                    String str = (String) jo.keys().next();
                                    // A missing or non-numeric value is stored as -100. For
                                    // example, [{"a":1},{"b":"x"}] gives keys a and b with values
                                    // 1 and -100.
                                    int val = jo.optInt(str, -100);
                                    this.mainPageKeys.add(str);
                                    this.settingValues.put(str, val);
                                }
                            }
                        }else if(key.equals("my")) {
                            JSONObject jobj = json.optJSONObject(key);
                            if(jobj!=null){
                                Iterator subIter = jobj.keys();
                                while (subIter.hasNext()) {
                                    String subKey = (String) subIter.next();
                                    // Entries of the my object are flattened into the same map,
                                    // with the sub-key as the key.
                                    int val = jobj.optInt(subKey, -100);
                                    this.settingValues.put(subKey, val);
                                }
                            }
                        }else if(key.equals("setting")) {
                            JSONObject jobj = json.optJSONObject(key);
                            if(jobj!=null){
                                Iterator subIter = jobj.keys();
                                while (subIter.hasNext()) {
                                    String subKey = (String) subIter.next();
                                    int val = jobj.optInt(subKey, -100);
                                    this.settingValues.put(subKey, val);
                                }
                            }
                        }else if(key.equals("version")){

                        }else{
                            // Any other top-level key is stored directly. A nested object, an
                            // array or a non-numeric string becomes -100.
                            int val = json.optInt(key, -100);
                            this.settingValues.put(key, val);
                        }
                    }
                }
            }
        }
    }


    private String readConfigText() throws IOException {
        // The system copy wins over the root copy, which wins over the sdcard copy. The bundled
        // asset is opened only when none of the three exists.
        File localFile = new File("/kuwoconf.json");
        File sdFile = new File("/mnt/sdcard/kuwoconf.json");
        File sysFile = new File("/system/etc/kuwoconf.json");
        InputStream in;
        if (sysFile.exists()) {
            in = new FileInputStream(sysFile);
        } else if (localFile.exists()) {
            in = new FileInputStream(localFile);
        } else if (sdFile.exists()) {
            in = new FileInputStream(sdFile);
        } else {
            in = App.getInstance().getResources().getAssets().open("kuwoconf.json");
        }
        // The whole stream is read into memory in 1024-byte chunks.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        BufferedInputStream fin = new BufferedInputStream(in);
        int readCount = -1;
        try {
            while ((readCount = fin.read(buff)) != -1) {
                bout.write(buff, 0, readCount);
            }
        } finally {
            // Closing the buffered wrapper also closes the underlying stream, even when a read
            // fails.
            fin.close();
        }
        // An empty file gives null, which the caller treats the same as no file.
        if (bout.size() > 0) {
            return bout.toString();
        } else return null;
    }

    @Override
    public int getInt(String key, int defValue) {
        if (settingValues.containsKey(key)) {
            return (Integer)settingValues.get(key);
        }
        return defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        if (settingValues.containsKey(key)) {
            // True only for exactly 1. For example, 2 or -100 gives false.
            return (Integer)settingValues.get(key) == 1;
        }
        return defValue;
    }

    @Override
    public boolean getInvertedBoolean(String key, boolean defValue) {
         if (settingValues.containsKey(key)) {
            // True only for exactly 0. For example, 1 or -100 gives false.
            return (Integer)settingValues.get(key) == 0;
        }
        return defValue;
    }

    @Override
    public void load() {
        // A second call re-reads the file into the same collections without clearing them first.
        loadConfig();
    }
}
