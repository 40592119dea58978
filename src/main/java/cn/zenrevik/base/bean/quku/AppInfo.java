/*
 * App entry of kind "app" or of a caller-given kind, with download, open and inner action codes.
 */
package cn.zenrevik.base.bean.quku;

public class AppInfo extends BaseQukuItem {

    public static String ACTION_DOWNLOAD = "download";
    public static String ACTION_OPEN = "open";
    public static String ACTION_INNER = "inner";
    /**
     * Static, so one value is shared by every AppInfo.
     */
    public static long installTime;

    public AppInfo() {
        super("app");
    }

    public AppInfo(String type) {
        super(type);
    }

    private String version = null;
    private String packageName = null;
    private boolean autoInstall = true;
    private String channel = "";

    public void setVersion(String version) {
        this.version = version;
    }
}
