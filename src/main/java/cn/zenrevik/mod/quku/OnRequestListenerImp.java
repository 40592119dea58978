/*
 * Turns the raw online-request callback into three abstract handlers for subclasses. SUCCESS
 * parses the response bytes with ResultParser under the stored online type, and LOADING passes on
 * no data. FAILURE, NET_UNAVAILABLE and ONLY_WIFI all go to onRequestFail with the state. extra,
 * callback and breakpoint are not used here.
 */
package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.online.OnlineRootInfo;

public abstract class OnRequestListenerImp implements OnRequestListener {
    /**
     * Set this before a success arrives, or ResultParser is given null.
     */
    private OnlineType onlineType;

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    @Override
    public void onRequest(QukuRequestState state, byte[] result, OnlineExtra extra, OnlineTask.QukuRequestCallback callback, boolean breakpoint) {
        switch (state) {
            case SUCCESS:
                onRequestSuccess(ResultParser.parse(onlineType, result));
                break;
            case LOADING:
                onRequestLoading();
                break;
            case FAILURE:
            case NET_UNAVAILABLE:
            case ONLY_WIFI:
                onRequestFail(state);
                break;
        }
    }

    /**
     * 请求成功
     * 
     * @param root
     *            解析后的数据
     */
    public abstract void onRequestSuccess(OnlineRootInfo root);

    /**
     * 请求加载中
     */
    public abstract void onRequestLoading();

    /**
     * 请求失败
     */
    public abstract void onRequestFail(QukuRequestState state);
}
