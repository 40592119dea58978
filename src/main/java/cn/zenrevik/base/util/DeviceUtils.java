/*
 * Gathers and caches device, install and screen facts in public static fields, and answers
 * feature-switch questions from remote shield switches and local config. init() fills most fields
 * once per process: package and version strings, install state, CPU features, total memory, the
 * low-end flag, a session key and the persistent device id. Screen fields are filled separately by
 * initUIPart(Activity), and the low-end check and isMirror read those fields, so the order of
 * those calls changes their results. Several getters cache their first result in a static field
 * and return it on later calls.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.AppLog;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Random;

public class DeviceUtils {
    private static final String DEVICE_ID_FILENAME = "ThisDeviceID";

    /**
     * Font scale factor copied from DisplayMetrics by initUIPart; stays 0 until that runs.
     */
    public static float SCALED_DENSITY;

    public static String CLIENT_NET_IP;

    /**
     * Cache for getCpuName; once non-empty, /proc/cpuinfo is not read again.
     */
    private static String CPU_NAME;
    /**
     * Values returned by useLayoutType; LAYOUT_AUTO means the caller decides through isMirror.
     */
    public static final int LAYOUT_AUTO = 0;
    public static final int LAYOUT_MIRROR = 1;
    public static final int LAYOUT_CAR = 2;

    /**
     * Holds the package versionName, not the integer versionCode, which goes to VERSION_CODE_INT.
     */
    public static String VERSION_CODE = "";
    public static String VERSION_NAME = "";

    public static String VERSION_NAME_CAR = "";


    public static String UMENG_CHANNEL = "";

    public static boolean COVER_INSTALL = false;

    public static boolean FIRST_INSTALL = false;

    public static boolean START_LOG_SENDED = false;

    /**
     * Total RAM in kB as read from /proc/meminfo; 0 means not read yet or the read failed.
     */
    public static long TOTAL_MEM = 0;

    /**
     * Read from the device_size integer resource in initUIPart; a value of 1 marks the device as
     * low-end in getLowerDevice.
     */
    public static int DEVICE_SIZE = 0;


    private static final String TAG = "DeviceUtils";
    public static String DEVICE_ID;
    public static int VERSION_CODE_INT;

    public static String INSTALL_SOURCE;
    public static String INSTALL_SOURCE_CAR;
    public static String MAC_ADDR;

    public static boolean BUILD_IN = false;

    public static StringBuilder SCREEN_INFO = new StringBuilder();
    public static String IMEI;
    public static String ICCID;
    public static String VIPID;

    /**
     * Longer screen side in pixels; HEIGHT holds the shorter side, so both are
     * orientation-independent.
     */
    public static int WIDTH;
    public static int HEIGHT;
    public static int DENSITY_DPI;
    public static float DENSITY;
    public static int LYRIC_TEXT_SIZE = 20;


    /**
     * Sends the dosoy request only for users picked by isSend, with a counter kept in ConfMgr. On
     * first run the stored time defaults to now. When compareToToday returns 1, the request goes
     * out only while the count is below 3, and the count is incremented. Any other result sends
     * the request and resets the count to 1.
     */
    public static void dosoy() {
        if (isSend()) {
            long now = System.currentTimeMillis();
            long last = ConfMgr.getLongValue("Log", "dosoy_last_time", now);
            int times = ConfMgr.getIntValue("Log", "dosoy_last_count", 0);
            KwDate date = new KwDate(last);
            switch (date.compareToToday(date.toFormatString("yyyyMMdd"))) {
                case 1:
                    if (times < 3) {
                        HttpUtils.dosoyRequest(true);
                        ConfMgr.setLongValue("Log", "dosoy_last_time", now, false);
                        ConfMgr.setIntValue("Log", "dosoy_last_count", times + 1, false);
                    }
                    break;
                default:
                    HttpUtils.dosoyRequest(true);
                    ConfMgr.setLongValue("Log", "dosoy_last_time", now, false);
                    ConfMgr.setIntValue("Log", "dosoy_last_count", 1, false);
                    break;
            }
        }
    }

    public static boolean isUseLeakCanary() {
        return false;
    }

    public static boolean isUseAnrWatchDog() {
        return false;
    }

    /**
     * Samples users by uid: the last two decimal digits are compared with the CarLog switch
     * percentage. For example, uid 12345 gives 45, which passes at 50 and fails at 40. With the
     * default of 0, no non-negative uid passes. A uid that does not parse also yields false.
     */
    public static boolean isSend() {
        boolean uidSwitch = false;
        try {
            long uid = Long.valueOf(App.getAppUid());
            int percent = ModMgr.getShieldMgr().getSwitchValueOrDefault("CarLog", 0);
            if (uid % 100 < percent) {
                uidSwitch = true;
            }
        } catch (Exception ignored) {

        }
        return uidSwitch;
    }

    public static boolean isShowPaySong() {
        // The check "1 == show || show >= 2" is true for any value of 1 or more, so 0 and negative
        // switch values hide paid songs.
        int show = ModMgr.getShieldMgr().getSwitchValue(("CarPayMusic"));
        return 1 == show || show >= 2;
    }


    public static boolean isShowMV() {
        boolean isChecked = true;
        // 1 defers to the user's showMv setting, 2 or more forces MV on, and anything lower,
        // including an unset 0, turns it off.
        int isMV = ModMgr.getShieldMgr().getSwitchValue("CarShowMV");
        if (1 == isMV) {
            isChecked = KwSettingMgr.getInstance().getInvertedBoolean("showMv", true);
        } else if (isMV >= 2) {
            isChecked = true;
        } else {
            isChecked = false;
        }
        return isChecked;
    }

    public static boolean isOpenH5Action() {
        // Default -1 keeps the feature off until the ad config stores a value of 1 or more; the
        // two checks below follow the same rule.
        int isH5Action = ConfMgr.getIntValue("ad", "CarActionHTML", -1);
        return 1 == isH5Action || isH5Action >= 2;

    }

    public static boolean isOpenAudioAd() {
        int isShowAudioAd = ConfMgr.getIntValue("ad", "CarAudioAd", -1);
        return 1 == isShowAudioAd || isShowAudioAd >= 2;
    }

    public static boolean isShowWelcomeAd() {
        int isShowWelcomeAd = ConfMgr.getIntValue("ad", "CarKaipingAd", -1);
        return 1 == isShowWelcomeAd || isShowWelcomeAd >= 2;
    }

    public static boolean isPushUpdata() {
        int show = ModMgr.getShieldMgr().getSwitchValue(("CarUpgrade"));
        return 1 == show || show >= 2;
    }

    public static boolean isPushInfo() {
        int show = ModMgr.getShieldMgr().getSwitchValue(("CarMessage"));
        return 1 == show || show >= 2;
    }

    /**
     * Takes the first line of /proc/cpuinfo and keeps the text after the first colon and its
     * following whitespace. For example, "Processor\t: ARMv7 rev 4" gives "ARMv7 rev 4". On an I/O
     * error it returns the previous value, which may be null.
     */
    public static String getCpuName() {
        if (!TextUtils.isEmpty(CPU_NAME)) {
            return CPU_NAME;
        }
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text = br.readLine();
            String[] array = text.split(":\\s+", 2);
            CPU_NAME = array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return CPU_NAME;
    }

    public static final int VERSION_4000 = 4000;
    public static final int VERSION_5000 = 5000;

    /**
     * Guards init so its body runs once; set only after every step has run.
     */
    private static boolean inited = false;
    /**
     * Set by readDeviceId when it generates a fresh id; init then logs one Install event and
     * clears it.
     */
    private static boolean isNewUser = false;

    /**
     * Stays true unless a Features line in /proc/cpuinfo lacks both neon and asimd.
     */
    public static boolean IS_NEON_SUPPORT = true;

    /**
     * Scans every line of /proc/cpuinfo and keeps only lines that split into exactly two parts on
     * ":". Each "Features" line overwrites IS_NEON_SUPPORT, so the last one wins on multi-core
     * listings.
     */
    public static void getCpuArchitecture() {
        try {
            FileInputStream fis = new FileInputStream("/proc/cpuinfo");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    String[] pair = line.split(":");
                    if (pair.length != 2)
                        continue;

                    String key = pair[0].trim();
                    String value = pair[1].trim();

                    if (key.compareToIgnoreCase("Features") == 0) {
                        IS_NEON_SUPPORT = value.contains("neon") || value.contains("asimd");
                    }
                }
            } finally {
                br.close();
                isr.close();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String source = "unknown";
    public static String PACKAGE_NAME = "";
    public static String SIGN = "";

    /**
     * Synchronized with the inited flag, so concurrent or repeated calls run the setup only once;
     * always returns true.
     */
    public static synchronized boolean init(Context context) {
        if (!inited) {

            PACKAGE_NAME = context.getPackageName();
            SIGN = AppInfoUtils.getSingInfo(context, PACKAGE_NAME, "SHA1");
            /* 获取版本信息 */
            try {
                PackageInfo info;
                // Any exception in this block skips the remaining version, channel, source and
                // BUILD_IN steps but not the rest of init.
                info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                VERSION_CODE_INT = info.versionCode;
                VERSION_CODE = info.versionName;
                VERSION_NAME = "kwplayerhd_ar_" + VERSION_CODE;
                VERSION_NAME_CAR = "kwplayercar_ar_" + VERSION_CODE;
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                UMENG_CHANNEL = appInfo.metaData.get("UMENG_CHANNEL")
                        .toString();

                Object src = appInfo.metaData.get("src");
                if (src != null) {
                    source = src.toString();
                    // For example, versionName 5.0 with metadata src "abc" ends up as
                    // "kwplayerhd_ar_5.0_abc.apk"; without src it is "kwplayerhd_ar_5.0.apk".
                    INSTALL_SOURCE = VERSION_NAME + "_" + source;
                    INSTALL_SOURCE_CAR = VERSION_NAME_CAR + "_" + source;
                } else {
                    INSTALL_SOURCE = VERSION_NAME;
                    INSTALL_SOURCE_CAR = VERSION_NAME_CAR;
                }
                INSTALL_SOURCE_CAR += ".apk";
                INSTALL_SOURCE += ".apk";

                LogMgr.i(TAG, "install source:" + INSTALL_SOURCE);
                // Apps preinstalled on the system image, and updates to them, are both treated as
                // built-in.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    BUILD_IN = true;
                }
            } catch (Exception e) {
                System.out.println(e);
            }

            // Must follow the version block because it compares against VERSION_CODE.
            initInstallState();

            getCpuArchitecture();
            VIPID = ConfMgr.getStringValue("", "key_vip_card_id", "");
            // TOTAL_MEM has to be set before getLowerDevice, which uses it as its first test.
            TOTAL_MEM = getTotalMemory();

            // WIDTH, HEIGHT and DEVICE_SIZE count here only if initUIPart has already run;
            // otherwise only memory and SDK level decide.
            LOWER_DEVICE = getLowerDevice();

            LogMgr.e("内存", LOWER_DEVICE + "");

            LogMgr.d(TAG, "screen width:" + WIDTH + " height:" + HEIGHT + " density:" + DENSITY + " densitydpi:" + DENSITY_DPI);

            initKsingSecretKey();

            // Called for its side effects: it fills MAC_ADDR and DEVICE_ID and sets isNewUser,
            // which the next step reads.
            getDeviceId();

            if (isNewUser) {
                ServiceLogUtils.logAppEvent(AppLog.LogType.Install);
                isNewUser = false;
            }

            inited = true;
        }
        return true;
    }

    /**
     * With no stored version this is a first install; a stored version that differs from
     * VERSION_CODE is an upgrade (cover install). In both cases the current version is saved. A
     * matching version sets neither flag.
     */
    private static void initInstallState() {
        String last_version = ConfMgr.getStringValue("appconfig", "latest_inst_ver", null);
        if (TextUtils.isEmpty(last_version)) {
            ConfMgr.setStringValue("appconfig", "latest_inst_ver", VERSION_CODE, false);
            FIRST_INSTALL = true;
        } else {
            if (!last_version.equals(VERSION_CODE)) {
                ConfMgr.setStringValue("appconfig", "latest_inst_ver", VERSION_CODE, false);
                COVER_INSTALL = true;
            }
        }
    }

    /**
     * Reads the first line of /proc/meminfo, such as "MemTotal:  2048000 kB", and takes the second
     * whitespace-separated token, 2048000, in kB. A positive cached value skips the read. A parse
     * failure leaves 0, so the file is read again on the next call.
     */
    public static long getTotalMemory() {
        long totalMem = 0;
        if (TOTAL_MEM > 0) {
            totalMem = TOTAL_MEM;
        } else {
            BufferedReader bufferedReader = null;
            try {
                FileReader fr = new FileReader("/proc/meminfo");
                bufferedReader = new BufferedReader(fr, 1024);
                String line = bufferedReader.readLine();
                if (null == line) return 0;
                Integer size = Integer.valueOf(line.split("\\s+")[1]);
                totalMem = size;
                TOTAL_MEM = totalMem;
            } catch (Throwable e) {
                /* ignore error */
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable e) {
                        /* ignore error */
                    }
                }
            }
            LogMgr.e("内存", "总内存：" + totalMem);
        }
        return totalMem;
    }

    public static boolean LOWER_DEVICE = false;

    /**
     * Fills the screen fields from the default display, then derives the lyric text size. Failures
     * in either half leave the other half's fields intact.
     */
    public static void initUIPart(Activity context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = context.getWindowManager().getDefaultDisplay();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            try {
                Class<?> c = Class.forName("android.view.Display");
                // getRealMetrics is invoked reflectively and overwrites metrics with the full
                // physical size, including system bars. If it fails, the getMetrics values from
                // above are used instead.
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, metrics);
                WIDTH = Math.max(metrics.widthPixels, metrics.heightPixels);
                HEIGHT = Math.min(metrics.widthPixels, metrics.heightPixels);

            } catch (Exception e) {
                e.printStackTrace();
                WIDTH = Math.max(metrics.widthPixels, metrics.heightPixels);
                HEIGHT = Math.min(metrics.widthPixels, metrics.heightPixels);
            }
            DENSITY = metrics.density;
            SCALED_DENSITY = metrics.scaledDensity;
            LogMgr.d(TAG, "SCALED_DENSITY------------" + SCALED_DENSITY);

            DENSITY_DPI = metrics.densityDpi;

            //大屏通过配置文件配置
            DEVICE_SIZE = context.getResources().getInteger(R.integer.device_size);
            LogMgr.e("设备", "size：" + DEVICE_SIZE);

            // Appends on every call, so calling initUIPart twice leaves two entries in
            // SCREEN_INFO.
            SCREEN_INFO.append(metrics.widthPixels).append("x").append(metrics.heightPixels).append(",dDpi:").append(metrics.densityDpi).append(",sDensity:").append(metrics.scaledDensity).append(",density:").append(metrics.density).append(",buildTime:").append(DeviceUtils.getReleaseTime());

        } catch (Exception e) {
            System.out.println(e);
        }
        try {
            LYRIC_TEXT_SIZE = ScreenUtility.px2dip(ResourceUtils.getDimension(context, R.dimen.lyric_textSize));
        } catch (Throwable e) {
            e.printStackTrace();
            // 20 matches the field's initial value, so a missing dimension keeps the lyric size
            // unchanged.
            LYRIC_TEXT_SIZE = 20;
        }
    }


    /**
     * Below Honeycomb the device is always low-end. Otherwise, memory under 700*1024 kB (about 700
     * MB) decides first. Then the screen counts when both sides are under 1024 and 768; for
     * example, 800x480 is low-end and 1280x720 is not. A device_size of 1 also marks it low-end.
     * Unknown screen size gives false.
     */
    private static boolean getLowerDevice() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (TOTAL_MEM != 0 && TOTAL_MEM < 700 * 1024) {
                result = true;
            } else {
                if (WIDTH > 0 && HEIGHT > 0) {
                    int maxSide = Math.max(WIDTH, HEIGHT);
                    int mixSide = Math.min(WIDTH, HEIGHT);
                    if (maxSide < 1024 && mixSide < 768) {
                        result = true;
                    }

                    if (DEVICE_SIZE == 1) {
                        result = true;
                    }

                } else {
                    result = false;
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only the exact string 02:00:00:00:00:00 from WifiManager triggers the network-interface
     * scan. An empty result is normalized to all zeros, so MAC_ADDR is never left empty after this
     * runs.
     */
    public static void getMacAdress(Context context) {
        try {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            MAC_ADDR = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("02:00:00:00:00:00".equals(MAC_ADDR)) {
            MAC_ADDR = getMacAdressOverAndroidM();
        }
        if (TextUtils.isEmpty(MAC_ADDR)) {
            MAC_ADDR = "00:00:00:00:00:00";
        }
    }

    /**
     * Only the wlan0 interface produces output, as uppercase two-digit hex bytes joined by colons.
     * If no such interface has a hardware address, the result is the empty string.
     */
    public static String getMacAdressOverAndroidM() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces(); interfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                byte addr[] = networkInterface.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }
                String name = networkInterface.getName();
                if ("wlan0".equals(name)) {
                    stringBuilder = new StringBuilder();
                    for (byte b : addr) {
                        stringBuilder.append(String.format("%02X:", b));
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    String mac = stringBuilder.toString();
                    LogMgr.d("mac", "interfaceName=" + name + ", mac=" + mac);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns an address only for an active Wi-Fi connection; mobile data, no connection or any
     * exception yields "".
     */
    public static String getLocalIpAddress(Context context) {
        String ipInfomation = "";
        try {
            //获取当前网络状况
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                //表示已经连网
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    //表示使用手机的数据流量上网中
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    //表示手机连接的是wifi上网
                    //获取当前正在用的wifi
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    //获取ip地址
                    ipInfomation = int2ip(wifiInfo.getIpAddress());
                }
            }
        } catch (Exception e) {
        }
        return ipInfomation;

    }

    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }


    /**
     * Queries the telephony service only while IMEI or ICCID is still empty. A non-empty IMEI
     * replaces DEVICE_ID, even one already loaded from storage. Always returns true.
     */
    public static boolean regetDeviceInfo(Context context) {
        if (TextUtils.isEmpty(IMEI) || TextUtils.isEmpty(ICCID)) {
            IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(IMEI)) {
                DEVICE_ID = IMEI;
            }
            ICCID = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        }
        return true;
    }

    /**
     * Fills MAC_ADDR as a side effect through the application context, then loads DEVICE_ID only
     * when it is still empty.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(MAC_ADDR)) {
            getMacAdress(App.getInstance().getApplicationContext());
        }
        if (TextUtils.isEmpty(DEVICE_ID)) {
            DEVICE_ID = readDeviceId();
        }

        return DEVICE_ID;
    }

    /**
     * Maps empty ids and a fixed list of placeholder IMEI and MAC values to a fresh random id; any
     * other value is returned unchanged.
     */
    private static String checkExceptionDeviceId(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            if ("012345678912345".equals(devId) || "111111111111111".equals(devId)
                    || "00000000".equals(devId) || "000000000000000".equals(devId)
                    || "0000000000000000".equals(devId)
                    || "00:00:00:00:00:00".equals(devId) || "02:00:00:00:00:00".equals(devId)
                    || "Unknown".equalsIgnoreCase(devId)) {
                devId = randDeviceId();
            }
        } else {
            devId = randDeviceId();
        }
        return devId;
    }

    /**
     * Builds two numeric parts. The first is k*10000 plus a random value below it, with k from 1
     * to 4, so 5 digits. The second is m*100000 plus a random value below it, with m from 5 to 9,
     * so 6 or 7 digits. For example, k=3 and m=6 could give 42345 and 834567, i.e. "42345834567".
     * Because the seed is the current millisecond, two calls in the same millisecond return the
     * same id.
     */
    private static String randDeviceId() {
        Random rand = new Random(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        int text = rand.nextInt(5);
        if (text == 0) {
            //不能是0
            text = 1;
        }
        text *= 10000;
        sb.append(text + rand.nextInt(text));
        text = (rand.nextInt(5) + 5) * 100000;
        sb.append(text + rand.nextInt(text));
        return sb.toString();
    }

    public static boolean isFullScreen() {
        // A stored full-screen preference wins; otherwise the fullScreen setting is the default.
        return ConfMgr.getBooleanValue("", "key_set_full_screen", KwSettingMgr.getInstance().getInvertedBoolean("fullScreen", true));
    }

    /**
     * 后视镜类的长条屏：长边至少是短边的2.5倍且短边不超过480像素，例如1280x480、1280x320。
     * 需在 initUIPart 之后调用。
     */
    public static boolean isMirror() {
        // Before initUIPart, HEIGHT is 0 and this returns false; 1024x600 is also false because
        // the short side exceeds 480.
        return HEIGHT > 0 && HEIGHT <= 480 && WIDTH >= HEIGHT * 2.5f;
    }

    /**
     * 配置指定的布局：LAYOUT_MIRROR、LAYOUT_CAR，或 LAYOUT_AUTO（由 isMirror 决定）。
     */
    public static int useLayoutType() {
        return ConfMgr.getIntValue("appconfig", "key_layout_type", LAYOUT_AUTO);
    }

    public static boolean isVertical() {
        //默认是横屏
        return !KwSettingMgr.getInstance().getInvertedBoolean("isHorizontal", true);
    }

    /**
     * Looks up the id in ConfMgr first, then in the device_id.text file, and generates a new one
     * only when both are empty. An id found in the file is copied back into ConfMgr. Only a
     * generated id marks the user as new.
     */
    private static String readDeviceId() {
        String deviceId = ConfMgr.getStringValue("appconfig", "device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = KwFileUtils.fileRead(DirUtils.getDirectory(10) + File.separator + "device_id" + ".text");
            if (!TextUtils.isEmpty(deviceId)) {
                ConfMgr.setStringValue("appconfig", "device_id", deviceId, false);
                isNewUser = false;
            } else {
                deviceId = randDeviceId();
                //明文保存
                saveDeviceId(deviceId);
                isNewUser = true;
            }
        } else {
            isNewUser = false;
        }
        return deviceId;
    }

    /**
     * Writes the id to both ConfMgr and the file, so either store can restore the other.
     */
    private static void saveDeviceId(String deviceId) {
        ConfMgr.setStringValue("appconfig", "device_id", deviceId, false);
        KwFileUtils.fileWrite(DirUtils.getDirectory(10) + File.separator + "device_id" + ".text", deviceId);
    }

    private static void writeDeviceId(String deviceId) {
        // Stores the id in SettingsUtils under the ThisDeviceID key.
        SettingsUtils.setStringSettings(DEVICE_ID_FILENAME, deviceId);
    }

    /**
     * Takes the first eight characters of the current millisecond count. The appended "12345678"
     * guarantees at least eight characters, so substring cannot fail. Synchronized so that
     * concurrent first callers keep one key.
     */
    private static synchronized void initKsingSecretKey() {
        if (TextUtils.isEmpty(ksingSecretKey)) {
            ksingSecretKey = (System.currentTimeMillis() + "12345678")
                    .substring(0, 8);
        }
    }

    private static String ksingSecretKey = "";

    /**
     * Lazily creates the key, so callers get the same value whether or not init has run.
     */
    public static String getKsingSecretKey() {
        if (TextUtils.isEmpty(ksingSecretKey)) {
            initKsingSecretKey();
        }
        return ksingSecretKey;
    }

    /**
     * Fixed build-time string; initUIPart appends it to SCREEN_INFO as buildTime.
     */
    public static String getReleaseTime() {
        return "2019-08-30";
    }
}
