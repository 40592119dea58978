/*
 * Declares an empty interface with no members.
 */
package cn.zenrevik.mod.shield;

public interface ShieldKeyInfo {
}
