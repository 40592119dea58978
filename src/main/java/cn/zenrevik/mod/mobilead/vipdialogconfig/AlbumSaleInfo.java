/*
 * Holds the two purchased-album hint values; the class has setters only and nothing in it reads
 * them back.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

/**
 * 在线已购专辑提示，由 VipConfigMgr 从服务端配置解析填入。
 */
public class AlbumSaleInfo {
    private String albumSaleText;
    private String loadFailPic;

    public void setAlbumSaleText(String albumSaleText) {
        this.albumSaleText = albumSaleText;
    }

    public void setLoadFailPic(String loadFailPic) {
        this.loadFailPic = loadFailPic;
    }
}
