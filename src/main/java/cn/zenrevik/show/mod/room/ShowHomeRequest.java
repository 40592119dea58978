/*
 * Loads the followed-singers feed for a logged-in user on a background thread and reports the
 * outcome to ISingerMgrObserver listeners through MessageManager. loadHome either reports failure
 * at once when there is no login, or starts one load job held in pendingTask, and that job blocks
 * further loads until it clears the field. The job checks the network, builds a URL from
 * feed_type, fetches with retries and parses the JSON. It then sends onFollowSingersLoaded with
 * success and the parsed list, or failure with nulls. A missing network is reported only to
 * resultDelegate, on the message thread.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.FollowSingerList;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.ISingerMgrObserver;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowHomeRequest extends BaseRequest implements IModuleBase {
    // load task in progress, null while idle
    Runnable pendingTask;

    /**
     * feed_type 1 selects the focus-list URL; any other value selects the index URL, which also
     * carries feed_type. A call made while a job is pending does nothing, and no listener hears
     * about it.
     */
    public void loadHome(final String uid, final String sid, final int feed_type) {
        if (!ModMgr.getUserinfoXCMgr().isLogin()) {
            // With no login, listeners are told synchronously of a failed load with no list, and
            // no thread is started.
            MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
                @Override
                public void call() {
                    ((ISingerMgrObserver) this.ob).onFollowSingersLoaded(false, null, null);
                }
            });
        } else if (this.pendingTask == null) {
            this.pendingTask = new Runnable() {
                public void run() {
                    // Without network, observers get no onFollowSingersLoaded; only resultDelegate
                    // hears, via post. pendingTask is cleared so a later call can try again.
                    if (!NetworkStateUtil.isAvaliable()) {
                        MessageManager.getInstance().post(new MessageManager.Runner() {
                            @Override
                            public void call() {
                                if (resultDelegate != null) {
                                    resultDelegate.onNetUnavailable(true);
                                }
                            }
                        });
                        ShowHomeRequest.this.pendingTask = null;
                        return;
                    }

                    String url;
                    if (feed_type ==1){
                        url = XcUrlManagerUtils.getMyFocusListUrl(uid, sid, 3);
                    }else{
                        url = XcUrlManagerUtils.getMyFocusForIndexUrl(uid, sid, 3, feed_type);
                    }
                    // A null result, a non-OK status or a null body all lead to the failure notice
                    // in the outer else.
                    HttpResult resp = requestWithRetry(url, 3);
                    if (resp != null && resp.isOk() && resp.dataToString() != null) {
                        String data = resp.dataToString();
                        LogMgr.e(getClass().getSimpleName(), "data:" + data);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(data);
                            // Success requires stat equal to 1: {"stat":1,...} is parsed into a
                            // FollowSingerList, while stat 0 or a missing stat (optInt gives 0)
                            // reports failure.
                            if (jsonObj != null && 1 == jsonObj.optInt("stat")) {
                                final FollowSingerList singer = FollowSingerList.fromJson(jsonObj);
                                MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
                                    @Override
                                    public void call() {
                                        ((ISingerMgrObserver) this.ob).onFollowSingersLoaded(true, null, singer);
                                    }
                                });
                            } else {
                                ShowHomeRequest.this.pendingTask = null;
                                MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
                                    @Override
                                    public void call() {
                                        ((ISingerMgrObserver) this.ob).onFollowSingersLoaded(false, null, null);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
                                @Override
                                public void call() {
                                    ((ISingerMgrObserver) this.ob).onFollowSingersLoaded(false, null, null);
                                }
                            });
                        }
                    } else {
                        MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
                            @Override
                            public void call() {
                                ((ISingerMgrObserver) this.ob).onFollowSingersLoaded(false, null, null);
                            }
                        });
                    }
                    // Clearing the field here lets the next loadHome start a new job.
                    ShowHomeRequest.this.pendingTask = null;
                }
            };
            // pendingTask is assigned before the job is submitted, so a second call made while the
            // thread starts already sees it as non-null and returns.
            KwThreadPool.runThread(JobType.IMMEDIATELY, this.pendingTask);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }
}
