package cn.zenrevik.mod.lyric;

import java.util.List;

/**
 * Parsed lyrics. subLyrics returns a new object and leaves this one as it is.
 */
public interface ILyrics {
    /**
     * 截取歌词得到一个新的歌词对象
     * 
     * @param offset 要截取的时间
     * @return 截取的新的ILyrics对象
     */
    ILyrics subLyrics(int offset);

    /**
     * 获取歌词类型
     */
    LyricsDefine.LyricsType getType();

    /**
     * 获取歌手信息
     */
    String getArtist();

    /**
     * 获取专辑信息
     */
    String getAlbum();

    /**
     * Raw List. The element type depends on the implementation.
     */
    List getLines();

    List getTimes();

    /**
     * 根据播放时间更新当前歌词行信息
     * 
     * @param time 播放时间
     * @param lyricsPlayInfo 当前歌词行信息
     */
    boolean getPlayInfo(long time, LyricsDefine.LyricsPlayInfo lyricsPlayInfo);

}
