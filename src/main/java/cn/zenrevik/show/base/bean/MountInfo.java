/*
 * Declares an empty type with no fields, methods or behavior.
 */
package cn.zenrevik.show.base.bean;

public class MountInfo {
}
