package cn.zenrevik.mod.mobilead.audioad;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.KwThreadPool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 歌词页浮层广告：请求广告配置，下载图片或视频资源到本地缓存
 */
public class LyricFloatAdUtil {
    static final String cacheDir = DirUtils.getDirectory(14) + "f";// 缓存浮层广告资源目录

    /**
     * The server's ad fields, plus "ad_id" and, once the resource is cached, "file_path".
     */
    Map<String, String> adData;

    /**
     * Requests the ad at url on the NET pool; the previous ad is dropped first.
     */
    public void requestAd(String url, String adId) {
        adData = null;
        LyricFloatAdUtil$1 runner = new LyricFloatAdUtil$1();
        runner.url = url;
        runner.adId = adId;
        runner.adUtil = this;
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runner);
    }

    /**
     * Downloads url to filePath. With useCache an existing file counts as done. Returns true when
     * the file is there afterwards.
     */
    final boolean download(String url, String filePath, boolean useCache) {
        if (useCache && KwFileUtils.isExist(filePath)) {
            return true;
        }
        KwFileUtils.mkdir(cacheDir);
        byte[] data = new HttpSession(15000L).getData(url);
        if (data == null || data.length == 0) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(data);
            return true;
        } catch (IOException e) {
            KwFileUtils.deleteFile(filePath);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * @param fromCache true when the ad came from an earlier download
     */
    final void onAdLoaded(boolean fromCache) {
        LogMgr.d("LyricFloatAdUtil", "ad loaded: " + adData.get("ad_id") + (fromCache ? " (cache)" : ""));
    }
}
