/*
 * Holds an ad's lyric text together with its LyricsDefine lyrics type.
 */
package cn.zenrevik.kwmusiccar.ad.entity;

import cn.zenrevik.mod.lyric.LyricsDefine;

public class AdLyricEntity {
    public LyricsDefine.LyricsType type;    // 歌词类型
    public String staticResource;   // 歌词内容
}
