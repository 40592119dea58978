/*
 * Declares an empty public class with no fields or methods.
 */
package cn.zenrevik.ui;

public class NavUtils {
}
