package cn.zenrevik.show.mod.room;

/**
 * Empty outer class that the RoomDefine$ enums in this package are named after.
 */
public class RoomDefine {
}
