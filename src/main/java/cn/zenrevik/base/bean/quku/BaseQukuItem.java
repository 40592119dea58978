/*
 * Base model for library entries and lists: holds identity, display text, URLs, flags and a link
 * back to the containing list. Subclasses pass a kind string to the constructor and override
 * getItemType and, where needed, the id, name or introduction accessors. Title and digest share
 * one field, and setId parses text into a long id.
 */
package cn.zenrevik.base.bean.quku;

import android.graphics.Bitmap;

import cn.zenrevik.base.util.StringUtils;

import java.io.Serializable;

/**
 * 列表和子项基类
 *
 *
 */
@SuppressWarnings("rawtypes")
public class BaseQukuItem implements Serializable {

    /**
     * Stays 0 until setId receives text that StringUtils.isNumeric accepts.
     */
    private long id = 0L;
    private String kind = null;
    private String name = null;
    private String imageUrl = null;
    private String source = null;
    private String author = null;
    private String extra = null;
    /**
     * Back-reference set by BaseQukuItemList.addItem when this item joins a list.
     */
    private BaseQukuItemList parentList = null;
    private String description = null;
    private String shareUrl = null;
    private String playUrl = null;
    private String subtitle = null;
    private String introduction = null;
    private String summary = null;
    private int position = 0;
    private String extraInfo = null;
    /**
     * Public and true by default; read and written directly rather than through accessors.
     */
    public boolean visible = true;
    private boolean vip = false;
    /**
     * -1 means no sort order has been set.
     */
    private int sort = -1;
    private boolean checked = false;
    /**
     * Also backs getDigest and setDigest, so setting the title or the digest overwrites the other.
     */
    private String title = null;
    private Bitmap cover = null;
    private int showType = 0;

    /**
     * Kind "base" marks an item created without a specific kind.
     */
    public BaseQukuItem() {
        this.kind = "base";
    }

    public BaseQukuItem(String kind) {
        this.kind = kind;
    }

    public void setParentList(BaseQukuItemList parentList) {
        this.parentList = parentList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Default type code; subclasses such as AlbumInfo and ArtistInfo return their own.
     */
    public String getItemType() {
        return "5";
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }


    public String getKind() {
        return kind;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }


    public String getAuthor() {
        return author;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The feeds' "digest" attribute is stored as the title, so the digest is the title.
     */
    public String getDigest() {
        return title;
    }

    public void setDigest(String digest) {
        this.title = digest;
    }

    /**
     * 0 shows the item's content as a list, 1000 as a grid; no feed sets it, so it stays a list.
     */
    public int getShowType() {
        return showType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Text that StringUtils.isNumeric rejects leaves the current id unchanged; for example, "42"
     * sets 42 and "x42" keeps the old value.
     */
    public void setId(String id) {
        if (StringUtils.isNumeric(id)) {
            this.id = new Long(id);
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
