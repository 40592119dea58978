/*
 * Static parsers for four FM radio responses: categories, channels, locations and programs. Each
 * builds an OnlineRootInfo with a single OnlineList section of type "list" from an array of
 * objects. Empty input, a missing array or any parse failure gives null, because every exception
 * is swallowed.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.FMLocation;
import cn.zenrevik.base.bean.FMProgram;
import cn.zenrevik.base.bean.FmCategory;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineRootInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class FMRaidoParser {
	
	/**
	 * Reads the "data" array into FmCategory items, taking the id from "categoryKey" and the name
	 * from "name". A missing "data" key leaves array null, so array.length() throws and the method
	 * returns null.
	 */
	public static OnlineRootInfo parseCategories(String datas){
		if(TextUtils.isEmpty(datas)){
			return null;
		}
		OnlineRootInfo root = new OnlineRootInfo();
		BaseOnlineSection section=new OnlineList();
		section.setType("list");
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.optJSONArray("data");
			int len=array.length();
			
			for(int i=0;i<len;i++){
				JSONObject obj = array.optJSONObject(i);
				FmCategory category=new FmCategory();
				category.setCategoryId(obj.optInt("categoryKey"));
				category.setName(obj.optString("name"));
				section.add(category);
			}
			root.add(section);
			return root;
		} catch (Exception e) {
		}
		return null;
	}
	

	
	/**
	 * Channels with an empty channel_name are dropped. Most JSON keys go into FMContent setters
	 * with unrelated names: channel_image_url into artist, flow_url into desc, category_key into
	 * url, channel_key into time. This key-by-key pairing is fixed here.
	 */
	public static OnlineRootInfo parseChannels(String datas){
		if(TextUtils.isEmpty(datas)){
			return null;
		}
		OnlineRootInfo root = new OnlineRootInfo();
		BaseOnlineSection section=new OnlineList();
		section.setType("list");
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.optJSONArray("data");
			int len=array.length();
			
			for(int i=0;i<len;i++){
				JSONObject obj = array.optJSONObject(i);
				String channel_name=obj.optString("channel_name");
				if(!TextUtils.isEmpty(channel_name)){
					FMContent radio=new FMContent();
					radio.setTitle2(channel_name);
					radio.setArtist(obj.optString("channel_image_url"));
					String hz = obj.optString("hz");
					// Only the first space-separated part of "hz" is kept as the image, so "97.4
					// MHz" gives "97.4". Splitting any string, even "", yields at least one
					// element, so the first element is always present.
					String[] hzs = hz.split(" ");
					if(hzs.length>0){
						radio.setImage(hzs[0]);
					}
					radio.setDesc(obj.optString("flow_url"));
					radio.setUrl(obj.optString("category_key"));
					radio.setShareUrl2(obj.optString("program_key"));
					radio.setPlayUrl2(obj.optString("program_name"));
					radio.setStartTime(obj.optString("listener_count"));
					radio.setEndTime(obj.optString("location_key"));
					radio.setTime(obj.optString("channel_key"));
					radio.setExtra(obj.optString("program_compere"));
					section.add(radio);
				}
			}
			root.add(section);
			return root;
		} catch (Exception e) {
		}
		return null;
	}
	

	/**
	 * Same shape as parseCategories, except "locationKey" becomes the FMLocation position.
	 */
	public static OnlineRootInfo parseLocations(String datas){
		if(TextUtils.isEmpty(datas)){
			return null;
		}
		OnlineRootInfo root = new OnlineRootInfo();
		BaseOnlineSection section=new OnlineList();
		section.setType("list");
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.optJSONArray("data");
			int len=array.length();
			
			for(int i=0;i<len;i++){
				JSONObject obj = array.optJSONObject(i);
				FMLocation fm=new FMLocation();
				fm.setPosition(obj.optInt("locationKey"));
				fm.setName(obj.optString("name"));
				section.add(fm);
			}
			root.add(section);
			return root;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Programs sit under data.program_list. "data" is read with getJSONObject, so a missing or
	 * non-object value throws and the method returns null. Every program gets the response's
	 * curTime as its time in millis.
	 */
	public static OnlineRootInfo parsePrograms(String datas){
		if(TextUtils.isEmpty(datas)){
			return null;
		}
		OnlineRootInfo root = new OnlineRootInfo();
		BaseOnlineSection section=new OnlineList();
		section.setType("list");
		try {
			JSONObject json = new JSONObject(datas);
			long curTime=json.optLong("curTime");
			JSONObject json2=json.getJSONObject("data");
			JSONArray array = json2.optJSONArray("program_list");
			int len=array.length();
			
			for(int i=0;i<len;i++){
				JSONObject obj = array.optJSONObject(i);
				FMProgram fm=new FMProgram();
				fm.setName2(obj.optString("program_name"));
				fm.setStartTime(obj.optString("program_time"));
				fm.setTimeMillis(curTime);
				// Each program's start is written back as the end time of the one before it, so
				// the last program keeps no end time. For example, starts A, B, C give the first
				// two programs the ends B and C.
				int size=section.getItems().size();
				if(size>0){
					// the previous program ends when this one starts
					((FMProgram) section.getItems().get(size-1)).setEndTime(fm.getStartTime());
				}
				section.add(fm);
			}
			root.add(section);
			return root;
		} catch (Exception e) {
		}
		return null;
	}
	
}
