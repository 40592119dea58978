/*
 * Classifies list types as local or download lists. It also passes a song list to the list
 * manager's countMusics for each of the fixed local and download lists, addressed by tag. Both
 * song-list methods return false without calling the manager when the list is null or the manager
 * hasn't loaded.
 */
package cn.zenrevik.mod.list;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.util.List;

public class ListHelp {
	/**
	 * 根据类型判断是否为“本地音乐”或“下载管理”的特殊歌单
	 */
	public static boolean isDownloadOrLocal(ListType listType) {
		// The four local types from isLocalType plus LIST_DOWNLOAD_FINISHED.
		if (listType == ListType.LIST_DOWNLOAD_FINISHED
				|| listType == ListType.LIST_LOCAL_ALL
				|| listType == ListType.LIST_LOCAL_ARTIST
				|| listType == ListType.LIST_LOCAL_PATH
				|| listType == ListType.LIST_LOCAL_DISK) {
			return true;
		}
		return false;
	}

	/**
	 * 根据歌曲列表修改“下载管理”、“本地音乐”中拥有的歌列表
	 */
	public static boolean notifyListChanged(List songList) {
		if (songList == null) {
			return false;
		}

		// 如果列表没有初始化
		if (!ModMgr.getListMgr().isLoaded()) {
			return false;
		}

		// The counts returned here are not used; the method only calls countMusics on the five
		// tags.
		ModMgr.getListMgr().countMusics("download.finish", songList);
		ModMgr.getListMgr().countMusics("local.all", songList);
		ModMgr.getListMgr().countMusics("local.artist", songList);
		ModMgr.getListMgr().countMusics("local.path", songList);
		ModMgr.getListMgr().countMusics("local.disk", songList);
		return true;
	}

	public static boolean isLocalType(ListType ltype) {
		if (ltype == ListType.LIST_LOCAL_ALL || ltype == ListType.LIST_LOCAL_ARTIST
				|| ltype == ListType.LIST_LOCAL_PATH || ltype == ListType.LIST_LOCAL_DISK) {
			return true;
		}

		return false;
	}

	/**
	 * 从“本地音乐”各列表中删除歌曲，并列出删除了几首歌
	 */
	public static boolean logDeleteResults(List songList) {
		if (songList == null) {
			return false;
		}

		// 如果列表没有初始化
		if (!ModMgr.getListMgr().isLoaded()) {
			return false;
		}

		// Same four local tags as notifyListChanged, without download.finish; each returned count
		// is logged.
		LogMgr.log("ListHelp", "All删除了几首歌：" + ModMgr.getListMgr().countMusics("local.all", songList));
		LogMgr.log("ListHelp", "Artist删除了几首歌：" + ModMgr.getListMgr().countMusics("local.artist", songList));
		LogMgr.log("ListHelp", "Path删除了几首歌：" + ModMgr.getListMgr().countMusics("local.path", songList));
		LogMgr.log("ListHelp", "Disk删除了几首歌：" + ModMgr.getListMgr().countMusics("local.disk", songList));
		return true;
	}
}
