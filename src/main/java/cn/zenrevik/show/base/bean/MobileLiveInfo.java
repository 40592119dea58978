/*
 * Write-only holder for a mobile live room's title, cover, category and stream address;
 * setStreamUrl stores into streamUrl, and no getters exist.
 */
package cn.zenrevik.show.base.bean;

/**
 * 手机直播间信息
 */
 public class MobileLiveInfo {
    String title;
    String cover;
    String category;
    String streamUrl;
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setCover(String cover) {
        this.cover =cover;
    }
    
    public void setCategory(String category) {
        this.category = category;        
    }
    
    public void setStreamUrl(String url) {
        this.streamUrl = url;
    }
}
