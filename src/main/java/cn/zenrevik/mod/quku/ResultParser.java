/*
 * Picks a parser for a response body by OnlineType and returns its OnlineRootInfo, or null when
 * parsing throws.
 */
package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.mod.search.SearchParse;

public class ResultParser {

	public static OnlineRootInfo parse(OnlineType type,byte[] data){
		OnlineRootInfo rootInfo = null;
		try {
			// These eight search types are the same set that OnlineUrlUtils routes to
			// getSearchUrl; they go to SearchParse as raw bytes, while every other branch decodes
			// the bytes first.
			if(type == OnlineType.SEARCH_ALL || type == OnlineType.SEARCH_ARTIST || type == OnlineType.SEARCH_ALBUM || type == OnlineType.SEARCH_PLAYLIST || type == OnlineType.SEARCH_SONGNAME
					|| type == OnlineType.SEARCH_LRCCONTENT || type == OnlineType.SEARCH_THEME || type == OnlineType.SEARCH_MV){	
				rootInfo = SearchParse.parse(data, type);
			} else if (type == OnlineType.SIMILAR_SONG) {
				// new String(data) decodes with the platform default charset and throws
				// NullPointerException on null data, which the catch below turns into a null
				// result.
				rootInfo = SimilarSongParser.parse(new String(data));
			} else if (type == OnlineType.MUSIC_LIBRARY_PAY) {
				rootInfo = OnlinePayParser.parsePayRootInfo(new String(data));
			} else if( type == OnlineType.LIBRARY_DAILY_RECOMMEND_LIST){
				rootInfo = DailyRecommendParser.parseDailyRecommend(new String(data));
			} else if (type == OnlineType.RADIO_LIVE) {
				rootInfo = OnlineRadioLiveParser.parseRadioLiveRootInfo(new String(data));
			}else if(type == OnlineType.FM_CATEGROY){
				rootInfo = FMRaidoParser.parseCategories(new String(data));
			}else if(type == OnlineType.FM_LOCAL_CONTENT || type == OnlineType.FM_CATEGORY_CONTENT || type == OnlineType.FM_COLLECT_CONTENT){
				rootInfo = FMRaidoParser.parseChannels(new String(data));
			}else if(type == OnlineType.FM_LOCATION){
				rootInfo = FMRaidoParser.parseLocations(new String(data));
			}else if(type == OnlineType.FM_PROGRAM){
				rootInfo = FMRaidoParser.parsePrograms(new String(data));
			}else {
				// Only this fallback checks for null data; the result then stays null.
				if(data!=null){
					rootInfo = OnlineParser.parseRootInfo(new String(data));
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the caller sees null instead of an
			// exception.
			e.printStackTrace();
		}
		return rootInfo;
	}
}
