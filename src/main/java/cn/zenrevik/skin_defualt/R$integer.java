/*
 * Holds one integer resource ID, device_size, as a compile-time constant.
 */
package cn.zenrevik.skin_defualt;

public final class R$integer {
  public static final int device_size = 0x7f0e0002;
}
