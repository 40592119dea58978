/*
 * Pairs an emoticon code string with an int resource id, both set by the constructor but public
 * and mutable.
 */
package cn.zenrevik.show.base.bean;

public class Emoticon {
    public String code;
    public int resId;
    
    public Emoticon(String code, int resId) {
        this.code = code;
        this.resId = resId;
    }
}
