/*
 * Holds the int ID of one array resource, myinfo_constellation_type.
 */
package cn.zenrevik.kwmusiccar;

public final class R$array {
    public static final int myinfo_constellation_type = 2131492864;
}
