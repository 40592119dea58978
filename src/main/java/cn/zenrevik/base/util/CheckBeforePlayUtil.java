package cn.zenrevik.base.util;

import android.content.Context;

import cn.zenrevik.kwmusiccas.R;

/**
 * net 分类: <br/>
 * 功能说明:播放button监听时， 调用该类
 *
 */
public class CheckBeforePlayUtil {

	/**
	 * 播放button监听时， 调用该类<br/>
	 *
	 * @param context
	 * @param listener
	 *            检测通过后回调此方法
	 */
	public static void doCheckPlay(Context context, OnCheckListener listener) {
	    doCheckPlay(context, false, listener);
    }

	/**
	 * 播放button监听时， 调用该类<br/>
	 *
	 * @param context
	 * @param isLocalMusic
	 *            是否是本地音乐，本地音乐不回去检查网络，磁盘空间
	 * @param listener
	 *            检测通过后回调此方法
	 */
	public static void doCheckPlay(Context context, boolean isLocalMusic, OnCheckListener listener) {
		// Local music skips the network and SD card checks only when a listener is given. With a
		// null listener it falls through to those checks.
		if (isLocalMusic && listener != null) {
			listener.onCheckPassed();
		} else if (!NetworkStateUtil.isAvaliable()) {
			// On a failed check only a toast is shown and the listener is not called.
			ToastUtil.showDefault(context.getString(R.string.network_no_available));
		} else if (!SDCardUtils.isAvaliable()) {
			ToastUtil.showDefault(context.getString(R.string.alert_no_sdcard));
		} else {
			if (listener != null) {
				listener.onCheckPassed();
			}
		}
	}

	/**
	 * 
	 * 网络与硬件权限检测监听
	 *
	 */
	public interface OnCheckListener {
		/**
		 * 检测通过后回调此方法
		 */
		void onCheckPassed();
	}
}
