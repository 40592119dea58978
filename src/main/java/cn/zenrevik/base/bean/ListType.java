/*
 * Names each kind of music list and gives it a storage key, a display name and a maximum song
 * count; every constant overrides the three abstract methods. Static lists group the constants by
 * role, so callers can test membership instead of naming constants one by one. Maximum counts are
 * 0 for LIST_ERROR_TYPE, Integer.MAX_VALUE for the four local lists, both download lists,
 * LIST_TEMP and LIST_DOWNLOAD_MV, and defaultSize for the rest. The group lists are raw
 * ArrayLists, so their elements come back as Object and must be cast.
 */
package cn.zenrevik.base.bean;

import java.util.ArrayList;
import java.util.Arrays;

public enum ListType {
    /**
     * A maximum of 0 leaves no room for any song; this type belongs to none of the group lists.
     */
    LIST_ERROR_TYPE {
        @Override
        public String getKey() {
            return "error_type";
        }

        @Override
        public String getDisplayName() {
            return "错误类型";
        }

        @Override
        public int getMaxCount() {
            return 0;
        }
    },

    /**
     * The local and download types use dotted ASCII keys, while several later types use their
     * Chinese display text as the key.
     */
    LIST_LOCAL_ALL {
        @Override
        public String getKey() {
            return "local.all";
        }

        @Override
        public String getDisplayName() {
            return "本地歌曲";
        }

        @Override
        public int getMaxCount() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_LOCAL_ARTIST {
        @Override
        public String getKey() {
            return "local.artist";
        }

        @Override
        public String getDisplayName() {
            return "歌手";
        }

        @Override
        public int getMaxCount() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_LOCAL_DISK {
        @Override
        public String getKey() {
            return "local.disk";
        }

        @Override
        public String getDisplayName() {
            return "本地音乐";
        }

        @Override
        public int getMaxCount() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_LOCAL_PATH {
        @Override
        public String getKey() {
            return "local.path";
        }

        @Override
        public String getDisplayName() {
            return "来源";
        }

        @Override
        public int getMaxCount() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_DOWNLOAD_UNFINISHED {
        @Override
        public String getKey() {
            return "download.unfinish";
        }

        @Override
        public String getDisplayName() {
            return "正在下载";
        }

        @Override
        public int getMaxCount() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_DOWNLOAD_FINISHED {
        @Override
        public String getKey() {
            return "download.finish";
        }

        @Override
        public String getDisplayName() {
            return "已下载";
        }

        @Override
        public int getMaxCount() {
            return Integer.MAX_VALUE;
        }
    },

    /**
     * Key and display name are the same text, so changing the display text here also changes the
     * key.
     */
    LIST_MY_FAVORITE {
        @Override
        public String getKey() {
            return "我喜欢听";
        }

        @Override
        public String getDisplayName() {
            return "我喜欢听";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    LIST_DEFAULT {
        @Override
        public String getKey() {
            return "默认列表";
        }

        @Override
        public String getDisplayName() {
            return "默认列表";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    /**
     * MusicList.getDisplayName shows a list of this type as 默认列表 whatever its own displayName
     * holds, so the display name returned here is not what such a list shows.
     */
    LIST_PC_DEFAULT {
        @Override
        public String getKey() {
            return "PC默认列表";
        }

        @Override
        public String getDisplayName() {
            return "PC默认列表";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    LIST_RECENTLY_PLAY {
        @Override
        public String getKey() {
            return "最近播放";
        }

        @Override
        public String getDisplayName() {
            return "最近播放";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    /**
     * Every user-created list shares this one key and an empty display name, so a user list's
     * shown name comes from its own displayName in MusicList.
     */
    LIST_USER_CREATE {
        @Override
        public String getKey() {
            return "LIST_USER_CREATE";
        }

        @Override
        public String getDisplayName() {
            return "";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    /**
     * This type is in localTypes and defaultTypes at the same time, and also in the ordered,
     * filter and deletable groups.
     */
    LIST_TEMPORARY {
        @Override
        public String getKey() {
            return "list.temporary";
        }

        @Override
        public String getDisplayName() {
            return "播放列表";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    LIST_RADIO {
        @Override
        public String getKey() {
            return "电台";
        }

        @Override
        public String getDisplayName() {
            return "电台";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    /**
     * Key and display name are the same constant string, and this type is in none of the group
     * lists.
     */
    LIST_ORDER {
        @Override
        public String getKey() {
            return "LIST_NAME_ORDER";
        }

        @Override
        public String getDisplayName() {
            return "LIST_NAME_ORDER";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    /**
     * The two delete-cache types appear only in favoriteTypes; they are not in deletableTypes.
     */
    LIST_DELETE_CACHE1 {
        @Override
        public String getKey() {
            return "DeleteCache1";
        }

        @Override
        public String getDisplayName() {
            return "";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    LIST_DELETE_CACHE2 {
        @Override
        public String getKey() {
            return "DeleteCache2";
        }

        @Override
        public String getDisplayName() {
            return "";
        }

        @Override
        public int getMaxCount() {
            return defaultSize;
        }
    },

    /**
     * Empty key and display name with no size limit; like LIST_ORDER and LIST_ERROR_TYPE, it
     * belongs to no group list.
     */
    LIST_TEMP {
        @Override
        public String getKey() {
            return "";
        }

        @Override
        public String getDisplayName() {
            return "";
        }

        @Override
        public int getMaxCount() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_DOWNLOAD_MV {
        @Override
        public String getKey() {
            return "downloadmv";
        }

        @Override
        public String getDisplayName() {
            return "我的MV";
        }

        @Override
        public int getMaxCount() {
            return Integer.MAX_VALUE;
        }
    };
    

    /**
     * Besides the four local types, this group also holds the temporary, recently played, radio,
     * MV and both download types.
     */
    public static final ArrayList localTypes = new ArrayList(
            Arrays.asList(LIST_LOCAL_ALL, LIST_LOCAL_ARTIST, LIST_LOCAL_PATH,
                    LIST_LOCAL_DISK, LIST_TEMPORARY, LIST_DOWNLOAD_UNFINISHED,
                    LIST_DOWNLOAD_FINISHED, LIST_RECENTLY_PLAY, LIST_RADIO,
                    LIST_DOWNLOAD_MV));
    /**
     * User-kept lists plus both delete-cache types; LIST_TEMPORARY and LIST_RECENTLY_PLAY are not
     * here.
     */
    public static final ArrayList favoriteTypes = new ArrayList(
            Arrays.asList(LIST_MY_FAVORITE, LIST_DEFAULT, LIST_PC_DEFAULT,
                    LIST_USER_CREATE, LIST_DELETE_CACHE1, LIST_DELETE_CACHE2));

    /**
     * Twelve types in a fixed order, with LIST_TEMPORARY third, right after the artist list;
     * LIST_PC_DEFAULT and LIST_USER_CREATE are absent.
     */
    public static final ArrayList orderedTypes = new ArrayList(Arrays.asList(
            LIST_LOCAL_ALL, LIST_LOCAL_ARTIST, LIST_TEMPORARY, LIST_LOCAL_PATH,
            LIST_LOCAL_DISK, LIST_DOWNLOAD_UNFINISHED, LIST_DOWNLOAD_FINISHED,
            LIST_MY_FAVORITE, LIST_DEFAULT, LIST_RECENTLY_PLAY, LIST_RADIO,
            LIST_DOWNLOAD_MV));

    /**
     * The same eleven types as orderedTypes without LIST_DEFAULT, except that LIST_TEMPORARY moves
     * up to second place.
     */
    public static final ArrayList filterTypes = new ArrayList(Arrays.asList(
            LIST_LOCAL_ALL, LIST_TEMPORARY, LIST_LOCAL_ARTIST, LIST_LOCAL_PATH,
            LIST_LOCAL_DISK, LIST_DOWNLOAD_UNFINISHED, LIST_DOWNLOAD_FINISHED,
            LIST_MY_FAVORITE, LIST_RECENTLY_PLAY, LIST_RADIO, LIST_DOWNLOAD_MV));
    /**
     * Thirteen types; LIST_USER_CREATE, LIST_ORDER, LIST_TEMP, LIST_ERROR_TYPE and both
     * delete-cache types are not included.
     */
    public static final ArrayList deletableTypes = new ArrayList(
            Arrays.asList(LIST_LOCAL_ALL, LIST_LOCAL_ARTIST, LIST_LOCAL_PATH,
                    LIST_DOWNLOAD_UNFINISHED, LIST_DOWNLOAD_FINISHED,
                    LIST_MY_FAVORITE, LIST_DEFAULT, LIST_PC_DEFAULT,
                    LIST_RECENTLY_PLAY, LIST_RADIO, LIST_DOWNLOAD_MV,
                    LIST_TEMPORARY, LIST_LOCAL_DISK));
    /**
     * Four types: the default, temporary, PC default and user-created lists.
     */
    public static final ArrayList defaultTypes =  new ArrayList(Arrays.asList(LIST_DEFAULT, LIST_TEMPORARY, LIST_PC_DEFAULT, LIST_USER_CREATE)); 
    /**
     * Package-private and not final, so code in this package can change the cap; every getMaxCount
     * that returns defaultSize reads it anew on each call.
     */
    static int defaultSize = 20000;

    /**
     * 获取标识
     */
    public abstract String getKey();

    /**
     * 获取列表名称
     */
    public abstract String getDisplayName();

    /**
     * 获取列表最大容量
     */
    public abstract int getMaxCount();
}
