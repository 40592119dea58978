/*
 * Enums for the charging code: what a rights check is for, where a check starts, how the server
 * classes a song's charge, and which web payment action follows. The file holds no logic.
 */
package cn.zenrevik.mod.vipnew;

/**
 * 付费相关的常量
 */
public class MusicChargeConstant {

    /**
     * 鉴权的用途
     */
    public enum AuthType {
        /**
         * ActionType below has the same two values but is a separate type, so the two can't be
         * passed for each other.
         */
        PLAY, DOWNLOAD
    }

    /**
     * 发起付费检查的入口
     */
    public enum MusicChargeEntrance {
        SINGLE_LISTEN, // 单曲试听
        SINGLE_INTERCUT, // 插播
        SINGLE_FAVORITE_MUSIC, // 喜欢单曲
        SINGLE_ADD_LIST, // 添加到列表
        SINGLE_DOWNLOAD, // 单曲下载
        MUSIC_CLICK_DOWNLOAD, // 点击下载
        MUSIC_AUTO_DOWNLOAD, // 自动下载
        BATCH_DOWNLOAD // 批量下载
    }

    /**
     * 服务端给出的歌曲付费类型；*_BUY 表示已购买
     */
    public enum MusicChargeType {
        /**
         * Most paid kinds come with a *_BUY form for the bought state; SONG_VIP and ALBUM_VIP have
         * none.
         */
        FREE, VIP, VIP_BUY, SONG, SONG_BUY, ALBUM, ALBUM_BUY, SONG_VIP, ALBUM_VIP
    }

    /**
     * 网页付费动作
     */
    public enum ActionType {
        PLAY, DOWNLOAD
    }
}
