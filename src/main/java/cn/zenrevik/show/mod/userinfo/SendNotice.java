/*
 * Each static method wraps its arguments in one matching MessageManager.Caller subclass and hands
 * it to MessageManager.getInstance().sendNow under the single ID MessageID.OBSERVER_USERINFOSHOW.
 * Each Caller's call() casts its inherited ob field to IUserInfoXCObserver and invokes one
 * callback with the stored values. The methods keep no state of their own and share only the
 * manager singleton and the message ID, so they need no call order. Several method names differ
 * from the callbacks they reach, so the Caller class each method builds, not the method's name,
 * decides which observer method fires.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.LoginInfo;
import cn.zenrevik.show.base.bean.UserInfoCntInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;

import java.util.HashMap;
import java.util.List;

public final class SendNotice {
    /**
     * Reaches onGiftInfoUpdated. No success flag is sent.
     */
    public static void notifyGifInfo(final GifInfo gifInfo) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$15(gifInfo));
    }

    /**
     * Reaches onPostResult with success, code and message.
     */
    public static void notifyCodeMessage(final boolean success, final int code, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$40(success, code, message));
    }

    /**
     * Reaches onLoginFinished.
     */
    public static void notifyLoginInfo(final boolean success, final LoginInfo loginInfo, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$3(success, loginInfo, message));
    }

    /**
     * Reaches onUserInfoCntLoaded.
     */
    public static void notifyUserInfoCount(final boolean success, final UserInfoCntInfo userInfoCntInfo,
                                           final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$38(success, userInfoCntInfo, message));
    }

    /**
     * Reaches onLoginFinish, not a user-page callback, and sends no message.
     */
    public static void notifyUserPage(final boolean success, final UserPageInfo userPageInfo) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$1(success, userPageInfo));
    }

    /**
     * Reaches onMyInfoRefreshed.
     */
    public static void notifyUserPageMessage(final boolean success, final UserPageInfo userPageInfo,
                                             final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$4(success, userPageInfo, message));
    }

    /**
     * Reaches onMessage.
     */
    public static void notifyMessage(final boolean success, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$43(success, message));
    }

    /**
     * Reaches onSendGiftResult. Title, detail and message are all String, so their argument order
     * matters.
     */
    public static void notifyDetailedResult(final boolean success, final String title, final int code,
                                            final String detail, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$7(success, title, code, detail, message));
    }

    /**
     * Reaches onUserInfoResult.
     */
    public static void notifyTitleMessage(final boolean success, final String title, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$10(success, title, message));
    }

    /**
     * Reaches onFollowIdsLoaded and passes the map as given.
     */
    public static void notifyMap(final boolean success, final HashMap hashMap, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$37(success, hashMap, message));
    }

    /**
     * Reaches onItems.
     */
    public static void notifyItems(final boolean success, final List list, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$16(success, list, message));
    }

    /**
     * Reaches onPhotoListLoaded, with the size type passed last.
     */
    public static void notifyPhotoItems(final boolean success, final List list, final String message,
                                        final PhotoSizeType photoSizeType) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$11(success, list, message, photoSizeType));
    }

    /**
     * Reaches onFlag with two booleans and no message.
     */
    public static void notifyFlag(final boolean success, final boolean flag) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$42(success, flag));
    }

    /**
     * Reaches onFlagCodeMessage.
     */
    public static void notifyFlagCodeMessage(final boolean success, final boolean flag, final int code,
                                             final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$29(success, flag, code, message));
    }

    /**
     * Reaches onFlagMessage.
     */
    public static void notifyFlagMessage(final boolean success, final boolean flag, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$28(success, flag, message));
    }

    /**
     * Reaches onUserPageInfoLoaded. The caller's success value is passed through unchanged.
     */
    public static void notifyUserPageFailure(final boolean success, final UserPageInfo userPageInfo,
                                             final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$6(success, userPageInfo, message));
    }

    /**
     * Reaches onTitleUpdate.
     */
    public static void notifyTitleUpdate(final boolean success, final String title, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$19(success, title, message));
    }

    /**
     * Reaches onItemsUpdate.
     */
    public static void notifyItemsUpdate(final boolean success, final List list, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$17(success, list, message));
    }

    /**
     * Reaches onFlagUpdate.
     */
    public static void notifyFlagUpdate(final boolean success, final boolean flag, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$30(success, flag, message));
    }

    /**
     * Reaches onBlackListLoaded, which the method name does not suggest.
     */
    public static void notifyTitleRefresh(final boolean success, final String title, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$36(success, title, message));
    }

    /**
     * Reaches onItemsRefresh.
     */
    public static void notifyItemsRefresh(final boolean success, final List list, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$18(success, list, message));
    }

    /**
     * Reaches onFlagRefresh.
     */
    public static void notifyFlagRefresh(final boolean success, final boolean flag, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$31(success, flag, message));
    }

    /**
     * Reaches onParentsCtlLoaded, which the method name does not suggest.
     */
    public static void notifyTitleClear(final boolean success, final String title, final String message) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_USERINFOSHOW,
                new SendNotice$41(success, title, message));
    }
}
