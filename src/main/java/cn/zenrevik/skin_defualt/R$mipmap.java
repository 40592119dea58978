/*
 * Holds the ic_launcher mipmap resource ID as a compile-time constant.
 */
package cn.zenrevik.skin_defualt;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f030000;
}
