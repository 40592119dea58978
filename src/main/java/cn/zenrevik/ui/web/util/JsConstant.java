/*
 * Names each action a web page may send as a string constant and gathers them into actionSet, an
 * unmodifiable set built once when the class loads. A check against the set is an exact,
 * case-sensitive string match, so each value must stay exactly as the pages spell it. The set
 * keeps no order, and adding to or removing from it at run time throws
 * UnsupportedOperationException.
 */
package cn.zenrevik.ui.web.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Action names that web pages send to jsCallNative in the "action" field.
 */
public class JsConstant {
    /**
     * Every constant here is also listed in actionSet; a new constant counts as handled only once
     * it is added to that list as well.
     */
    public static final String JS_ACTION_CAN_USER = "can_user";
    public static final String JS_ACTION_CLOSERCMWINDOW = "closercmwindow";
    public static final String JS_ACTION_CLOSE_CUR_WEBFRAGMENT = "close_cur_webfragment";
    public static final String JS_ACTION_CONTROL_ALL_PLAY_SONG_INDEX = "control_all_play_song_index";
    public static final String JS_ACTION_CONTROL_GET_APPCONFIG = "control_get_appconfig";
    public static final String JS_ACTION_CONTROL_GET_DEVICEINFO = "control_get_deviceinfo";
    public static final String JS_ACTION_CONTROL_GET_MEDIA_INFO = "control_get_media_info";
    public static final String JS_ACTION_CONTROL_INAPP_URL = "control_inapp_url";
    public static final String JS_ACTION_CONTROL_LOADNEWPAGE = "control_loadnewpage";
    public static final String JS_ACTION_CONTROL_LOGIN = "control_login";
    public static final String JS_ACTION_CONTROL_PLAYLOCALMUSIC = "control_playlocalmusic";
    public static final String JS_ACTION_CONTROL_PLAY_NEXT = "control_play_next";
    public static final String JS_ACTION_CONTROL_PLAY_OR_PAUSE = "control_play_or_pause";
    public static final String JS_ACTION_CONTROL_PLAY_PRE = "control_play_pre";
    public static final String JS_ACTION_CONTROL_PLAY_SONG_STATUS = "control_play_song_status";
    public static final String JS_ACTION_CONTROL_STOP_SONG_STATUS = "control_stop_song_status";
    public static final String JS_ACTION_CONTROL_TOAST = "control_toast";
    /**
     * data_getkeyvalue and data_keyvalue are two separate actions whose names differ only by the
     * get prefix, so a page must send the exact one it means.
     */
    public static final String JS_ACTION_DATA_GETKEYVALUE = "data_getkeyvalue";
    public static final String JS_ACTION_DATA_KEYVALUE = "data_keyvalue";
    public static final String JS_ACTION_GET_TEMPORARY_USERINFO = "get_temporary_userinfo";
    public static final String JS_ACTION_IS_COMPATIBLE_CLIENT_PAY = "is_compatible_client_pay";
    public static final String JS_ACTION_PAY_CANCEL_LOAD_DIALOG = "pay_cancel_load_dialog";
    public static final String JS_ACTION_PAY_FINISHED = "pay_finished";
    public static final String JS_ACTION_PAY_GETUESRINFO = "pay_getuesrinfo";
    public static final String JS_ACTION_PAY_GETVIPINFO = "pay_getvipinfo";
    public static final String JS_ACTION_PAY_RESULT = "pay_result";
    public static final String JS_ACTION_PAY_START_LOAD_DIALOG = "pay_start_load_dialog";

    /**
     * Every action this client handles; answers the page's can_user query.
     */
    public static final Set<String> actionSet = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            JS_ACTION_CAN_USER,
            JS_ACTION_CLOSERCMWINDOW,
            JS_ACTION_CLOSE_CUR_WEBFRAGMENT,
            JS_ACTION_CONTROL_ALL_PLAY_SONG_INDEX,
            JS_ACTION_CONTROL_GET_APPCONFIG,
            JS_ACTION_CONTROL_GET_DEVICEINFO,
            JS_ACTION_CONTROL_GET_MEDIA_INFO,
            JS_ACTION_CONTROL_INAPP_URL,
            JS_ACTION_CONTROL_LOADNEWPAGE,
            JS_ACTION_CONTROL_LOGIN,
            JS_ACTION_CONTROL_PLAYLOCALMUSIC,
            JS_ACTION_CONTROL_PLAY_NEXT,
            JS_ACTION_CONTROL_PLAY_OR_PAUSE,
            JS_ACTION_CONTROL_PLAY_PRE,
            JS_ACTION_CONTROL_PLAY_SONG_STATUS,
            JS_ACTION_CONTROL_STOP_SONG_STATUS,
            JS_ACTION_CONTROL_TOAST,
            JS_ACTION_DATA_GETKEYVALUE,
            JS_ACTION_DATA_KEYVALUE,
            JS_ACTION_GET_TEMPORARY_USERINFO,
            JS_ACTION_IS_COMPATIBLE_CLIENT_PAY,
            JS_ACTION_PAY_CANCEL_LOAD_DIALOG,
            JS_ACTION_PAY_FINISHED,
            JS_ACTION_PAY_GETUESRINFO,
            JS_ACTION_PAY_GETVIPINFO,
            JS_ACTION_PAY_RESULT,
            JS_ACTION_PAY_START_LOAD_DIALOG)));
}
