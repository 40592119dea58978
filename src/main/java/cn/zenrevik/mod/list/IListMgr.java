package cn.zenrevik.mod.list;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Song-list module. Lists are addressed by a string tag such as "local.all", or by name.
 */
public interface IListMgr extends IModuleBase {
	/**
	 * Why checkListName refused a name for a new or renamed list.
	 */
	enum NameErrorType {
		OK, EMPTY, TOO_LONG, ILLEGAL_CHAR, EXISTS_NAME
	}


	int addMusic(String tag, Music music);

	int addMusicAt(String tag, Music music, int index);

	int addMusics(String tag, List musics);

	int addMusicsAt(String tag, List musics, int index);

	MusicList getDefaultList(ListType listType);

	MusicList getList(ListType listType, String tag);

	boolean existsList(String name);

	boolean setListState(String name, int state);

	boolean setListStateAt(String name, int state, int index);

	boolean renameList(String name, String newName);

	boolean addMusicCollection(String tag, Collection musics);

	boolean sortList(String tag, Comparator cmp);

	MusicList findList(ListType ltype, String name);

	Collection getLists(ListType listType);

	boolean removeList(String name);

	boolean removeMusic(String tag, Music music);

	boolean removeMusics(String tag, List delList);

	int indexOfMusic(String tag, Music music);

	/**
	 * ListHelp logs the returned int as a number of deleted songs.
	 */
	int countMusics(String tag, List musics);

	MusicList getList(String name);

	Collection getListsOfType(ListType type);

	boolean isLoaded();
	boolean isSaving();

	boolean isListLocked(String name);

	List getAllLists();

	NameErrorType checkListName(String name);

	/**
	 * Creates an empty list; returns null when the name is refused.
	 */
	MusicList insertList(ListType type, String name);

	/**
	 * The base name, or the base name with the lowest free number after it.
	 */
	String getUniqueListName(String base);

	/**
	 * Names of the lists songs can be added to: the favourites and the user-created lists.
	 */
	List getListNames();

	/**
	 * The local songs grouped by artist, one list per artist.
	 */
	List getLocalArtistLists();

	/**
	 * The local songs grouped by folder, one list per folder.
	 */
	List getLocalSourceLists();
}
