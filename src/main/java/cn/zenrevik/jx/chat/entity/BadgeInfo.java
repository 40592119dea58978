/*
 * Describes one badge image (id, image address, task number and pixel size) and builds it from a
 * JSON object through fromJson, which fills each field via its setter.
 */
package cn.zenrevik.jx.chat.entity;

import org.json.JSONObject;

/**
 * 勋章信息
 */
public class BadgeInfo {
    private String id;
    private String imgUrl;
    private int taskId;
    private int width;
    private int height;

    /**
     * Returns null for a null object; otherwise every field is set, with missing keys giving ""
     * for strings and 0 for numbers, so {"id":"7"} yields id "7", an empty imgUrl and zero task,
     * width and height; note the image key is the lowercase "imgurl".
     */
    public static BadgeInfo fromJson(JSONObject jsonObject){
        if(jsonObject != null){
            BadgeInfo info =  new BadgeInfo();

            info.setId(jsonObject.optString("id", ""));
            info.setImgUrl(jsonObject.optString("imgurl",""));
            info.setTaskId(jsonObject.optInt("taskId", 0));
            info.setWidth(jsonObject.optInt("width", 0));
            info.setHeight(jsonObject.optInt("height",0));
            return info;
        }
        return null;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
