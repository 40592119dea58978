package cn.zenrevik.mod.push;

import android.app.Service;

/**
 * Hook that hears when PushService starts and stops; PushManager.getPushServiceUtils gives it,
 * or null when none is set.
 */
public interface PushServiceUtils {
    void onServiceCreate(Service service);

    void onServiceStop(Service service);
}
