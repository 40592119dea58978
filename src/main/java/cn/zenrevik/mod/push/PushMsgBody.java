/*
 * Serializable holder for one push message: id, title, content, an extra string, an int flag,
 * start and end times and an int type, each read and written through plain accessors.
 * parseExtraInt is the only method with logic, and it reads extra as a number only for type -1.
 */
package cn.zenrevik.mod.push;

import java.io.Serializable;
import java.util.Date;

public class PushMsgBody implements Serializable {
    private long msgId;
    private String title;
    private String content;
    private String extra;
    private int flag;
    private Date beginTime;
    private Date endTime;
    private int type;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns extra as an int only when type is -1. Any other type, or an extra that is null or
     * not a decimal integer, gives 0. For example, type -1 with extra "12" gives 12, type -1 with
     * "abc" gives 0, and type 3 with "12" gives 0.
     */
    public int parseExtraInt() {
        int typeInt = 0;
        if (this.type == -1) {
            try {
                typeInt = Integer.parseInt(this.extra);
            } catch (NumberFormatException e) {
                typeInt = 0;
            }
        }
        return typeInt;
    }
}
