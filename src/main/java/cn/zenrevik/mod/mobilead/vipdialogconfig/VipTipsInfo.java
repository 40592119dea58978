/*
 * Seven strings for the VIP overlay: two text lines, an icon label, a button with its link, a text
 * link and a show flag, each stored unchanged by its setter.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

/**
 * VIP浮层的服务端配置，由 VipConfigMgr 从服务端配置解析填入。
 */
public class VipTipsInfo {
    private String buttonText;
    private String buttonUrl;
    private String iconText;
    /**
     * The show flag is kept as raw text, with no parsing or default, and stays null until it is
     * set.
     */
    private String isShow;
    private String text1;
    private String text2;
    private String textUrl;

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }
}
