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

/**
 * Empty adapter for IUserInfoXCObserver. Subclasses override only the events they use, and
 * everything else is silently ignored. Because the class is concrete, every interface method must
 * keep an empty override here. Otherwise every subclass fails to compile.
 */
public class UserInfoXCObserver implements IUserInfoXCObserver {
    @Override
    public void onUserObjectResult(boolean z, Object obj) {
    }

    @Override
    public void onUserValueChanged(int i) {
    }

    @Override
    public void onUserInfoUploaded(boolean z, String str, String str2) {
    }

    @Override
    public void onUserListAppended(boolean z, List list, String str) {
    }

    @Override
    public void onUserInfoChecked(boolean z, String str, String str2) {
    }

    @Override
    public void onUserListFiltered(boolean z, List list, String str) {
    }

    @Override
    public void onUserInfoBound(boolean z, String str, String str2) {
    }

    @Override
    public void onUserInfoVerified(boolean z, String str, String str2) {
    }

    @Override
    public void onUserListSorted(boolean z, List list, String str) {
    }

    @Override
    public void onUserInfoReported(boolean z, String str, String str2) {
    }

    @Override
    public void onUserListSynced(boolean z, List list, String str) {
    }

    @Override
    public void onUserInfoCleared(boolean z, String str, String str2) {
    }

    @Override
    public void onUserInfoSubmitted(boolean z, String str, String str2) {
    }

    @Override
    public void onUserInfoSynced(boolean z, String str, String str2) {
    }

    @Override
    public void onUserDetailResult(boolean z, String str, int i, String str2, String str3) {
    }

    @Override
    public void onUserItemsLoaded(boolean z, String str, List list) {
    }

    @Override
    public void onUserFlagsChanged(boolean z, boolean z2) {
    }

    @Override
    public void onUserTextResult(boolean z, String str) {
    }

    @Override
    public void onUserBitmapLoaded(boolean z, Bitmap bitmap, String str, String str2) {
    }

    @Override
    public void onUserSwitchSaved(boolean z, boolean z2, String str) {
    }

    @Override
    public void onUserInfoCountLoaded(boolean z, UserInfoCntInfo userInfoCntInfo, String str) {
    }

    @Override
    public void onUserSwitchLoaded(boolean z, boolean z2, String str) {
    }

    @Override
    public void onUserSwitchSynced(boolean z, boolean z2, String str) {
    }

    @Override
    public void onUserSwitchUpdated(boolean z, boolean z2, String str) {
    }

    @Override
    public void onUserSwitchChecked(boolean z, boolean z2, String str) {
    }

    @Override
    public void onUserListLoaded(boolean z, List list, String str) {
    }

    @Override
    public void onUserListRefreshed(boolean z, List list, String str) {
    }

    @Override
    public void onSysNoticeLoaded(boolean z, GetSysNoticeInfo getSysNoticeInfo, String str) {
    }

    @Override
    public void onSysNoticeUpdated(boolean z, GetSysNoticeInfo getSysNoticeInfo, String str) {
    }

    @Override
    public void onUserMapLoaded(boolean z, HashMap hashMap, String str) {
    }

    @Override
    public void onUserCodeResult(boolean z, int i, String str) {
    }

    @Override
    public void onUserCodeNotice(boolean z, int i, String str) {
    }

    @Override
    public void onUserFlagCodeResult(boolean z, boolean z2, int i, String str) {
    }

    @Override
    public void onPhotoListLoaded(boolean z, List list, String str, PhotoSizeType photoSizeType) {
    }

    @Override
    public void onMyPhotoLoaded(boolean z, MyPhotoBean myPhotoBean) {
    }

    @Override
    public void onUserInfoSaved(boolean z, String str, String str2) {
    }

    /**
     * MainActivity overrides only this callback. It enters a room on success or shows an error
     * dialog, and all other user events fall through to the empty bodies here.
     */
    @Override
    public void onLoginFinish(boolean z, UserPageInfo userPageInfo) {
    }

    @Override
    public void onUserPageLoaded(boolean z, UserPageInfo userPageInfo, String str) {
    }

    @Override
    public void onUserPageUpdated(boolean z, UserPageInfo userPageInfo, String str) {
    }

    @Override
    public void onUserListChanged(ArrayList arrayList) {
    }

    @Override
    public void onUserBitmapUploaded(boolean z, Bitmap bitmap, String str, String str2) {
    }

    @Override
    public void onUserGifLoaded(GifInfo gifInfo) {
    }

    @Override
    public void onLoginInfoLoaded(boolean z, LoginInfo loginInfo, String str) {
    }

    @Override
    public void onLoginInfoResult(boolean z, LoginInfo loginInfo) {
    }
}
