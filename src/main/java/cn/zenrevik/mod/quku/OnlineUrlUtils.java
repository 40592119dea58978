/*
 * Maps an OnlineExtra to the request URL for its OnlineType. getOnlineUrl switches on the type and
 * then does one of three things: it hands off to the helper methods below, builds a fixed URL, or
 * passes fields of the extra to UrlManagerUtils. The helpers turn the page number into request
 * parameters in different ways. Some send an offset of pageNumber*pageSize, the search helper
 * sends the page number as is, and the VIP car list sends a one-based page. Several FM cases
 * downcast the extra, so callers must pass the matching subclass for those types.
 */
package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.quku.FmCategroyOnlineExtral;
import cn.zenrevik.base.bean.quku.FmContentOnlineExtral;
import cn.zenrevik.base.bean.quku.FmProgramOnlineExtra;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;

public class OnlineUrlUtils{
	/**
	 * Fixed URL with no paging, so the RADIO_LIVE case ignores pageNumber and pageSize.
	 */
	private static String getKsingUrl(){
		return "http://sing.musicapp.example/singnew/index_new2.htm?isnew=3";
	}
	/**
	 * 根据不同的type获取不同的URL
	 * @param extra OnlineExtra
	 * @param pageNumber 页码
	 * @param pageSize 每页数量
	 * @return 请求URL，未知类型时为null
	 */
	public static String getOnlineUrl(OnlineExtra extra,int pageNumber,int pageSize){
		String url = null;
		// extra and its type must be non-null; switching on a null enum value throws
		// NullPointerException.
		switch (extra.getType()) {
		case PERSONAL_RECOMMEND://猜你喜欢
		case RECOMMEND://推荐
		case MUSIC_LIBRARY://曲库
		case LIBRARY_ARTIST_ALBUM_LIST://曲库艺术家专辑列表
		case LIBRARY_ARTIST_MUSIC_LIST://曲库艺术家歌曲列表
		case LIBRARY_ALBUM_MUSIC_LIST:
		case LIBRARY_SUBLIST:
		case LIBRARY_AUTO_TAG:
			url = getQukuUrl(extra,pageNumber,pageSize);
			break;
		case RADIO_LIVE:
			url = getKsingUrl();
			break;
		case SEARCH_ALL:
		case SEARCH_ARTIST://搜索歌手
		case SEARCH_ALBUM://搜索专辑
		case SEARCH_MV:
		case SEARCH_PLAYLIST:
		case SEARCH_SONGNAME:
		case SEARCH_LRCCONTENT:
		case SEARCH_THEME:
			url = getSearchUrl(extra,pageNumber,pageSize);
			break;
		case PANCONTENT://搜（泛听）
			url = UrlManagerUtils.getPanContentHomeRequest();
			break;
		case PANCONTENT_SUBLIST://搜（泛听）二级列表
			url = getPanContentSublistUrl(extra,pageNumber,pageSize);
			break;
		case LIBRARY_TEMPLATE_AREA://专区
			// Handled exactly like the library group above, through getQukuUrl with offset paging.
			url = getQukuUrl(extra,pageNumber,pageSize);
			break;
		case SIMILAR_SONG://相似歌曲
			url = UrlManagerUtils.getSimilarSongUrl(extra.getType().getRequestName(),extra.getId(),extra.getOffset(),extra.getSortType());
			break;
		case MUSIC_LIBRARY_PAY://付费专区
			url =  getVipCarSongUrl(extra, pageNumber, pageSize);
			break;
		case LIBRARY_DAILY_RECOMMEND_LIST://每日推荐
			url = UrlManagerUtils.getDailyRecommendUrl();
			break;
		case HOT_TAG://热门标签
			url = UrlManagerUtils.getHotTagUrl();
			break;
		case LIBRARY_ARTIST_LIST://歌手列表
			// Reads the current user's uid through ModMgr's user info manager; the other arguments
			// are the fixed name "hot", the extra's id and a fixed 5000.
			url = UrlManagerUtils.getArtistBangUrl("hot",ModMgr.getUserInfoMgr().getUserInfo().getUid(),extra.getId(),5000);
			break;
		case FM_CATEGROY:
			// The FM cases here cast extra to a concrete subclass, and passing an extra of another
			// class with such a type throws ClassCastException.
			url = UrlManagerUtils.getFMCategoryUrl(((FmCategroyOnlineExtral)extra).getUid());
			break;
		case FM_LOCAL_CONTENT:
			url = UrlManagerUtils.getFMContentByLocationUrl(((FmContentOnlineExtral)extra).getStatus());
			break;
		case FM_CATEGORY_CONTENT:
			url = UrlManagerUtils.getFMContentByCategoryUrl(((FmContentOnlineExtral)extra).getStatus());
			break;
		case FM_COLLECT_CONTENT:
			FmContentOnlineExtral contentExtral = (FmContentOnlineExtral)extra;
			url = UrlManagerUtils.getFavFmUrl(contentExtral.getTitle3(), contentExtral.getUid(), contentExtral.getSid(), contentExtral.getPicUrl(), contentExtral.getCount2(), contentExtral.getLikes());
			break;
		case FM_PROGRAM:
			FmProgramOnlineExtra program = (FmProgramOnlineExtra)extra;
			url = UrlManagerUtils.getFMProgramUrl(program.getTitle4());
			break;
		case FM_LOCATION:
			url = UrlManagerUtils.getFMLocationListUrl();
			break;
		case LIBRARY_SONNGLIST:
			url = UrlManagerUtils.getSonglistCategoryUrl();
			break;
		case TAG_LIST://标签下曲库列表信息
				url = UrlManagerUtils.getNewListUrl(extra, pageNumber, pageSize);
			break;
		case TAG_Template:
			url = UrlManagerUtils.getTemplateAreaUrl(extra);
			break;
		default:
			break;
		}
		return url;
	}
	
