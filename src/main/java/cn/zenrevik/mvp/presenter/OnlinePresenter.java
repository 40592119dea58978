/*
 * Requests online content through OnlineTask, passing itself as the listener, and turns the
 * reported request states into view callbacks. A successful response is parsed into rootInfo,
 * which stays in the presenter and also backs the hasMoreData paging check. The useSync flag
 * travels through the task and back. When it is true, view calls are posted through
 * MessageManager; otherwise they run on the thread that delivered the state. Failures reach the
 * view as integer codes through notifyFail.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.mvp.iview.IOnlineView;

import java.util.List;

public class OnlinePresenter extends BasePresenter implements OnRequestListener {

    OnlineRootInfo rootInfo;

    // failCode: 2 network unavailable, 3 no data, 4 request failed, 5 Wi-Fi only
    private void notifyFail(final int failCode, boolean useSync) {
        // When useSync is true the view call is posted through MessageManager; when false it runs
        // directly on the calling thread.
        if (useSync) {
            MessageManager.getInstance().post(new MessageManager.Runner() {
                @Override
                public void call() {
                    if (getView() != null) {
                        ((IOnlineView) getView()).fail(failCode);
                    }
                }
            });
        } else {
            if (getView() != null) {
                ((IOnlineView) getView()).fail(failCode);
            }
        }
    }

    public void requestData(int from, int countInPage, OnlineExtra extra, boolean useSync) {
        // The presenter passes itself as the OnRequestListener, so results come back through
        // onRequest with the same useSync value.
        OnlineTask.get(from, countInPage, extra, this, useSync, true);
    }

    public boolean hasMoreData(int totalNumber, int countInPage) {
        if (rootInfo != null) {
            BaseOnlineSection onlineInfo = rootInfo.getSection();
            if (onlineInfo != null) {
                // The check is true while the section size exceeds totalNumber × countInPage. For
                // example, with a size of 45 and countInPage 20, totalNumber 2 gives 45 > 40, so
                // true; totalNumber 3 gives 45 > 60, so false.
                if (onlineInfo.getSize() > totalNumber * countInPage) {
                    return true;
                }
            }
        }
        // With no parsed response or no section, the result is false.
        return false;
    }

    @Override
    public void onRequest(QukuRequestState state, byte[] response, OnlineExtra extra, OnlineTask.QukuRequestCallback callback, boolean useSync) {
        switch (state) {
            case LOADING:
                if (useSync) {
                    MessageManager.getInstance().post(new MessageManager.Runner() {
                        @Override
                        public void call() {
                            if (getView() != null) {
                                ((IOnlineView) getView()).loading();
                            }
                        }
                    });
                } else {
                    if (getView() != null) {
                        ((IOnlineView) getView()).loading();
                    }
                }
                break;
            case SUCCESS:
                // Each success overwrites rootInfo, even with null, so a response that fails to
                // parse also makes hasMoreData return false.
                rootInfo = ResultParser.parse(extra.getType(), response);
                if (rootInfo == null) {
                    notifyFail(3, useSync);
                    return;
                }
                List<BaseOnlineSection> list = rootInfo.getSections();
                boolean bNoData = false;
                // A single section holding zero items is treated the same as an empty section
                // list, as the no-data case, code 3.
                if (list != null && list.size() == 1 && list.get(0).getItems().size() == 0) {
                    bNoData = true;
                }
                if (list == null || list.isEmpty() || bNoData) {
                    notifyFail(3, useSync);
                } else {
                    if (useSync) {
                        // The current rootInfo is captured in a final local, so the posted runner
                        // delivers this response even if a later success replaces the field first.
                        final OnlineRootInfo info = rootInfo;
                        MessageManager.getInstance().post(new MessageManager.Runner() {
                            @Override
                            public void call() {
                                if (getView() != null) {
                                    ((IOnlineView) getView()).success(info);
                                }
                            }
                        });

                    } else {
                        if (getView() != null) {
                            ((IOnlineView) getView()).success(rootInfo);
                        }
                    }
                    // The callback runs only when data was delivered, and it runs right away,
                    // possibly before the posted success() call has reached the view.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                break;
            case FAILURE:
                notifyFail(4, useSync);
                break;
            case NET_UNAVAILABLE:
                notifyFail(2, useSync);
                break;
            case ONLY_WIFI:
                notifyFail(5, useSync);
                break;
            default:
                // An unlisted state is reported like a failed request, code 4.
                notifyFail(4, useSync);
                break;
        }
    }

}
