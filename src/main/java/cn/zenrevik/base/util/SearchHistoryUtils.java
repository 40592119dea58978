/*
 * Keeps a most-recent-first list of search keywords in one settings string under the
 * "search_history" key. Each keyword is stored Base64-encoded by Base64Coder, and the entries are
 * joined with "_". add and remove read the whole string through SettingsUtils, rebuild it and
 * write it back. getHistoryList splits the string and decodes each entry.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.crypt.Base64Coder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtils {

	/**
	 * Caps the stored list: add keeps news[0] plus indices 1 to 9, so at most ten entries survive.
	 */
	private static final int MAX_NUM = 10;
	private static final String settingSaveKey = "search_history";
	public static void add(String keyword){
		if(keyword != null && !keyword.trim().isEmpty()){
			String settings = SettingsUtils.getStringSettings(settingSaveKey);
			if(settings.isEmpty()){
				settings = "";
			}
			
			String newKey = new String(Base64Coder.encode(keyword.getBytes(), keyword.getBytes().length));
			// An empty setting splits into one empty string, and the isEmpty check in the join
			// loop drops it.
			String[] olds = settings.split("_");
			// One slot larger than the old list, and a skipped duplicate leaves the last slot
			// null. For example, old "B_A_C" with new key A gives [A,B,C,null], which is written
			// as "A_B_C".
			String[] news = new String[olds.length+1];
			for(int i=0;i<news.length;i++) news[i] = null;
			news[0] = newKey;
			int j = 1;
			for(String old:olds){
				// Matching is done on the encoded form, so it is exact on the keyword's bytes and
				// case-sensitive.
				if(old.equals(newKey)) continue;
				news[j] = old; 
				j++;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(news[0]);
			for(int i=1;i<Math.min(news.length, MAX_NUM);i++){
				if(news[i] != null && !news[i].isEmpty() ){
					sb.append("_").append(news[i]);
				}
			}
			SettingsUtils.setStringSettings(settingSaveKey, sb.toString());
		}
	}
	
	public static void clean(){
		SettingsUtils.setStringSettings(settingSaveKey, "");
	}
	
	/**
	 * Returns null, not an empty list, when nothing is stored, so callers must check for null.
	 */
	public static List getHistoryList(){
		List keyList = null;
		String settings = SettingsUtils.getStringSettings(settingSaveKey);
		if(settings != null && !settings.isEmpty()){
			String[] ss = settings.split("_");
			keyList = new ArrayList<String>();
			for(int i=0;i<ss.length;i++){
				keyList.add(new String(Base64Coder.decode(ss[i])));
			}
		}
		return keyList;
	}
	
	public static void remove(String keyword){
		if(keyword != null && !keyword.trim().isEmpty()){
			String settings = SettingsUtils.getStringSettings(settingSaveKey);
			if(settings.isEmpty()){
				settings = "";
			}
			String newKey = new String(Base64Coder.encode(keyword.getBytes(), keyword.getBytes().length));
			String[] olds = settings.split("_");
			StringBuffer sb = new StringBuffer();
			int count = 0;
			if(olds != null){
				for(int i=0;i < olds.length;i++){
					if(olds[i].equals(newKey)){
						continue;
					}
					// count tracks whether anything has been written yet, so "_" goes only between
					// kept entries. Removing the last entry writes "", which getHistoryList
					// reports as null.
					if(count>0) sb.append("_");
					sb.append(olds[i]);
					count++;
				}
			}
			SettingsUtils.setStringSettings(settingSaveKey, sb.toString());
		}
	
		
	}
}
