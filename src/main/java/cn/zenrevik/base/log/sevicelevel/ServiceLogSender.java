/*
 * Uploads one log: builds its text, Base64-encodes it as UTF-8 through Base64Coder, and posts that
 * string as the body to the fixed log URL with an HttpSession created with 3000L. The result is
 * HttpResult.isOk(), which ServiceLogThread uses to decide between saving offline and deleting a
 * sent file. The post blocks, so it runs on that worker thread.
 */
package cn.zenrevik.base.log.sevicelevel;

import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.bean.KwBaseLog;

import java.io.UnsupportedEncodingException;

class ServiceLogSender {
    public static boolean sendLog(KwBaseLog log) {
        String logContent = log.buildLog();
        LogMgr.e("艾迦号log", "logContent: " + logContent);
        // OfflineLog is also passed here, so the sent text is whatever its buildLog returns.
        return postContent(Base64Coder.encode(logContent, "utf-8", null));
    }

    private static boolean postContent(String logContent) {
        HttpSession session = new HttpSession(3000L); // 3s
        byte[] content = null;
        try {
            // The default charset is used only if UTF-8 is reported as unsupported.
            content = logContent.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            content = logContent.getBytes();
        }
        HttpResult logResult = session.post("http://log.musicapp.example/music.yl", content);
        LogMgr.e("艾迦号log", "logResult: " + logResult.data);
        return logResult.isOk();
    }
}
