/*
 * Nested enums of constants for the room module; the shown code uses RequestStatus as the outcome
 * of a recommended singers load.
 */
package cn.zenrevik.show.mod.room;

/**
 * Holds the enums of the room module.
 */
public class RoomDefine {
    public enum ActiveRankType{
        WEEK,
        MONTH,
        ALL;
    }

    public enum FamilyTopRankType{
        FANS,
        SINGER;
    }

    public enum GiftType {
        HIDE,
        NORMAL;
    }

    public enum RankType{
        CURRENT,
        THIRTY,
        WEEK;
    }

    /**
     * RecomendSingerHandler reports only SUCCESS or FAILED.
     */
    public enum RequestStatus {
        SUCCESS,
        FAILED,
        CANCLE,
        NONE;
    }
}
