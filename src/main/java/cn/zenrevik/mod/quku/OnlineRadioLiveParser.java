/*
 * Converts a live-radio JSON reply into a root holding one list section of KSingRadioLive items.
 * The static helpers read typed values and fall back to a default when the object is null, the key
 * is absent or JSON null, or conversion fails. parseRadioLiveRootInfo uses them for each entry of
 * msg.radioList. For each entry it builds a KSinger whose generic fields carry live-room details,
 * then copies selected values into the item's display fields.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.KSingRadioLive;
import cn.zenrevik.base.bean.quku.KSinger;
import cn.zenrevik.base.log.LogMgr;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineRadioLiveParser {

    /**
     * Returns def instead of throwing: for a null object, a missing key or a JSON null, and also
     * when getString fails, which is logged. For example, {"a":null} with key a gives def rather
     * than the text "null".
     */
    public static String getStringValue(JSONObject object, String key, String def) {
        try {
            if (object != null && object.has(key) && !object.isNull(key))
            {
                return object.getString(key);
            }
        } catch (JSONException e) {
            LogMgr.error(e);
        }
        return def;
    }
    
    public static String optStringValue(JSONObject object, String key) {
        return getStringValue(object, key, "");
    }
    
    public static int optIntOrZero(JSONObject object, String key) {
        return optIntValue(object, key, 0);
    }
    
    public static long optLongValue(JSONObject object, String key) {
        return getLongValue(object, key, 0);
    }
    
    /**
     * getInt also accepts numeric strings, so "12" gives 12. Text such as "x" throws, is logged
     * and yields def.
     */
    public static int optIntValue(JSONObject object, String key, int def) {
        try {
            if (object != null && object.has(key) && !object.isNull(key))
            {
                return object.getInt(key);
            }
        } catch (JSONException e) {
        	LogMgr.error(e);
        }
        
        return def;
    }
    
    private static long getLongValue(JSONObject object, String key, long def) {
        try {
            if (object != null && object.has(key) && !object.isNull(key))
            {
                return object.getLong(key);
            }
        } catch (JSONException e) {
        	LogMgr.error(e);
        }
        return def;
    }
    
    /**
     * Returns null for empty input, or when msg is missing or not an object. When radioList is
     * absent or not an array, the root still gets one empty list section. Each entry's title and
     * name are URL-decoded as UTF-8; if decoding fails, that field stays unset.
     */
    public static OnlineRootInfo parseRadioLiveRootInfo(String strData) {
    	OnlineRootInfo rootInfo = null;
        if( !TextUtils.isEmpty(strData) ){
            OnlineRootInfo onlineRootInfo = new OnlineRootInfo();
            OnlineList onlineList = new OnlineList() ;
            onlineList.setType( "list" );
            try {
            	JSONObject jsonData = new JSONObject( strData );
            	jsonData = jsonData.getJSONObject("msg") ;
            	if (jsonData.has("radioList") && jsonData.get("radioList") instanceof JSONArray) {
            	JSONArray jsonList = jsonData.getJSONArray("radioList");
            	for( int lp = 0 ; lp < jsonList.length() ; lp++ ){
            		KSingRadioLive listInfo = new KSingRadioLive();
            		KSinger kSinger = new KSinger();
            		listInfo.singer = kSinger;
            		// Each field is read through a fresh getJSONObject(lp) call. A non-object
            		// entry throws JSONException and turns the whole parse into null.
            		listInfo.id = optLongValue(jsonList.getJSONObject(lp), "id");
            		listInfo.setImageUrl(optStringValue(jsonList.getJSONObject(lp), "logo"));
            		listInfo.viewers = optIntOrZero(jsonList.getJSONObject(lp), "onlinecnt");
            		try {
            			listInfo.setTitle(URLDecoder.decode(optStringValue(jsonList.getJSONObject(lp), "audiotopic"), "UTF8"));
            		} catch (Exception e) {
					}
            		try {
            			listInfo.setName(URLDecoder.decode(optStringValue(jsonList.getJSONObject(lp), "name"), "UTF8"));
            		} catch (Exception e) {
					}
            		
            		kSinger.setAvatar(listInfo.getImageUrl()); // 小头像
            		kSinger.setId(listInfo.id);
            		// Generic singer fields hold live data: the decoded topic goes into gender,
            		// and the online count, as text, into location.
            		kSinger.setGender(listInfo.getTitle());
            		kSinger.setLocation(String.valueOf(listInfo.viewers)); // 在线人数
            		kSinger.setCity(optStringValue(jsonList.getJSONObject(lp), "artpic")); // 大图片信息
            		kSinger.setRegion(optStringValue(jsonList.getJSONObject(lp), "livemethod")); // 直播方式
            		kSinger.setSchool(optStringValue(jsonList.getJSONObject(lp), "livestatus")); // 直播状态
            		kSinger.setJob(optStringValue(jsonList.getJSONObject(lp), "ownerid")); // 主播id
            		kSinger.setName(listInfo.getName()); // 主播
            		try {
            			// The city is first set to the raw artpic and then replaced by its decoded
            			// form. If decoding artpic fails, the raw value stays and bio is skipped
            			// as well; if only audiotag fails, the decoded city is kept and bio stays
            			// unset.
            			kSinger.setCity(URLDecoder.decode(optStringValue(jsonList.getJSONObject(lp), "artpic"), "UTF8"));
            			kSinger.setBio(URLDecoder.decode(optStringValue(jsonList.getJSONObject(lp), "audiotag"), "UTF8"));
            		} catch (Exception e) {
            		}
            		// the live lists show the topic, the anchor and the artwork from these
            		listInfo.name3 = listInfo.getTitle();
            		// picUrl carries the anchor name here, and title5 carries the artwork URL held
            		// in the singer's city field.
            		listInfo.picUrl = listInfo.getName();
            		listInfo.title5 = kSinger.getCity();
            		onlineList.add(listInfo) ;
            	}
            	}
            } catch (JSONException e) {
            	e.printStackTrace();
            	return null ;
            }
            onlineRootInfo.add(onlineList) ;
            rootInfo = onlineRootInfo;
        }
        return rootInfo ;
    }
    
}
