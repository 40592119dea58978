/*
 * Holds one mutable shared string that stays empty until something assigns it.
 */
package cn.zenrevik.base.util;

/**
 * 版权地区信息。CLIENT_IP 是服务端看到的客户端公网IP，未取得时为空串（此时调用方改用配置里的IP）。
 */
public final class CopyrightInfo {

    public static String CLIENT_IP = "";

    private CopyrightInfo() {
    }
}