	/**
	 * 获得曲库正常的URL
	 */
	public static String getQukuUrl(OnlineExtra extra,int pageNumber,int pageSize){
		// Paging is sent as an offset: pageNumber 2 with pageSize 30 gives a start of 60 and a
		// count of 30.
		long id = extra.getId();
		String subtitle = extra.getSubtitle();
		String keyword = extra.getKeyword();
		return UrlManagerUtils.getQukuRequestNew(extra.getType(), id, pageNumber*pageSize, pageSize,subtitle,keyword,extra.getPage());
	}
	
	/**
	 * 获得搜索的URL
	 */
	public static String getSearchUrl(OnlineExtra extra,int pageNumber,int pageSize){
		// Unlike getQukuUrl, the page number is passed unchanged rather than multiplied into an
		// offset, and the extra's subtitle is the first argument.
		return UrlManagerUtils.getSearchRequest(extra.getSubtitle(),extra.getType(), pageNumber, pageSize);
	}
	
	public static String getPanContentSublistUrl(OnlineExtra extra,int pageNumber,int pageSize){
		// Uses the same offset paging as getQukuUrl and adds the extra's tag.
		return UrlManagerUtils.getPanContentTagListRequest(extra.getId(), pageNumber * pageSize, pageSize, extra.getTag());
	}

	private static String getVipCarSongUrl(OnlineExtra extra, int pageNumber, int pageSize) {
		String url_add_tpl = "http://vip1.musicapp.example/vip_adv/v2/vipzone/carSongList?type=hot";
		StringBuilder sb = new StringBuilder(url_add_tpl);
		// 服务端页码从1开始
		sb.append("&page=" + (pageNumber + 1));
		// Example: pageNumber 0 and pageSize 20 append &page=1&pageSize=20 to the fixed hot-list
		// URL.
		sb.append("&pageSize=" + pageSize);
		return sb.toString();
	}
}
