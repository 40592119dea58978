/*
 * Plain mutable record for one selectable option, read by the choice adapters when binding rows.
 */
package cn.zenrevik.ui.mine.vipnew;

public class QualityCheckItem {

    public int mId;

    public int ordinal;
    public String desc;

    public String mName;

    public String mSize;

    public boolean isShowVivo = false;

    public boolean isChecked = false;

    public boolean isShowDownLogo = false;//是否显示下载标志
}
