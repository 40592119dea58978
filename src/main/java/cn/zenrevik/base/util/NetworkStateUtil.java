/*
 * Static queries over Android connectivity and telephony. The connection checks share
 * getActiveNetworkInfo, which returns null on a missing service or any exception, so those checks
 * report "not connected" instead of throwing. isOnlyWifiConnect combines a config flag with
 * isWifi. getOperatorType maps the SIM's operator code prefix to one of four constants, and
 * getLocalMacAddressFromIp walks the network interfaces.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.kwmusiccar.App;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络状态查询。
 */
public final class NetworkStateUtil {

    // 运营商：0未知 1移动 2联通 3电信
    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_CMCC = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;

    private NetworkStateUtil() {
    }

    private static NetworkInfo getActiveNetworkInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAvaliable() {
        NetworkInfo info = getActiveNetworkInfo();
        // isConnected excludes a network that is still connecting, so it counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 开启了“仅WIFI联网”且当前不是WIFI时返回 true，此时不应走网络。
     */
    public static boolean isOnlyWifiConnect() {
        // The flag is read from config section "" with default false. The result is also true
        // while offline, because isWifi is then false.
        return ConfMgr.getBooleanValue("", "audition_use_only_wifi_enable", false) && !isWifi();
    }

    /**
     * "WIFI"、"2G"、"3G"、"4G"，其它连接返回类型名，未联网返回 "NONE"。
     */
    public static String getNetworkTypeName() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only the listed subtypes give "2G", LTE gives "4G" and NETWORK_TYPE_UNKNOWN gives
            // "UNKNOWN"; every other mobile subtype, such as HSPA or NR, falls to "3G".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "UNKNOWN";
                default:
                    return "3G";
            }
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet, return the platform's
        // type name as is.
        return info.getTypeName();
    }

    /**
     * 由SIM卡的运营商编码(MCC+MNC)得出运营商。
     */
    public static int getOperatorType() {
        try {
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null) {
                return OPERATOR_UNKNOWN;
            }
            // Matched by prefix with startsWith, for example "46001" gives OPERATOR_UNICOM; a code
            // that matches none of the prefixes falls through to OPERATOR_UNKNOWN.
            if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007")) {
                return OPERATOR_CMCC;
            }
            if (op.startsWith("46001") || op.startsWith("46006")) {
                return OPERATOR_UNICOM;
            }
            if (op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011")) {
                return OPERATOR_TELECOM;
            }
        } catch (Exception e) {
            // 没有权限或没有SIM卡
        }
        return OPERATOR_UNKNOWN;
    }

    /**
     * 持有本机非回环 IPv4 地址的网卡的 MAC，形如 "AA:BB:CC:DD:EE:FF"；取不到返回空串。
     */
    public static String getLocalMacAddressFromIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> addrs = ni.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress addr = addrs.nextElement();
                    // Skips loopback addresses and any address whose raw form is not 4 bytes, so
                    // IPv6 addresses (16 bytes) are ignored.
                    if (addr.isLoopbackAddress() || addr.getAddress().length != 4) {
                        continue;
                    }
                    // Interfaces with no hardware address are skipped. The first qualifying
                    // interface in enumeration order gives the result.
                    byte[] mac = ni.getHardwareAddress();
                    if (mac == null || mac.length == 0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // %02X prints a negative byte as its unsigned value, for example -86
                        // becomes "AA", so each part is always two hex digits.
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }
}
