/*
 * Callback through which the failure page reports a tap meant to go back.
 */
package cn.zenrevik.show.ui.livebase;

/**
 * 失败界面监听
 */
public interface ILiveFailedListener {
	
	public void onClkBtnBack();
	
}
