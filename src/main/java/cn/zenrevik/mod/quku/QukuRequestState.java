package cn.zenrevik.mod.quku;

/**
 * 请求状态.
 */
public enum QukuRequestState {
    SUCCESS, // 请求成功
    FAILURE, // 请求失败
    LOADING, // 正在请求
    NET_UNAVAILABLE, // 请求网络不可用
    /**
     * Constant order sets ordinal() and values(); add new states after this one.
     */
    ONLY_WIFI
}
