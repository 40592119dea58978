/*
 * A mutable pair of strings, button text and link, each stored as passed by its setter.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

/**
 * 我的页VIP按钮的服务端配置，由 VipConfigMgr 从服务端配置解析填入。
 */
public class VipButtonInfo {
    private String text;
    private String url;

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
