/*
 * Translates between local list types and the server's type names, finds managed lists by id or
 * pid, and writes per-list sync requests into a StringBuilder. Each append method adds one record
 * of semicolon-separated key=value pairs ending in CRLF. When the list doesn't qualify, it appends
 * nothing and returns false. Several calls can share one builder to batch records, and the song
 * ids come from appendSongIds.
 */
package cn.zenrevik.mod.list;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;

import java.util.Iterator;

public class CloudHelp {

	private static String TAG = "CloudHelp";

	/*
	 * @return null if failed
	 */
	public static String toServerType(ListType t) {
		// Returns null for any type without a server name, LIST_ORDER included, even though
		// toListType maps "ORDER" the other way.
		String value = null;
		switch (t) {
		case LIST_DEFAULT:
			value = "MOBI_DEFAULT";
			break;
		case LIST_PC_DEFAULT:
			value = "PC_DEFAULT";
			break;
		case LIST_USER_CREATE:
			value = "GENERAL";
			break;
		case LIST_RADIO:
			value = "RADIO";
			break;
		case LIST_MY_FAVORITE:
			value = "MYFAVORITE";
			break;
		default:
			LogMgr.e(TAG, "getServerType:" + t.getKey());
			break;
		}
		return value;
	}

	public static ListType toListType(String s) {
		// Unknown names map to LIST_ERROR_TYPE rather than null, so any non-null string yields a
		// non-null type.
		ListType t = null;
		if (s.equals("MOBI_DEFAULT"))
			t = ListType.LIST_DEFAULT;
		else if (s.equals("PC_DEFAULT"))
			t = ListType.LIST_PC_DEFAULT;
		else if (s.equals("GENERAL"))
			t = ListType.LIST_USER_CREATE;
		else if (s.equals("RADIO"))
			t = ListType.LIST_RADIO;
		else if (s.equals("MYFAVORITE"))
			t = ListType.LIST_MY_FAVORITE;
		else if (s.equals("ORDER"))
			t = ListType.LIST_ORDER;
		else {
			LogMgr.e(TAG, "getLocalType:" + s);
			t = ListType.LIST_ERROR_TYPE;
		}
		return t;
	}
	
	public static MusicListInner findListById(ListType type, long id) {
		// Linear scan over every list the manager iterates; the first list whose id matches is
		// returned, and null means no match.
		Iterator itrList = ListMgrImpl.getInstance().getListIterator();
		while (itrList.hasNext()) {
			MusicListInner list = (MusicListInner) itrList.next();
			if (list.getId() == id)
			{
				return list;
			}
		}
		return null;
	}
	
	public static MusicListInner findListByPid(ListType type, long pid) {
		// Same scan as findListById, but it matches on pid.
		Iterator itrList = ListMgrImpl.getInstance().getListIterator();
		while (itrList.hasNext()) {
			MusicListInner list = (MusicListInner) itrList.next();
			if (list.getPid() == pid)
			{
				return list;
			}
		}
		return null;
	}

	public static boolean appendSongIds(StringBuilder data,MusicListInner list)
	{
		// first suppresses the comma before the first written id, so rids 5, 0 and 7 give "5,7". A
		// list with no qualifying song appends nothing, and the result is true either way.
		boolean first = true;
		Iterator<Music> itrSong = list.iterator();
		while (itrSong.hasNext()) {
			Music song = itrSong.next();
			if (song.rid > 0 && !song.isExcludedFromCloud()) { // 无rid的以及被排除的歌曲不传入服务器
				if (!first) {
					data.append(",");
				} else {
					first = false;
				}
				data.append(song.rid);
			}
		}
		return true;
	}

	public static boolean appendAddRequest(StringBuilder sData, MusicListInner list)
	{
	    boolean rslt = false;
		// Only a named user-created list with pid 0 qualifies for ADD. The update and check
		// methods take exactly the opposite case, so a named list gets either ADD or UPDATE, never
		// both.
		if (list != null && !TextUtils.isEmpty(list.getName())
				&&list.getPid()==0&&list.getType() == ListType.LIST_USER_CREATE) {
		    rslt = true;
			sData.append("name=").append(ListMgrImpl.encodeName(list.getName()));
			sData.append(";pid=").append(list.getPid());
			sData.append(";ver=").append(list.getVersion());
			sData.append(";type=").append(toServerType(list.getType()));
			sData.append(";op=ADD");
			// tmpid carries the local list id; CloudListData reads a tmpid key back into its tmpId
			// field.
			sData.append(";tmpid=").append(list.getId());
			sData.append(";data=");
			appendSongIds(sData,list);
			sData.append("\r\n");
		}
		return rslt;
	}
	

	public static boolean appendUpdateRequest(StringBuilder sData, MusicListInner list)
	{
	    boolean rslt = false;
		if (list != null && !TextUtils.isEmpty(list.getName())
				&& !(list.getPid()==0&&list.getType() == ListType.LIST_USER_CREATE)) {
		    rslt = true;
			sData.append("name=").append(ListMgrImpl.encodeName(list.getName()));
			sData.append(";pid=").append(list.getPid());
			sData.append(";ver=").append(list.getVersion());
			sData.append(";type=").append(toServerType(list.getType()));
			sData.append(";op=UPDATE");
			sData.append(";tmpid=").append(list.getId());
			sData.append(";data=");
			appendSongIds(sData,list);
			sData.append("\r\n");
		}
		return rslt;
	}
	
	public static boolean appendDeleteRequest(StringBuilder sData, MusicListInner list)
	{
		boolean rslt = false;
		if (list != null && !TextUtils.isEmpty(list.getName())
				&& list.getPid()!=0) {
			rslt = true;
			 // The "_fordelete" marker is removed before the name is encoded, and the type is
			 // always sent as GENERAL, whatever the list's own type.
			 String name = list.getName().replace("_fordelete", "");
			sData.append("name=").append(ListMgrImpl.encodeName(name));
			sData.append(";pid=").append(list.getPid());
			sData.append(";ver=").append(list.getVersion());
			sData.append(";type=").append(toServerType(ListType.LIST_USER_CREATE));
			sData.append(";op=DEL");
			sData.append(";tmpid=").append(list.getId());
			sData.append(";data=");
			// DEL records end with an empty data field and carry no song ids.
			sData.append("\r\n");
		}
		return rslt;
	}

	public static boolean appendCheckRequest(StringBuilder sData, MusicListInner list)
	{
		boolean rslt = false;
		if (list != null && !TextUtils.isEmpty(list.getName())
				&&!(list.getPid()==0&&list.getType() == ListType.LIST_USER_CREATE)) {
			rslt = true;
			sData.append("name=").append(ListMgrImpl.encodeName(list.getName()));
			sData.append(";pid=").append(list.getPid());
			sData.append(";ver=").append(list.getVersion());
			sData.append(";type=").append(toServerType(list.getType()));
			sData.append(";op=CHECK");
			sData.append(";tmpid=").append(list.getId());
			sData.append(";data=");
			// CHECK sends no song ids; the list's sig follows the empty data field instead.
			sData.append(";sig=").append(list.getSig());
			sData.append("\r\n");
		}
		return rslt;
	}

	
}
