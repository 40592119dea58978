/*
 * A timer task that lowers the dialog's remainingSeconds by one on each run. When a listener is
 * set, it posts a what=1 message carrying the remaining and total seconds. At exactly zero it
 * cancels the dialog's timer, dismissing the dialog first if dismissWhenDone is set.
 */
package cn.zenrevik.show.ui.common;

import java.util.TimerTask;

class KwDialog$1 extends TimerTask {
    int totalSeconds;
    boolean dismissWhenDone;
    KwDialog dialog;

    @Override
    public void run() {
        dialog.remainingSeconds--;
        if (null != dialog.timerListener) {
            dialog.messageHandler.obtainMessage(1, dialog.remainingSeconds, totalSeconds).sendToTarget();
        }
        if (dialog.remainingSeconds == 0) {
            if (dismissWhenDone) {
                dialog.dismiss();
            }
            dialog.timer.cancel();
        }
    }
}
