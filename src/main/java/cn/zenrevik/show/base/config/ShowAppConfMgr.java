package cn.zenrevik.show.base.config;

/**
 * Switches of the show module.
 */
public class ShowAppConfMgr {

    /** When set, chat text sent and received goes through SensitivewordFilter. */
    public static boolean filterSensitiveWords = true;
}
