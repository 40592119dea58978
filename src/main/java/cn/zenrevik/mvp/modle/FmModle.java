package cn.zenrevik.mvp.modle;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads FM lists through OnlineTask (in the background, cached data allowed) and hands the parsed
 * items of every section to the callback, on the main thread.
 */
public class FmModle implements FMContract.IFmModle {

    /**
     * Code reported by the collect operations: no collect service is configured in this build.
     */
    private static final int STATE_FAILED = 4;

    @Override
    public void loadData(OnlineExtra extra, final FMContract.Callback callback) {
        OnlineTask.get(extra.getPage(), extra.getCount(), extra, new OnRequestListener() {
            @Override
            public void onRequest(QukuRequestState state, byte[] data, OnlineExtra extra, OnlineTask.QukuRequestCallback requestCallback, boolean breakpoint) {
                if (callback == null) {
                    return;
                }
                switch (state) {
                    case LOADING:
                        callback.onLoading(extra.getType());
                        break;
                    case SUCCESS:
                        OnlineRootInfo rootInfo = ResultParser.parse(extra.getType(), data);
                        List items = new ArrayList();
                        if (rootInfo != null && rootInfo.getSections() != null) {
                            for (BaseOnlineSection section : rootInfo.getSections()) {
                                items.addAll(section.getItems());
                            }
                        }
                        if (items.isEmpty()) {
                            callback.onFail(extra.getType(), 3, "no data");
                        } else {
                            if (requestCallback != null) {
                                requestCallback.onSuccess();
                            }
                            callback.onSuccess(extra.getType(), items);
                        }
                        break;
                    case NET_UNAVAILABLE:
                        callback.onFail(extra.getType(), 2, "network unavailable");
                        break;
                    case ONLY_WIFI:
                        callback.onFail(extra.getType(), 5, "wifi only");
                        break;
                    default:
                        callback.onFail(extra.getType(), 4, "request failed");
                        break;
                }
            }
        }, false, true);
    }

    @Override
    public void collect(String fmId, FMContract.OperateCallBack callBack) {
        operate(1, callBack);
    }

    @Override
    public void cancelCollect(String fmId, FMContract.OperateCallBack callBack) {
        operate(4, callBack);
    }

    @Override
    public void checkCollect(String fmId, FMContract.OperateCallBack callBack) {
        operate(3, callBack);
    }

    // The sources name no FM collect service, so every operation is answered as failed.
    private void operate(int operateType, FMContract.OperateCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(operateType, STATE_FAILED, "fm collect is not available");
        }
    }
}
