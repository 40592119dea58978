/*
 * Album entry of kind "album" that adds artist, publisher, rank, track count, times and payment
 * data to the base item. Numeric text is parsed leniently, so bad input falls back to a default.
 */
package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.vipnew.MusicPayInfo;

/**
 * 专辑信息
 *
 *
 */
public class AlbumInfo extends BaseQukuItem {
    public AlbumInfo() {
        super("album");
    }

    private String artist = null;
    /**
     * -1 means no rank has been parsed.
     */
    private int rank = -1;
    private String publisher = null;

    private String introduction2 = null;

    private int trackCount = -1;
    private long createTime;
    private String updateTime;

    public int payType;

    public MusicPayInfo payInfo;

    /**
     * The feed's update_time (publish date) text.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public void setRank(String value) {
        // Resets first, so a bad value such as "abc" clears an earlier rank back to -1 instead of
        // keeping it.
        rank = -1;
        if (!TextUtils.isEmpty(value)) {
            try {
                rank = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads introduction2, so albums bypass the base class's introduction field.
     */
    @Override
    public String getIntroduction() {
        return introduction2;
    }

    @Override
    public void setIntroduction(String introduction) {
        introduction2 = introduction;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    @Override
    public String getItemType() {
        return "13";
    }

    /**
     * Unparsable or null text gives 0, not the initial -1; for example, "12" sets 12 and "12a"
     * sets 0.
     */
    public void setTrackCount(String value) {
        int c = 0;
        try {
            c = Integer.parseInt(value);
        } catch (Exception e) {
        }

        trackCount = c;
    }

    /**
     * Gets artist.
     *
     * @return the artist
     */
    public String getArtist() {
        return artist;
    }

    /**
     * Sets artist.
     *
     * @param artist the artist
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }
}
