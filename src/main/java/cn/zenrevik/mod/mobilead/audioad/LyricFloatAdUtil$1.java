/*
 * Fetches a lyric float ad description from url and parses it into a map. The map is stored in
 * adUtil.adData with adId added. The ad's media or image resource is then downloaded into
 * LyricFloatAdUtil.cacheDir, and onAdLoaded(false) is called only after the download succeeds. run
 * reads url, adId and adUtil, so these are set before the job runs.
 */
package cn.zenrevik.mod.mobilead.audioad;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.JsonUtils;
import cn.zenrevik.base.util.KwFileUtils;

class LyricFloatAdUtil$1 implements Runnable {
    String url;
    String adId;
    LyricFloatAdUtil adUtil;

    @Override
    public void run() {
        String result = HttpSession.getString(url);
        if (!TextUtils.isEmpty(result)) {
            // adData is replaced as soon as the JSON parses. If the type is neither media nor
            // image, or the download fails, the new map with ad_id stays in adUtil without a
            // file_path.
            adUtil.adData = JsonUtils.jsonToMap(result);
            if (adUtil.adData != null) {
                adUtil.adData.put("ad_id", adId);
                String resUrl;
                if ("media".equals(adUtil.adData.get("type"))) {
                    resUrl = (String) adUtil.adData.get("media_url");
                } else {
                    if (!"image".equals(adUtil.adData.get("type"))) {
                        return;
                    }
                    resUrl = (String) adUtil.adData.get("img_url");
                }
                String jumpUrl = (String) adUtil.adData.get("jump_url");
                if (!TextUtils.isEmpty(resUrl) && !TextUtils.isEmpty(jumpUrl)) {
                    String fileExtension = KwFileUtils.getFileExtension(resUrl);
                    // For example, adId "7" with the extension "jpg" gives cacheDir + "7.jpg".
                    String filePath = LyricFloatAdUtil.cacheDir + adId + "." + fileExtension;
                    // 资源下载成功后记录本地路径
                    if (adUtil.download(resUrl, filePath, true)) {
                        adUtil.adData.put("file_path", filePath);
                        adUtil.onAdLoaded(false);
                    }
                }
            }
        }
    }
}
