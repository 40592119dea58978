/*
 * Implements IUserInfoXCObserver with empty bodies for every callback, so a listener subclasses it
 * and overrides only the user-info events it handles. MainActivity, for example, builds an
 * anonymous subclass that overrides just onLoginFinish. The class has no state and calls no other
 * code, so an instance that overrides nothing only receives notifications and drops them. Most
 * callbacks start with a boolean, and the raw List and HashMap parameters are untyped, which
 * leaves casting to the overrides.
 */
package cn.zenrevik.show.core.observers.ext;

import android.graphics.Bitmap;

import cn.zenrevik.show.base.bean.GetSysNoticeInfo;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.LoginInfo;
import cn.zenrevik.show.base.bean.MyPhotoBean;
import cn.zenrevik.show.base.bean.UserInfoCntInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;
import cn.zenrevik.show.mod.userinfo.PhotoSizeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoXCObserver implements IUserInfoXCObserver {
    @Override
    public void onData(boolean z, Object obj) {
    }

    @Override
    public void onCount(int i) {
    }

    @Override
    public void onUserInfoResult(boolean z, String str, String str2) {
    }

    @Override
    public void onItems(boolean z, List list, String str) {
    }

    @Override
    public void onTitleUpdate(boolean z, String str, String str2) {
    }

    @Override
    public void onItemsRefresh(boolean z, List list, String str) {
    }

    @Override
    public void onBlackListLoaded(boolean z, String str, String str2) {
    }

    @Override
    public void onParentsCtlLoaded(boolean z, String str, String str2) {
    }

    @Override
    public void onItemsUpdate(boolean z, List list, String str) {
    }

    @Override
    public void onSendGiftCoin(boolean z, String str, String str2) {
    }

    @Override
    public void onGoodsListLoaded(boolean z, List list, String str) {
    }

    @Override
    public void onCoinReceived(boolean z, String str, String str2) {
    }

    @Override
    public void onCoinChanged(boolean z, String str, String str2) {
    }

    @Override
    public void onCoinAdded(boolean z, String str, String str2) {
    }

    @Override
    public void onSendGiftResult(boolean z, String str, int i, String str2, String str3) {
    }

    @Override
    public void onTitleItems(boolean z, String str, List list) {
    }

    @Override
    public void onFlag(boolean z, boolean z2) {
    }

    @Override
    public void onMessage(boolean z, String str) {
    }

    @Override
    public void onBitmap(boolean z, Bitmap bitmap, String str, String str2) {
    }

    @Override
    public void onFlagMessage(boolean z, boolean z2, String str) {
    }

    @Override
    public void onUserInfoCntLoaded(boolean z, UserInfoCntInfo userInfoCntInfo, String str) {
    }

    @Override
    public void onFlagUpdate(boolean z, boolean z2, String str) {
    }

    @Override
    public void onFlagRefresh(boolean z, boolean z2, String str) {
    }

    @Override
    public void onFreeGiftStatusLoaded(boolean z, boolean z2, String str) {
    }

    @Override
    public void onFlagLoaded(boolean z, boolean z2, String str) {
    }

    @Override
    public void onFollowListLoaded(boolean z, List list, String str) {
    }

    @Override
    public void onGiftListLoaded(boolean z, List list, String str) {
    }

    @Override
    public void onSysNotice(boolean z, GetSysNoticeInfo getSysNoticeInfo, String str) {
    }

    @Override
    public void onSysNoticeUpdate(boolean z, GetSysNoticeInfo getSysNoticeInfo, String str) {
    }

    @Override
    public void onFollowIdsLoaded(boolean z, HashMap hashMap, String str) {
    }

    @Override
    public void onOnlineStatusSet(boolean z, int i, String str) {
    }

    @Override
    public void onPostResult(boolean z, int i, String str) {
    }

    @Override
    public void onFlagCodeMessage(boolean z, boolean z2, int i, String str) {
    }

    @Override
    public void onPhotoListLoaded(boolean z, List list, String str, PhotoSizeType photoSizeType) {
    }

    @Override
    public void onPhoto(boolean z, MyPhotoBean myPhotoBean) {
    }

    @Override
    public void onTitle(boolean z, String str, String str2) {
    }

    /**
     * MainActivity's anonymous subclass overrides this to open a live room or show an error
     * dialog; here it stays empty, so other subclasses can leave it out.
     */
    @Override
    public void onLoginFinish(boolean z, UserPageInfo userPageInfo) {
    }

    @Override
    public void onUserPageInfoLoaded(boolean z, UserPageInfo userPageInfo, String str) {
    }

    @Override
    public void onMyInfoRefreshed(boolean z, UserPageInfo userPageInfo, String str) {
    }

    @Override
    public void onPlumesChanged(ArrayList arrayList) {
    }

    @Override
    public void onBitmapUpdate(boolean z, Bitmap bitmap, String str, String str2) {
    }

    @Override
    public void onGiftInfoUpdated(GifInfo gifInfo) {
    }

    @Override
    public void onLoginFinished(boolean z, LoginInfo loginInfo, String str) {
    }

    /**
     * onLogin, onLoginFinished and onLoginFinish are separate callbacks with independent empty
     * bodies, so overriding one does not cover the others.
     */
    @Override
    public void onLogin(boolean z, LoginInfo loginInfo) {
    }
}
