/*
 * Three mutable strings for a music shop entry (title, link and link title), each replaced
 * unchanged by its own setter with no checks, so any field never set stays null.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

/**
 * 音乐商城的服务端配置，由 VipConfigMgr 从服务端配置解析填入。
 */
public class MusicShopInfo {
    private String jumpUrl;
    private String jumpUrlTitle;
    private String title;

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJumpUrlTitle(String jumpUrlTitle) {
        this.jumpUrlTitle = jumpUrlTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
