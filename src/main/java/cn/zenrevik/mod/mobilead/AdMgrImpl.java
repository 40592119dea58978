/*
 * Implements IAdMgr by building a statistics URL from the type name and the ad's data, then firing
 * one GET on the NET thread pool without reading the response. init and release do nothing.
 */
package cn.zenrevik.mod.mobilead;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;

/**
 * Sends ad statistics to the ad server on the NET pool. Reports made offline are dropped.
 */
public class AdMgrImpl implements IAdMgr {

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public void sendStatistics(StatisticsType type, String data) {
        if (type == null || TextUtils.isEmpty(data) || !NetworkStateUtil.isAvaliable()) {
            return;
        }
        // The URL is built on the caller's thread; only the request runs on the pool.
        final String url = AdUrlManagerUtils.getStatisticsUrl(type.getName(), data);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                new HttpSession(10000L).get(url);
            }
        });
    }
}
