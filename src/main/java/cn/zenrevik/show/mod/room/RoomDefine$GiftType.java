package cn.zenrevik.show.mod.room;

/**
 * Reordering these constants changes ordinal(): HIDE is 0, NORMAL is 1.
 */
public enum RoomDefine$GiftType {
		HIDE,
		NORMAL;
	}
