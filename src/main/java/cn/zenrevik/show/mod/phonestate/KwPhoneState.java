/*
 * Watches telephony call-state changes and forwards them to phone-state observers through
 * MessageManager. Building an instance registers it with the TelephonyManager, so getInstance
 * creates the shared listener, and registers it, on its first call. Ringing and off-hook both map
 * to onCallActive, and idle maps to onCallIdle.
 */
package cn.zenrevik.show.mod.phonestate;

import android.app.Service;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.zenrevik.base.util.KwDebug;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.show.core.observers.IPhoneStateObserver;

public class KwPhoneState extends PhoneStateListener {

	private static KwPhoneState instance;

	public KwPhoneState() {
		try {
			TelephonyManager telephonyMgr = (TelephonyManager) App.getInstance()
					.getApplicationContext()
					.getSystemService(Service.TELEPHONY_SERVICE);
			// LISTEN_CALL_STATE limits callbacks to onCallStateChanged. A failure here is logged
			// and asserted, not thrown, so the object can exist without being registered.
			telephonyMgr.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			LogMgr.debug("KwPhoneState", "监听电话状态异常...");
			KwDebug.classicAssert(false);
		}
	}

	public static KwPhoneState getInstance() {
		if (instance == null) {
			instance = new KwPhoneState();
		}
		return instance;
	}

	/**
	 * 处理电话状态的变化
	 * 
	 * @param state
	 *            电话状态
	 * @param incomingNumber
	 */
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		// Any other state value falls through the switch and sends nothing.
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:// 摘机状态
		case TelephonyManager.CALL_STATE_RINGING:// 响铃状态
			LogMgr.debug("KwPhoneState", "有电话行为...");
			MessageManager.getInstance().send(MessageID.OBSERVER_PHONESTATE,
					new MessageManager.Caller<IPhoneStateObserver>() {
						public void call() {
							ob.onCallActive();
						}
					});
			break;
		case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
			LogMgr.debug("KwPhoneState", "挂断...");
			MessageManager.getInstance().send(MessageID.OBSERVER_PHONESTATE,
					new MessageManager.Caller<IPhoneStateObserver>() {
						public void call() {
							ob.onCallIdle();
						}
					});
			break;
		}
	}
}
