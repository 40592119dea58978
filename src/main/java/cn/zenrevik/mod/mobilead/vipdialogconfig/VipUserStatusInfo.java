/*
 * A text and link pair, each replaced unchanged by its setter; a field never set stays null.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

/**
 * 首页头部按用户状态显示的配置，由 VipConfigMgr 从服务端配置解析填入。
 */
public class VipUserStatusInfo {
    private String text;
    private String url;

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
