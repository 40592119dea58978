/*
 * Shared static constants: protocol field names and status values, fallback labels for unknown
 * song metadata, retry and page-size limits, and setting keys. All but mBackList and
 * IsShowAloneHallFragment are final, so those two can be reassigned at runtime.
 */
package cn.zenrevik.base.util;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	public static final String COPYRIGHT_KEY = "hascopyright";

	public static final String CONF_COPYRIGHT = "copyright";

	public static final String CONF_SHORTCUT = "shortcut";
	/**
	 * 协议中失败的标示字段 ERROR_CODE
	 */
	public static final String COM_STATUS = "status";
	/**
	 * 协议中失败的标示字符
	 */
	public static final String COM_STATUSDESC = "statusdesc";

	/**
	 * 协议中成功的标示字段 OK
	 */
	public static final int COM_SUCCESS = 1;

	/**
	 * 协议中成功的标示字段 OK
	 */
	public static final String COM_SUCCESS_TRUE = "true";
	
	/**
	 * 协议中失败的标示整型
	 */
	public static final int COM_ERROR_CODE_7 = 7;
	
	/**
	 * 协议中的一些系统字段
	 */
	public static final String COM_SYSTM = "systm";

	/**
	 * 命令字段,正确和错误信息中均有返回
	 */
	public static final String COM_RESULT_CMD = "cmd";
	/**
	 * 在线音乐一次性返回的歌曲数量
	 */
	public static final int ONLINE_MUSICS_COUNT = 100;

	/**
	 * 加密音乐后缀
	 */
	public static final String ENCRYPT_MUSIC_FORMAT = "kwm";

	public static final int SUCCESS_INT_200 = 200;
	public static final String PHONE_KW_BY = "请到手机版示例播放器购买";
	/**
	 * Paired with SETTING_BOOLEAN_STRINGVALUE_FALSE as the text forms of true and false.
	 */
	public static final String SETTING_BOOLEAN_STRINGVALUE_TRUE = "yes";

	public static final String SETTING_BOOLEAN_STRINGVALUE_FALSE = "no";

	/**
	 * 未知歌曲
	 */
	public static final String UNKNOWN_SONG = "未知歌曲";
	/**
	 * 未知歌手
	 */
	public static final String UNKNOWN_ARTIST = "未知歌手";
	/**
	 * 未知专辑
	 */
	public static final String UNKNOWN_ALBUM = "未知专辑";

	/**
	 * 音源被占用，请稍后重试
	 */
	public static final String AUDIOFOCUS_REQUEST_FAILED = "音源被占用，请稍后重试";

	/**
	 * 获取数据的时候重试的最大次数
	 */
	public static final int NET_RETRY_COUNT_MAX = 3;

	/**
	 * One raw-typed ArrayList instance shared by every user in the process, so it accepts any
	 * element type.
	 */
	public static List mBackList = new ArrayList<>();
	// 记录是否第一次显示大厅
	public static String IsShowAloneHallFragment = "IsShowALoneHallFragment";
	public static final String BACK_LIST = "backList";
	// 首页历史搜索
	public static final String SEARCH_HISTORY_LIST = "SearchHistoryList";
	
    /**
     * 15 * 1000 evaluates to 15000.
     */
    public static final int TENCENT_AD_TIME_OUT = 15*1000;
    public static final int TENCENT_AFTER_AUDIO_POSID = 1021000000;
    public static final int TENCENT_REBOOT_AUDIO_POSID = 1020000001; 
}
