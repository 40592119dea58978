/*
 * Reads six media count values from a JSON object whose keys begin with capital letters, and
 * stores each one as a string.
 */
package cn.zenrevik.show.base.bean;

import org.json.JSONObject;

public class UserInfoCntInfo {

    String mvCnt,photoCnt,showCnt,circleCnt,circleImgCnt,shortVideoCnt;
    
    /**
     * json must be non-null, because has is called on it directly. Each value is copied only when
     * its key is present. An absent key leaves its field null rather than empty, so readers cannot
     * count on a non-null string.
     */
    public static UserInfoCntInfo fromJson(JSONObject json){
        UserInfoCntInfo cntInfo = new UserInfoCntInfo();
        
        if(json.has("MVCnt")){
            cntInfo.setMvCnt(json.optString("MVCnt",""));
        }
        
        if(json.has("PhotoCnt")){
            cntInfo.setPhotoCnt(json.optString("PhotoCnt",""));
        }
        if(json.has("ShowCnt")){
            cntInfo.setShowCnt(json.optString("ShowCnt",""));
        }
        
        if(json.has("CircleCnt")){
            cntInfo.setCircleCnt(json.optString("CircleCnt",""));
        }
        
        if(json.has("CircleImgCnt")){
            cntInfo.setCircleImgCnt(json.optString("CircleImgCnt",""));
        }
        
        if(json.has("ShortVideoCnt")){
            cntInfo.setShortVideoCnt(json.optString("ShortVideoCnt",""));
        }
        
        return cntInfo;
    }
    
    public void setCircleCnt(String circleCnt) {
        this.circleCnt = circleCnt;
    }
    
    public void setCircleImgCnt(String circleImgCnt) {
        this.circleImgCnt = circleImgCnt;
    }
    public void setShortVideoCnt(String shortVideoCnt) {
        this.shortVideoCnt = shortVideoCnt;
    }
    
    
    public void setMvCnt(String mvCnt) {
        this.mvCnt = mvCnt;
    }
    public void setPhotoCnt(String photoCnt) {
        this.photoCnt = photoCnt;
    }
    
    public void setShowCnt(String showCnt) {
        this.showCnt = showCnt;
    }
    
}
