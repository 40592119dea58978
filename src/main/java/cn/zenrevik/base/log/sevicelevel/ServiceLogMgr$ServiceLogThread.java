/*
 * Runs the service log module's one worker thread, which owns a Looper and handles every send,
 * offline save and cleanup as a message code on its handler. Code 1 sends one KwBaseLog or saves
 * it offline; code 2 sends a list of OfflineLog and deletes each file that was sent; code 3 checks
 * the network, queues offline logs and re-posts itself every ten minutes; code 4 deletes expired
 * files; -1 drops the pending check. The handler field stays null until run() has built it, so
 * ServiceLogMgr tests it before posting.
 */
package cn.zenrevik.base.log.sevicelevel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.zenrevik.base.log.CarVenderParamsMgr;
import cn.zenrevik.base.log.sevicelevel.bean.KwBaseLog;
import cn.zenrevik.base.log.sevicelevel.bean.OfflineLog;
import cn.zenrevik.base.util.NetworkStateUtil;

import java.util.Iterator;
import java.util.List;

class ServiceLogMgr$ServiceLogThread extends Thread {
    /**
     * Written on this thread inside run() and read by other threads through ServiceLogMgr.
     */
    Handler handler = null;

    ServiceLogMgr$ServiceLogThread() {
        super("ServiceLogThread");
    }

    @Override
    public void run() {
        // Must come before new Handler(), since the no-argument Handler binds to the current
        // thread's Looper and throws without one.
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        Log.e("ServiceLog", "[" + Thread.currentThread().getName() + "] send log");
                        // 发送单条日志
                        KwBaseLog log = (KwBaseLog) msg.obj;
                        // 是否发送成功
                        boolean isSend = false;
                        // When the network is down, isSend stays false and the log goes straight
                        // to disk.
                        if (NetworkStateUtil.isAvaliable()) {
                            // 网络可用时，尝试发送
                            isSend = ServiceLogSender.sendLog(log);
                        }
                        Log.e("ServiceLog", "isSend: " + isSend);
                        if (!isSend) {
                            // 保存离线日志
                            OffLineLogMgr.saveLog(log);
                        }
                        break;
                    case 2:
                        Log.e("ServiceLog", "[" + Thread.currentThread().getName() + "] send offline log");
                        // 发送离线日志
                        List logs = (List) msg.obj;
                        // Logs whose send fails stay on disk and are loaded again at a later
                        // code-3 check, since only sent ones are deleted.
                        if (logs != null) {
                            for (Iterator iterator = logs.iterator(); iterator.hasNext(); ) {
                                OfflineLog offlineLog = (OfflineLog) iterator.next();
                                boolean isSendOffline = false;
                                if (NetworkStateUtil.isAvaliable()) {
                                    // 网络可用时，尝试发送
                                    isSendOffline = ServiceLogSender.sendLog(offlineLog);
                                }
                                Log.e("ServiceLog", "isOfflineSend: " + isSendOffline);
                                if (isSendOffline) {
                                    // 发送成功，删除文件
                                    OffLineLogMgr.deleteOfflineLog(offlineLog);
                                }
                            }
                        }
                        break;
                    case 3:
                        Log.e("ServiceLog", "[" + Thread.currentThread().getName() + "] check");
                        // 判断网络发送离线日志
                        if (NetworkStateUtil.isAvaliable()) {
                            // sendOfflineLogs reads the files on this thread and posts code 2 back
                            // to this handler, so the actual sends happen in a later message.
                            ServiceLogMgr.sendOfflineLogs();
                        }
                        // 10分钟一次判断
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3, 10 * 60 * 1000L);
                        break;
                    case 4:
                        Log.e("ServiceLog", "[" + Thread.currentThread().getName() + "] clean");
                        // 清除过期日志
                        OffLineLogMgr.deleteExpiredLogs();
                        break;
                    case -1:
                        Log.e("ServiceLog", "[" + Thread.currentThread().getName() + "] exit");
                        // Only the pending check is removed; the Looper keeps running, so codes 1,
                        // 2 and 4 are still handled afterward.
                        removeMessages(3);
                        break;
                }
            }
        };
        // Runs on this thread before Looper.loop, so the code 3 and 4 messages queued below are
        // handled after it.
        CarVenderParamsMgr.init();
        Log.e("ServiceLog", "[" + Thread.currentThread().getName() + "] run");
        // Queues the first network check, which starts the ten-minute cycle, followed by one
        // cleanup of expired files.
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessage(4);
        Looper.loop();
    }
}
