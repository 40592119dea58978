/*
 * Holds one gift's data. It can be filled by the seven-argument constructor, by parsing a JSON
 * item, or through setters, and it is read back through three getters. Equality and hash use only
 * id and count, so two gifts with different names, coins or flags still compare equal.
 */
package cn.zenrevik.show.ui.chat.gift;

import cn.zenrevik.show.base.bean.GifInfo;

import org.json.JSONObject;

/**
 * A gift as shown in the chat and the gift lists. The boolean flags are set by the gift list
 * parser from the GifInfo flags of the same gift.
 */
public class ChatGift {
    private String id;
    private String name;
    private String imageUrl;
    private String type;
    /**
     * Count is part of equality: the same id with count 1 and with count 10 gives two unequal
     * gifts.
     */
    private int count;
    /**
     * The coin is kept as the string it was given, with no numeric check.
     */
    private String coin;
    /**
     * The JSON constructor never sets this, so it stays 0 there.
     */
    private int precious;
    private String comment;
    private boolean pending;
    private boolean hidden;
    private boolean selected;
    private boolean visible;
    private boolean enabled;
    private boolean checked;
    private String label;
    private String note;

    public ChatGift() {
    }

    public ChatGift(String id, String name, String imageUrl, int precious, String coin, int count, String comment) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.precious = precious;
        this.coin = coin;
        this.count = count;
        this.comment = comment;
    }

    /**
     * From an item of the mobile gift list: "id", "name", "coin", "type", "show" and "gif"; the
     * image is the gift server's image of the id. The count is 1.
     */
    public ChatGift(JSONObject json) {
        this.id = json.optString("id", "");
        this.name = json.optString("name", "");
        this.coin = json.optString("coin", "");
        this.type = json.optString("type", "");
        // The "show" value is stored as the label.
        this.label = json.optString("show", "");
        // The "gif" value is stored as the note.
        this.note = json.optString("gif", "");
        // Every parsed item counts as one gift, so it equals another ChatGift with the same id
        // only if that one's count is also 1.
        this.count = 1;
        int gid = 0;
        try {
            // "12" gives 12; a non-numeric id such as "abc" throws, and the catch leaves gid at 0,
            // so an image URL is still built.
            gid = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            // keeps 0
        }
        // The image URL comes from the numeric id, not from any JSON field.
        this.imageUrl = GifInfo.getGiftImageUrl(gid);
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setPrecious(int precious) {
        this.precious = precious;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** Same gift id and count. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatGift)) {
            return false;
        }
        ChatGift other = (ChatGift) obj;
        // Two null ids count as equal.
        return (id == null ? other.id == null : id.equals(other.id)) && count == other.count;
    }

    @Override
    public int hashCode() {
        // This matches equals: for example, a null id with count 3 hashes to 0 * 31 + 3 = 3.
        return (id == null ? 0 : id.hashCode()) * 31 + count;
    }
}
