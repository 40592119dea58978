package cn.zenrevik.mod.flow;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Helpers for the China Unicom data-flow package, which the web pages offer to Unicom users.
 */
public final class KwFlowUtils {
    /**
     * MCC+MNC codes of China Unicom.
     */
    private static final String[] UNICOM_OPERATORS = {"46001", "46006", "46009"};

    private KwFlowUtils() {
    }

    public static boolean isUnicomSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return false;
        }
        for (String op : UNICOM_OPERATORS) {
            if (op.equals(operator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The SIM's phone number when the SIM is China Unicom's and the number may be read; "" in
     * every other case.
     */
    public static String getUnicomPhoneNumber(Context context) {
        if (context == null || !isUnicomSim(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            if (TextUtils.isEmpty(number)) {
                return "";
            }
            return number.startsWith("+86") ? number.substring(3) : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
