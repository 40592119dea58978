/*
 * Holds twelve strings for the paid dialog: texts, links, a picture address and two show flags.
 * Every setter stores its argument unchanged, nulls included, and none checks or converts it.
 * canShow is the one method that reads a field, and it interprets the isShowBox flag as text
 * rather than as a boolean. Fields never set stay null.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

/**
 * 付费弹框的服务端配置，由 VipConfigMgr 从服务端配置解析填入。
 */
public class VipDialogInfo {
    private String bottomText;
    private String bottomUrl;
    private String boxText;
    private String boxTitle;
    private String buttonSongText;
    private String buttonText2;
    private String buttonUrl;
    private String buttonUrl2;
    private String buttonVipText;
    /**
     * Kept as text, not boolean: canShow compares it with "1" exactly, so values such as "true", "
     * 1" or "01" all mean hidden.
     */
    private String isShowBox;
    private String isShowSongName;
    private String picUrl;

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
    }

    public void setBoxText(String boxText) {
        this.boxText = boxText;
    }

    public void setBoxTitle(String boxTitle) {
        this.boxTitle = boxTitle;
    }

    public void setButtonSongText(String buttonSongText) {
        this.buttonSongText = buttonSongText;
    }

    public void setButtonText2(String buttonText2) {
        this.buttonText2 = buttonText2;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setButtonUrl2(String buttonUrl2) {
        this.buttonUrl2 = buttonUrl2;
    }

    public void setButtonVipText(String buttonVipText) {
        this.buttonVipText = buttonVipText;
    }

    public void setIsShowBox(String isShowBox) {
        this.isShowBox = isShowBox;
    }

    public void setIsShowSongName(String isShowSongName) {
        this.isShowSongName = isShowSongName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The box shows only when the server sets isShowBox to "1".
     */
    public boolean canShow() {
        // The equals call is made on the literal, so an isShowBox that was never set (null) gives
        // false instead of throwing.
        return "1".equals(isShowBox);
    }
}
