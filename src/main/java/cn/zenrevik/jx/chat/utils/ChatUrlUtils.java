/*
 * Builds image addresses for chat gifts, badges, cars and faces by joining fixed base paths with
 * an id or name; nothing is fetched here.
 */
package cn.zenrevik.jx.chat.utils;

import java.net.URLEncoder;

/**
 * Url工具
 */
public class ChatUrlUtils {
	
    // 礼物小图
    public static String giftImageUrl(int giftId) {
        return "http://image.example/live/gift/" + giftId + "_50.png";
    }
    
	// 勋章，jobId 大于 0 时使用点亮的任务勋章
    public static String badgeImageUrl(int jobId, String imgName) {
        
        String baseUrl = "http://imagexc.example/live/badge/";
        // A jobId above zero switches to the lit task-badge folder. imgName is appended exactly as
        // given.
        if (jobId > 0) {
            baseUrl = "http://imagexc.example/live/badge/task/light/";
        }
        return baseUrl.concat(imgName);
    }
    
	// 座驾
    public static String carImageUrl(String carId) {
        return "http://image.example/live/gift/car/" + carId + ".png";
    }
    
    // 表情
    public static String faceImageUrl(String faceName) {
        // Example: "[/abc]" becomes "abc.png" under the face folder.
        StringBuilder sb = new StringBuilder("http://imagexc.example/live/face/bigman/");
        String name = faceName.replace("[/", "");
        name = name.replace("]", "");
        // For a non-ASCII name, each byte encodes to a form like "%E4"; dropping '%' and
        // lowercasing leaves "e4" in the file name.
        name = URLEncoder.encode(name);
        // 去掉编码后的百分号
        name = name.replace("%", "");
        // 小写化
        name = name.toLowerCase();
        sb.append(name).append(".png");
        return sb.toString();
    }
}
