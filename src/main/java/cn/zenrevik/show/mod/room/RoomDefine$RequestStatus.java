package cn.zenrevik.show.mod.room;

/**
 * RecomendSingerHandler sends only SUCCESS or FAILED. valueOf needs the CANCLE spelling exactly as
 * declared.
 */
public enum RoomDefine$RequestStatus {
		SUCCESS,
		FAILED,
		CANCLE,
		NONE;
	}
