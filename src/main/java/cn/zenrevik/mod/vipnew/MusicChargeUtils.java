package cn.zenrevik.mod.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.userinfo.IUserInfoMgr;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.AuthType;
import cn.zenrevik.mod.vipnew.nologin.NoLoginPlayMgr;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.JumpUtils;

import java.util.List;

/**
 * The user's VIP state and the songs' auth results, as the server last gave them. Nothing here
 * grants a right the server did not.
 */
public class MusicChargeUtils {
    private static final String BIND_URL = "http://vip1.music.example/vip/v2/bind?platform=android";

    /**
     * Set by updateVipState: the logged-in user still has a temporary user whose purchases can be
     * bound to the account.
     */
    public static boolean needBindAccount = false;
    private static boolean playAllowed = false;

    public static void setPlayAllowed(boolean allowed) {
        playAllowed = allowed;
    }

    /**
     * 付费功能是否打开，由屏蔽配置 CarPayMusic 决定
     */
    public static boolean isChargeOpen() {
        return DeviceUtils.isShowPaySong();
    }

    private static boolean isLogin() {
        return ModMgr.getUserInfoMgr().getLoginMode() != UserInfo.MODE_NONE;
    }

    /**
     * The locally stored temporary user that stands in while nobody is logged in, or null.
     */
    public static UserInfo getLocalUserInfo() {
        return NoLoginPlayMgr.getInstance().getTempUserInfo();
    }

    public static UserInfo getTemporaryUserInfo() {
        return getLocalUserInfo();
    }

    /**
     * 登录用户有有效的VIP
     */
    public static boolean isVipUser() {
        return isLogin() && ModMgr.getUserInfoMgr().findActiveVipUser() != null;
    }

    public static boolean isVip() {
        return isVipUser();
    }

    /**
     * 车载VIP
     */
    public static boolean isCarVip() {
        return isLogin() && ModMgr.getUserInfoMgr().findCarplayVipUser() != null;
    }

    /**
     * The older VIP package (VipInfo) is valid.
     */
    public static boolean isVipValid() {
        return ModMgr.getVipMgr().isVipAvailable(true);
    }

    /**
     * VIP users get no ads.
     */
    public static boolean isAdFree() {
        return isVipUser();
    }

    /**
     * True when the server's result lets the song be played (or downloaded) now. A free song
     * needs no result; a song without a result is not authorized.
     */
    public static boolean isMusicAuthorized(Music music, AuthType authType) {
        if (music == null) {
            return false;
        }
        MusicAuthResult result;
        if (authType == AuthType.DOWNLOAD) {
            if (music.payFlag == 0 && music.canFreeDownload()) {
                return true;
            }
            result = music.authInfo.getDownloadAuthResult(DownloadProxy.Quality.Q_LOW);
        } else {
            if (music.payFlag == 0) {
                return true;
            }
            result = music.authInfo.getPlayAuthResult(QualityUtils.getPlayQuality());
        }
        if (result == null || result.chargeType == null) {
            return false;
        }
        switch (result.chargeType) {
            case FREE:
            case VIP_BUY:
            case SONG_BUY:
            case ALBUM_BUY:
                return true;
            case VIP:
            case SONG_VIP:
            case ALBUM_VIP:
                return isVipUser();
            default:
                return false;
        }
    }

    /**
     * True when every song of the list is authorized; an empty or null list is.
     */
    public static boolean isListAuthorized(List<Music> list, AuthType authType) {
        if (list == null) {
            return true;
        }
        for (Music music : list) {
            if (!isMusicAuthorized(music, authType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes the logged-in user's VIP data from the server and works out needBindAccount.
     *
     * @param force refresh even while offline-logged-in
     */
    public static void updateVipState(boolean force) {
        IUserInfoMgr userInfoMgr = ModMgr.getUserInfoMgr();
        if (!isLogin()) {
            needBindAccount = false;
            return;
        }
        if (force || userInfoMgr.getLoginStatus() == UserInfo.STATUS_LOGIN) {
            userInfoMgr.refreshUserInfo();
        }
        UserInfo temporary = getLocalUserInfo();
        needBindAccount = temporary != null && temporary.getUid() != userInfoMgr.getUid();
    }

    /**
     * After a payment: reloads the consumption records and the VIP state.
     */
    public static void updateChargeState(boolean force) {
        ConsumptionQueryUtil.getInstance().refresh();
        updateVipState(force);
    }

    /**
     * Opens the page that binds the temporary user's purchases to the logged-in account.
     */
    public static void showBindPage() {
        IUserInfoMgr userInfoMgr = ModMgr.getUserInfoMgr();
        UserInfo temporary = getLocalUserInfo();
        StringBuilder url = new StringBuilder(BIND_URL);
        url.append("&uid=").append(userInfoMgr.getUid())
                .append("&sid=").append(userInfoMgr.getSessionId());
        if (temporary != null) {
            url.append("&temporary_uid=").append(temporary.getUid())
                    .append("&temporary_sid=").append(temporary.getSessionId());
        }
        JumpUtils.JumpToWebViewPayFragmentBase(url.toString(), null, false, null, null, null);
    }
}
