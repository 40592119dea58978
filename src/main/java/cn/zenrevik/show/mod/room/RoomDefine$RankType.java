package cn.zenrevik.show.mod.room;

/**
 * Reordering these constants changes their ordinal values, which run from 0 to 2.
 */
public enum RoomDefine$RankType{
		CURRENT,
		THIRTY,
		WEEK;
	}
