/*
 * Loads the FM home screen data through FmModle and forwards the results to IFmHomeView. A
 * location-list result is not shown directly. Instead, findLocation matches the device's province
 * against the list, and a local-content request follows for the matched position, or for position
 * 3 when nothing matches. Categories are requested with the logged-in user's uid, or 0 when logged
 * out.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.FMLocation;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.FmCategroyOnlineExtral;
import cn.zenrevik.base.bean.quku.FmContentOnlineExtral;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwLocationClient;
import cn.zenrevik.base.util.KwLocationClient.KwLocation;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mvp.iview.IFmHomeView;
import cn.zenrevik.mvp.modle.FMContract.Callback;
import cn.zenrevik.mvp.modle.FMContract.IFmModle;
import cn.zenrevik.mvp.modle.FmModle;

import java.util.List;

public class FmHomePresenter extends BasePresenter implements Callback {
    private final String tag = "FmHomePresenter";
    /**
     * Holds the same value as the literal fallback position used in onSuccess.
     */
    public final int defaultChannelId = 3;
    private IFmModle model = new FmModle();

    // Picks the entry whose name appears in the current province
    private FMLocation findLocation(List<BaseQukuItem> list) {
        // A null or empty list, a missing location client or no current location all yield null,
        // which makes onSuccess fall back to position 3.
        if (list == null || list.size() <= 0) {
            return null;
        }
        KwLocation location = null;
        KwLocationClient mClient = KwLocationClient.getInstance();
        if (mClient != null) {
            location = mClient.getLocation();
            LogMgr.debug("FmHomePresenter", "FMLocation:" + (location != null ? location.getProvince() : null));
        }
        if (location == null) {
            return null;
        }
        for (BaseQukuItem item : list) {
            // Every item is cast to FMLocation, so a list holding other item types fails with a
            // ClassCastException.
            FMLocation l = (FMLocation) item;
            // This is a substring match and the first hit wins: a province string such as
            // Guangdong Province matches an entry named Guangdong.
            if (location.getProvince() != null && location.getProvince().contains(l.getName())) {
                return l;
            }
        }
        return null;
    }

    public void loadLocalContent(int position) {
        FmContentOnlineExtral extral = new FmContentOnlineExtral(0L, "0", OnlineType.FM_LOCAL_CONTENT);
        extral.setStatus(position);
        this.model.loadData(extral, this);
    }

    public void loadLocationContent() {
        FmContentOnlineExtral extral = new FmContentOnlineExtral(0L, "0", OnlineType.FM_LOCATION);
        this.model.loadData(extral, this);
    }

    public void loadCategories() {
        FmCategroyOnlineExtral extral = new FmCategroyOnlineExtral(0L, "0", OnlineType.FM_CATEGROY);
        if (UserInfoHelper.isLogin()) {
            extral.setUid(ModMgr.getUserInfoMgr().getUid());
        } else {
            extral.setUid(0L);
        }
        this.model.loadData(extral, this);
    }

    @Override
    public void onLoading(OnlineType type) {
        if (getView() != null) {
            ((IFmHomeView) getView()).showLoading();
        }
    }

    @Override
    public void onSuccess(OnlineType type, List datas) {
        if (getView() != null) {
            ((IFmHomeView) getView()).hideLoading();
            // The return skips refreshData, so the location list itself never reaches the view;
            // only the follow-up FM_LOCAL_CONTENT result does.
            if (type == OnlineType.FM_LOCATION) {
                FMLocation location = findLocation(datas);
                if (location != null) {
                    loadLocalContent(location.getPosition());
                    return;
                } else {
                    loadLocalContent(3);
                    return;
                }
            }
            ((IFmHomeView) getView()).refreshData(type, datas);
        }
    }

    @Override
    public void onFail(OnlineType type, int state, String msg) {
        if (getView() != null) {
            ((IFmHomeView) getView()).hideLoading();
            if (state == 3) {
                ((IFmHomeView) getView()).showEmpty(type);
            } else if (state == 2) {
                ((IFmHomeView) getView()).showNetError(type);
            } else {
                ((IFmHomeView) getView()).showServerError(type);
            }
        }
    }
}
