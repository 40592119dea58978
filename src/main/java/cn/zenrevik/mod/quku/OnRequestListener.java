package cn.zenrevik.mod.quku;

/**
 * 曲库发起请求的结果
 *
 */
public interface OnRequestListener {
	/*
	 * 请求结果
	 * @param QukuRequestState 请求的状态 比如正在请求中的状态
	 * @param data  返回的数据
	 * @param QukuRequestCallback 请求回调
	 */
	void onRequest(QukuRequestState state, byte[] data, OnlineExtra extra, OnlineTask.QukuRequestCallback callback, boolean breakpoint);
}
