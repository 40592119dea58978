package cn.zenrevik.show.mod.room;

/**
 * Reordering these constants changes ordinal(): FANS is 0, SINGER is 1.
 */
public enum RoomDefine$FamilyTopRankType{
		FANS,
		SINGER;
	}
