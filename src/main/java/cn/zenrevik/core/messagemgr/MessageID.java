/*
 * Keys for observer lists: MessageManager indexes observerLists by each constant's ordinal() and
 * sizes it from values().length, so appending a constant gets a list automatically, while
 * reordering constants changes every later ordinal.
 */
package cn.zenrevik.core.messagemgr;

public enum MessageID {
    OBSERVER_ID_RESERVE, // 用来占位置。将枚举id从1开始。
    OBSERVER_APP,
    OBSERVER_LYRICS,
    OBSERVER_PLAYCONTROL,
    OBSERVER_SEARCH,
    OBSERVER_DOWNLOAD,
    OBSERVER_MAINLAYOUT,
    OBSERVER_CONF,
    OBSERVER_LOGSENDER,
    OBSERVER_WEBVIEWACTION,
    OBSERVER_LYRICSACTION,
    OBSERVER_SKINMANAGER,
    OBSERVER_USERINFO,
    OBSERVER_USERPIC,
    OBSERVER_LIST,
    OBSERVER_CLOUD,
    OBSERVER_LOCAL,
    OBSERVER_VIP,
    OBSERVER_OAUTH,
    OBSERVER_SHARE,
    OBSERVER_BACKGROUND,
    OBSERVER_MVCACHE,
    OBSERVER_MVDOWNLOAD,
    OBSERVER_TIMER,
    OBSERVER_FRAGMENT_ANIM,
    OBSERVER_WEB_JS_CALLBACK,
    OBSERVER_LOCATION,
    OBSERVER_CAR_EFFECT,
    OBSERVER_FM_COLLECT,
    /**
     * A constant with an empty body is an anonymous subclass, so its getClass() is not
     * MessageID.class; ordinal(), equals and values() behave as for the other constants.
     */
    OBSERVER_FM_CONTROL {},
    OBSERVER_BIND_ACCOUNT,
    OBSERVER_AUDIOAD_ICON,
    OBSERVER_CHAT_MGR {},
    OBSERVER_USERINFOSHOW {},
    OBSERVER_ROOM {},
    OBSERVER_LIVEPLAY {},
    OBSERVER_AUDIO {},
    OBSERVER_ROOM_INPUT_EVENT {},
    OBSERVER_SINGER_LOAD {},
    OBSERVER_VOICE2TEXT {},
    OBSERVER_JAVASCRIPT {},
    OBSERVER_ONLINELIST {}, // 在线列表更新消息
    OBSERVER_KWPAY {},
    OBSERVER_PLAY_CONTENT_CHANGED {}, // 播放内容变化的观察者消息
    OBSERVER_PHONESTATE {},; // 电话状态监听者消息
}
