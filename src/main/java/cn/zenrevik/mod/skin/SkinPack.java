/*
 * Holds one skin's description as read from skin.conf, plus the built-in default that init
 * creates. The type field decides identity: 1 is the default, 2 a local pack keyed by path, and 3
 * a pack carrying a skinUrl, keyed by that URL. equals and hashCode follow the same rule, so packs
 * can be compared and hashed consistently.
 */
package cn.zenrevik.mod.skin;

import cn.zenrevik.base.util.DeviceUtils;

public class SkinPack {
    private int type;
    private String path;
    private String cover;
    private String skinFile;
    private String url;
    private String skinName;
    private String verticalThumbnailPath;
    private String thumbnailPath;
    /**
     * Sort key for asset packs. For type-3 packs it is replaced by the skinId value.
     */
    private long id;
    private boolean needPay;
    /**
     * Compared with the copy already extracted locally to decide whether the assets must be copied
     * again.
     */
    private int versionCode;

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public String getSkinName() {
        return this.skinName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return this.cover;
    }

    public void setSkinFile(String skinFile) {
        this.skinFile = skinFile;
    }

    public String getSkinFile() {
        return this.skinFile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        // Every type-1 pack equals every other type-1 pack. Types 2 and 3 compare only path or
        // url, without checking the other pack's type. A null path or url, or any other type,
        // makes the pack unequal even to itself.
        if (o instanceof SkinPack) {
            SkinPack sp = (SkinPack) o;
            switch (this.type) {
                case 1:
                    return sp.getType() == 1;
                case 2:
                    if (this.path == null) {
                        break;
                    }

                    return this.path.equals(sp.path);
                case 3:
                    if (this.url == null) {
                        break;
                    }

                    return this.url.equals(sp.url);
                default:
                    break;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: every type-1 pack hashes to 1, and types 2 and 3 hash their path or url,
        // with 0 for null.
        switch (this.type) {
            case 1:
                return 1;
            case 2:
                return this.path == null ? 0 : this.path.hashCode();
            case 3:
                return this.url == null ? 0 : this.url.hashCode();
            default:
                return 0;
        }
    }

    public int getType() {
        return this.type;
    }

    public void setVerticalThumbnailPath(String verticalThumbnailPath) {
        this.verticalThumbnailPath = verticalThumbnailPath;
    }

    public String getThumbnailPath() {
        // Picks the portrait thumbnail folder when DeviceUtils reports a vertical device, and
        // otherwise the landscape one.
        return DeviceUtils.isVertical() ? this.verticalThumbnailPath : this.thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isNeedPay() {
        return this.needPay;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
