/*
 * Declares forty-four callbacks and no state, with no default methods, so any concrete implementer
 * must supply a body for every one and adding a method here breaks each of them. All but onCount,
 * onPlumesChanged and onGiftInfoUpdated take a boolean first. The lists and maps are raw types, so
 * receivers cast their elements unchecked.
 */
package cn.zenrevik.show.core.observers;

import android.graphics.Bitmap;
import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.show.base.bean.GetSysNoticeInfo;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.LoginInfo;
import cn.zenrevik.show.base.bean.MyPhotoBean;
import cn.zenrevik.show.base.bean.UserInfoCntInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.mod.userinfo.PhotoSizeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Live-show account events (MessageID.OBSERVER_USERINFOSHOW).
 */
public interface IUserInfoXCObserver extends IObserverBase {
    /**
     * The payload is a plain Object, so the receiver has to check or cast its type.
     */
    void onData(boolean z, Object obj);

    void onCount(int i);

    void onUserInfoResult(boolean z, String str, String str2);

    /**
     * onItems, onItemsRefresh and onItemsUpdate share one signature, so a receiver tells them
     * apart only by which one is called.
     */
    void onItems(boolean z, List list, String str);

    void onTitleUpdate(boolean z, String str, String str2);

    void onItemsRefresh(boolean z, List list, String str);

    void onBlackListLoaded(boolean z, String str, String str2);

    void onParentsCtlLoaded(boolean z, String str, String str2);

    void onItemsUpdate(boolean z, List list, String str);

    void onSendGiftCoin(boolean z, String str, String str2);

    void onGoodsListLoaded(boolean z, List list, String str);

    void onCoinReceived(boolean z, String str, String str2);

    void onCoinChanged(boolean z, String str, String str2);

    void onCoinAdded(boolean z, String str, String str2);

    void onSendGiftResult(boolean z, String str, int i, String str2, String str3);

    void onTitleItems(boolean z, String str, List list);

    /**
     * onFlag takes only two booleans; the other onFlag methods add a String, and onFlagCodeMessage
     * also adds an int.
     */
    void onFlag(boolean z, boolean z2);

    void onMessage(boolean z, String str);

    void onBitmap(boolean z, Bitmap bitmap, String str, String str2);

    void onFlagMessage(boolean z, boolean z2, String str);

    void onUserInfoCntLoaded(boolean z, UserInfoCntInfo userInfoCntInfo, String str);

    void onFlagUpdate(boolean z, boolean z2, String str);

    void onFlagRefresh(boolean z, boolean z2, String str);

    void onFreeGiftStatusLoaded(boolean z, boolean z2, String str);

    void onFlagLoaded(boolean z, boolean z2, String str);

    void onFollowListLoaded(boolean z, List list, String str);

    void onGiftListLoaded(boolean z, List list, String str);

    void onSysNotice(boolean z, GetSysNoticeInfo getSysNoticeInfo, String str);

    void onSysNoticeUpdate(boolean z, GetSysNoticeInfo getSysNoticeInfo, String str);

    /**
     * Raw HashMap: the key and value types are not checked here.
     */
    void onFollowIdsLoaded(boolean z, HashMap hashMap, String str);

    void onOnlineStatusSet(boolean z, int i, String str);

    void onPostResult(boolean z, int i, String str);

    void onFlagCodeMessage(boolean z, boolean z2, int i, String str);

    /**
     * The only callback that carries a PhotoSizeType beside its list.
     */
    void onPhotoListLoaded(boolean z, List list, String str, PhotoSizeType photoSizeType);

    void onPhoto(boolean z, MyPhotoBean myPhotoBean);

    void onTitle(boolean z, String str, String str2);

    /**
     * onLoginFinish, onLoginFinished and onLogin are three separate callbacks with different
     * arguments; overriding one does not receive calls made to the others.
     */
    void onLoginFinish(boolean z, UserPageInfo userPageInfo);

    void onUserPageInfoLoaded(boolean z, UserPageInfo userPageInfo, String str);

    void onMyInfoRefreshed(boolean z, UserPageInfo userPageInfo, String str);

    /**
     * Takes only a raw ArrayList, with no boolean or String.
     */
    void onPlumesChanged(ArrayList arrayList);

    void onBitmapUpdate(boolean z, Bitmap bitmap, String str, String str2);

    void onGiftInfoUpdated(GifInfo gifInfo);

    void onLoginFinished(boolean z, LoginInfo loginInfo, String str);

    void onLogin(boolean z, LoginInfo loginInfo);
}
