/*
 * Holds the app_name string resource ID as a compile-time constant.
 */
package cn.zenrevik.skin_defualt;

public final class R$string {
  public static final int app_name = 0x7f08000e;
}
