/*
 * Gives callers the entry points of the service log module: start() launches the single static
 * ServiceLogThread and registers a network observer, and the other methods pass work to that
 * thread's handler. sendLog queues a log under code 1, sendOfflineLogs loads files and queues them
 * under code 2, and a network change queues a code 3 check. All of them depend on the handler,
 * which exists only after the thread has started running.
 */
package cn.zenrevik.base.log.sevicelevel;

import android.os.Message;

import cn.zenrevik.base.log.sevicelevel.bean.KwBaseLog;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;

import java.util.List;

public class ServiceLogMgr {
    /**
     * Created once at class load; a Thread object can be started at most once, which start()
     * relies on.
     */
    static ServiceLogMgr$ServiceLogThread serviceThread = new ServiceLogMgr$ServiceLogThread();

    /**
     * 日志模块开启
     */
    public static void start() {
        // A Thread can only be started once, and the splash screen that starts the module may be
        // made again in the same process.
        if (serviceThread.getState() != Thread.State.NEW) return;
        serviceThread.start();
        // Because of the early return above, the observer is attached only on the first start.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_APP, appObserver);
    }

    /**
     * 服务日志
     */
    public static boolean sendLog(KwBaseLog log) {
        // True means queued, not delivered; false only when the handler does not exist yet, and
        // then the log is neither queued nor saved offline.
        boolean isSend = true;
        if (serviceThread.handler != null) {
            Message msg = serviceThread.handler.obtainMessage();
            msg.what = 1;
            msg.obj = log;
            serviceThread.handler.sendMessage(msg);
        } else {
            isSend = false;
        }
        return isSend;
    }

    /**
     * 发送离线日志
     */
    static void sendOfflineLogs() {
        // hasUnexpiredLogs lets the method skip reading files when none qualify; a null from
        // loadOfflineLogs posts nothing.
        if (OffLineLogMgr.hasUnexpiredLogs() && serviceThread.handler != null) {
            List offlineLogs = OffLineLogMgr.loadOfflineLogs();
            if (offlineLogs != null) {
                Message msg = serviceThread.handler.obtainMessage();
                msg.what = 2;
                msg.obj = offlineLogs;
                serviceThread.handler.sendMessage(msg);
            }
        }
    }

    private static AppObserver appObserver = new AppObserver() {
        @Override
        public void IAppObserver_NetworkStateChanged(boolean isNetworkAvable,
                                                     boolean isWifi) {
            super.IAppObserver_NetworkStateChanged(isNetworkAvable, isWifi);
            // A network coming up triggers an immediate check; the code-3 handling removes
            // duplicates before rescheduling.
            if (isNetworkAvable && serviceThread.handler != null) {
                serviceThread.handler.sendEmptyMessage(3);
            }
        }

    };
}
