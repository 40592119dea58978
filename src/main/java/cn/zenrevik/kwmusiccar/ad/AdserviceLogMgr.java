package cn.zenrevik.kwmusiccar.ad;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;

/**
 * Reports ad events to the tracking urls that come with each ad.
 */
public class AdserviceLogMgr {

    /**
     * Sends a GET to url with param appended, for example "action=view". An empty url sends
     * nothing; an empty param sends the url as it is.
     */
    public static void cgiReport(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String reportUrl;
        if (TextUtils.isEmpty(param)) {
            reportUrl = url;
        } else if (url.indexOf('?') < 0) {
            reportUrl = url + "?" + param;
        } else if (url.endsWith("?") || url.endsWith("&")) {
            reportUrl = url + param;
        } else {
            reportUrl = url + "&" + param;
        }
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                LogMgr.d("AdserviceLogMgr", reportUrl);
                new HttpSession(10000L).get(reportUrl);
            }
        });
    }
}
