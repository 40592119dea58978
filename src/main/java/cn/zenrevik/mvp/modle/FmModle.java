/*
 * loadData maps each OnlineTask request state to one callback. SUCCESS gives onSuccess with the
 * items of all sections joined in order. Any other state, or a success with no items, gives onFail
 * with code 2, 3, 4 or 5. collect, cancelCollect and checkCollect all go through operate and
 * differ only in the operate type code and the op string. Nothing is kept between calls; each load
 * has its own listener and each operation its own HttpSession.
 */
package cn.zenrevik.mvp.modle;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.http.HttpNotify;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads FM lists through OnlineTask (in the background, never from the cache: the programme on air
 * and the collected stations change) and hands the parsed items of every section to the callback,
 * on the main thread; collects, un-collects and checks a station for the signed-in user through
 * the FM service.
 */
public class FmModle implements FMContract.IFmModle {

    @Override
    public void loadData(OnlineExtra extra, final FMContract.Callback callback) {
        OnlineTask.get(extra.getPage(), extra.getCount(), extra, new OnRequestListener() {
            @Override
            public void onRequest(QukuRequestState state, byte[] data, OnlineExtra extra, OnlineTask.QukuRequestCallback requestCallback, boolean breakpoint) {
                // With a null callback the request still runs, but its answers are dropped and
                // requestCallback.onSuccess is never called.
                if (callback == null) {
                    return;
                }
                switch (state) {
                    case LOADING:
                        callback.onLoading(extra.getType());
                        break;
                    case SUCCESS:
                        // A null root, a root with no sections, or only empty sections give an
                        // empty list, which is reported as code 3 rather than as a success.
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
                            // requestCallback hears onSuccess only when items were found; an empty
                            // answer is not acknowledged to OnlineTask.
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
                    // Every other state, including a failed request, is reported as code 4.
                    default:
                        callback.onFail(extra.getType(), 4, "request failed");
                        break;
                }
            }
        }, false, false);
    }

    @Override
    public void collect(String fmId, FMContract.OperateCallBack callBack) {
        // Type codes 1, 4 and 3 match the operateType values listed in FMContract.OperateCallBack.
        operate(1, "add", fmId, callBack);
    }

    @Override
    public void cancelCollect(String fmId, FMContract.OperateCallBack callBack) {
        operate(4, "del", fmId, callBack);
    }

    @Override
    public void checkCollect(String fmId, FMContract.OperateCallBack callBack) {
        operate(3, "check", fmId, callBack);
    }

    /**
     * Asks the FM service for the signed-in user and answers on the main thread: success is the
     * station's collected state after add and check, and its not being collected after del;
     * msgInfo is fmId itself. Failures: 2 network unavailable, 4 refused or unreadable.
     */
    private void operate(final int operateType, final String op, final String fmId, final FMContract.OperateCallBack callBack) {
        // The uid and session id are read from the current user each time an operation starts.
        String url = UrlManagerUtils.getFmCollectUrl(op, ModMgr.getUserInfoMgr().getUid(),
                ModMgr.getUserInfoMgr().getSessionId(), fmId);
        new HttpSession().asyncGet(url, new HttpNotify() {
            @Override
            public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
                if (callBack == null) {
                    return;
                }
                try {
                    // getBoolean throws JSONException when the body is not JSON, or when
                    // "collected" is missing or not a boolean; this ends in onFail with code 4.
                    // Example: del answered with collected=false reports success true.
                    boolean collected = new JSONObject(result.dataToString("UTF-8")).getBoolean("collected");
                    callBack.onSuccess(operateType, op.equals("del") ? !collected : collected, fmId);
                } catch (JSONException e) {
                    callBack.onFail(operateType, 4, "bad answer");
                }
            }

            @Override
            public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
                if (callBack != null) {
                    // The code depends on the network state when the failure arrives: 4 if the
                    // network is available, otherwise 2. The message is the result's
                    // errorDescription.
                    callBack.onFail(operateType, NetworkStateUtil.isAvaliable() ? 4 : 2, result.errorDescription);
                }
            }
        });
    }
}
