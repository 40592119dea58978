/*
 * Kinds of recent-play queries. Each constant names the database table it reads through
 * getTableName.
 */
package cn.zenrevik.mod.quku;

public enum DbOperateType {
	/**
	 *检索最近播放的歌单
	 */
	RECENTLY_SONG_LIST_Q {
		@Override
		public String getTableName() {
			return "Songlist";
		}
	},
	/*
	 * 检索最近播放的专辑信息
	 */
	RECENTLY_ALBUM_INFO_Q{
		@Override
		public String getTableName() {
			return "album";
		}
	},
	/*
	 * 检索最近播放的Mv信息
	 */
	RECENTLY_MV_INFO_Q{
		// DbTask does not pass this table name on; mv rows come from queryRecentMvs instead.
		@Override
		public String getTableName() {
			return "mv";
		}
	};
	public abstract String getTableName();
}
