/*
 * Builds and shows the charge dialogs. Each public entry fills a DialogHolder with a message and
 * buttons and passes it to the private showChargeDialog, which shows a one- or two-button dialog.
 * The boolean showChargeDialog first tries the VIP-expiry notice, then maps the charge type to the
 * car-listen, song or album dialog. VIP-pay dialogs open payment through ShowVipPayDlgInterface
 * tagged with the song's source. Purchase dialogs offer login through ShowLoginDlgInterface to
 * users who are not logged in.
 */
package cn.zenrevik.mod.vipnew;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AppInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.mobilead.vipdialogconfig.VipDialogInfo;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.AuthType;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeType;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.ui.dialog.DialogHolder;
import cn.zenrevik.ui.dialog.DialogHolder.ShowLoginDlgInterface;
import cn.zenrevik.ui.dialog.DialogHolder.ShowVipPayDlgInterface;
import cn.zenrevik.ui.dialog.DialogUtils;

public class MusicChargeDialogUtils {

	/**
	 * Two buttons only when both okText and cancleText are non-empty, else one button with okText.
	 * A missing listener falls back to DialogHolder.DefaultOnClickListener; a null context or
	 * holder shows nothing.
	 */
	private static void showChargeDialog(Context context,
			DialogHolder dialogHolder) {
		if (dialogHolder != null && context != null) {
			DialogInterface.OnClickListener listener = dialogHolder.onClickListener;
			if (listener == null) {
				listener = DialogHolder.DefaultOnClickListener;
			}
			if (!TextUtils.isEmpty(dialogHolder.okText)
					&& !TextUtils.isEmpty(dialogHolder.cancleText)) { 
				DialogUtils.showSimpleWhiteDialog(context,
						"声海提示", dialogHolder.msg,
						dialogHolder.okText, dialogHolder.cancleText, listener);
			} else {
				DialogUtils.showSimpleWhiteDialog(context,
						"声海提示", dialogHolder.msg,
						dialogHolder.okText, listener);
			}
		}
	}
	
	/**
	 * Shows the car-listen dialog from a MessageManager runner; any exception thrown while showing
	 * is caught and dropped inside the runner.
	 */
	static void postCarListenDialog(final Music music, final Activity activity) {
		MessageManager.getInstance().postNow(new MessageManager.Runner() {
			
			@Override
			public void call() {
				try {
					showCarListenDialog(music, activity);
				} catch(Exception e) {
					/*do nothing*/
				}
			}
		});
	}

	public static void showListenChargeDialog(Music music, String diologType,
			MusicAuthResult authResult, MusicChargeData chargeData,
			Quality currentQuality) {
		MainActivity activity = MainActivity.getInstance();
		MusicChargeEntrance listenType = chargeData.getEntrance();
		// Nothing is shown when the activity is gone or finishing, or the entrance is null.
		if (activity != null && !activity.isFinishing() && listenType != null) {
			DialogHolder dialogHolder = new DialogHolder();
			switch (listenType) {
			case SINGLE_LISTEN:
			case SINGLE_INTERCUT:
				dialogHolder.msg = activity.getResources().getString(
						R.string.dialog_vip_open_listen_quality_tips);
				dialogHolder.okText = activity.getResources().getString(
						R.string.dialog_vip_open_ok);
				// Setting cancleText for logged-out users makes this a two-button dialog;
				// logged-in users get the single OK button.
				if (!UserInfoHelper.isLogin()) {
					dialogHolder.cancleText = "已开通,登录";
				}
				// A null song falls back to the song now playing, and an empty source to
				// SourceType.OTHER, so the pay handler gets a source id.
				if (music == null) {
					music = ModMgr.getPlayControl().getCurrentMusic();
				}
				String sourceId = null;
				if (music != null) {
					sourceId = music.source;
				}
				if (TextUtils.isEmpty(sourceId)) {
					sourceId = SourceType.OTHER.getName();
				}
				dialogHolder.onClickListener = new ShowVipPayDlgInterface(
						activity, sourceId, music);

				showChargeDialog(activity, dialogHolder);

				break;

			// The favorite and add-to-list entrances get a one-button notice with the default
			// listener.
			case SINGLE_FAVORITE_MUSIC:
				dialogHolder.msg = "版权方要求,喜欢本歌曲需要付费";
				dialogHolder.okText = "我知道了";
				showChargeDialog(activity, dialogHolder);
				break;

			case SINGLE_ADD_LIST:

				dialogHolder.msg = "版权方要求,添加本歌曲需要付费";
				dialogHolder.okText = "我知道了";
				showChargeDialog(activity, dialogHolder);
				break;

			default:
				break;

			}
		}
	}

	public static void showAlbumChargeDialog(String diologType,
			MusicAuthResult authResult, MusicChargeData chargeData) {
		MainActivity activity = MainActivity.getInstance();
		MusicChargeEntrance listenType = chargeData.getEntrance();
		if (activity != null && !activity.isFinishing() && listenType != null) {
			DialogHolder dialogHolder = new DialogHolder();
			switch (listenType) {
			case SINGLE_LISTEN:
			case SINGLE_INTERCUT:
				dialogHolder.msg = "该专辑需单独付费，请登录手机端声海购买";
				// Logged-in users see one confirm button; others see confirm as the cancel button
				// and a login button as OK.
				if(UserInfoHelper.isLogin()) {
					dialogHolder.okText = "确定";
				} else {
					dialogHolder.cancleText = "确定";
					dialogHolder.okText = "已购买，登录";
					dialogHolder.onClickListener = new ShowLoginDlgInterface(activity);
				}
				showChargeDialog(activity, dialogHolder);
				break;

			case SINGLE_FAVORITE_MUSIC:
				dialogHolder.msg = "版权方要求,喜欢本歌曲需要付费";
				dialogHolder.okText = "我知道了";
				showChargeDialog(activity, dialogHolder);
				break;

			case SINGLE_ADD_LIST:
				dialogHolder.msg = "版权方要求,添加本歌曲需要付费";
				dialogHolder.okText = "我知道了";
				showChargeDialog(activity, dialogHolder);
				break;

			default:
				break;
			}
		}
	}

	public  static void showAlbumPurchaseDialog(String path,
			String clickType, MusicAuthResult authResult,
			MusicChargeData chargeData) {
		MainActivity activity = MainActivity.getInstance();
		MusicChargeEntrance listenType = chargeData.getEntrance();
		// The entrance only needs to be non-null; every entrance gets the same album purchase
		// message.
		if (activity != null && !activity.isFinishing() && listenType != null) {
			DialogHolder dialogHolder = new DialogHolder();
			dialogHolder.msg = "该专辑需单独付费，请登录手机端声海购买";
			if(UserInfoHelper.isLogin()) {
				dialogHolder.okText = "确定";
			} else {
				dialogHolder.cancleText = "确定";
				dialogHolder.okText = "已购买，登录";
				dialogHolder.onClickListener = new ShowLoginDlgInterface(activity);
			}
			showChargeDialog(activity, dialogHolder);
		}
	}

	/**
	 * The dialog a charge result asks for before the song goes on: the expiry notice when due,
	 * else the VIP dialog for a VIP-type result without a valid VIP, the buy dialog for a song or
	 * album not bought. Returns true when a dialog stands in for the song; free and bought results
	 * show nothing.
	 */
	public static boolean showChargeDialog(boolean carPlay,
			MusicChargeData chargeData, MusicChargeType chargeType,
			AuthType authType, String diologType) {
		if (showVipExpiredDialog(carPlay, chargeData, chargeType, authType, diologType)) {
			return true;
		}
		// An empty music list yields null, which showCarListenDialog replaces with the current
		// song.
		Music music = chargeData.getMusics().isEmpty() ? null : chargeData.getMusics().get(0);
		switch (chargeType) {
		case VIP:
		case SONG_VIP:
		case ALBUM_VIP:
			// VIP-type charges show nothing for a VIP user, so false lets the song go on.
			if (MusicChargeUtils.isVipUser()) {
				return false;
			}
			showCarListenDialog(music, MainActivity.getInstance());
			return true;
		case SONG:
			showSongChargeDialog(music, diologType, null, chargeData, null);
			return true;
		case ALBUM:
			showAlbumPurchaseDialog(null, diologType, null, chargeData);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns true only after showing the expiry notice. VIP-type charges with a valid VIP skip
	 * the check. Otherwise a positive stored expiry time is compared with AppInfo.installTime, or
	 * with the current time when that is not positive. Example: expiry 1000, installTime 0 and
	 * current time 2000 count as expired. Only VIP, ALBUM_VIP and SONG_VIP types can show it, and
	 * only when the repay dialog config is absent or its canShow allows.
	 */
	public static boolean showVipExpiredDialog(boolean carPlay,
			MusicChargeData chargeData, MusicChargeType chargeType,
			AuthType authType, String diologType) {
		boolean ret = false;
		MainActivity activity = MainActivity.getInstance();
		if (activity != null) {
			if ((chargeType == MusicChargeType.VIP
					|| chargeType == MusicChargeType.ALBUM_VIP 
					|| chargeType == MusicChargeType.SONG_VIP)
					&& MusicChargeUtils.isVipValid()) {
    		} else {
    			// The default 0 means no expiry is stored, which skips the notice.
    			long expire = ConfMgr.getLongValue("", "key_is_expire_time", 0l);
    			long now = AppInfo.installTime;
    			if(now <= 0) {
    				now = System.currentTimeMillis();
    			}
    			if(expire > 0) {
    				boolean isExpire = now >= expire;
    				if((chargeType == MusicChargeType.VIP
    						|| chargeType == MusicChargeType.ALBUM_VIP
    						|| chargeType == MusicChargeType.SONG_VIP)
    						&& isExpire) {
    					VipDialogInfo dialogInfo = ModMgr.getVipConfig().getRePayDialogInfo();
    					if(dialogInfo == null || dialogInfo.canShow()) {
    						String msg = "您的音乐包已过期，请到手机版声海续费";
    						DialogHolder dialogHolder = new DialogHolder();
    						dialogHolder.msg = msg;
    						dialogHolder.okText = "我知道了";
    						showChargeDialog(activity, dialogHolder);
    						ret = true;
    					}
    				}
    			}
    		}
		}
		return ret;
	}

	/**
	 * Shows the same message for every non-null entrance, with the same login-based button layout
	 * as the album purchase dialog.
	 */
	public  static void showSongChargeDialog(Music music, String diologType,
			MusicAuthResult authResult, MusicChargeData chargeData, Quality currentQuality) {
		MainActivity activity = MainActivity.getInstance();
		MusicChargeEntrance type = chargeData.getEntrance();
		if (activity != null && !activity.isFinishing() && type != null) {
			DialogHolder dialogHolder = new DialogHolder();
			dialogHolder.msg = "该单曲需单独付费，请登录手机端声海购买";
			if(UserInfoHelper.isLogin()) {
				dialogHolder.okText = "确定";
			} else {
				dialogHolder.cancleText = "确定";
				dialogHolder.okText = "已购买，登录";
				dialogHolder.onClickListener = new ShowLoginDlgInterface(activity);
			}
			showChargeDialog(activity, dialogHolder);
		}
	}
	
	/**
	 * Builds the car-only listening dialog with the VIP-pay handler; the song and source fallbacks
	 * match showListenChargeDialog.
	 */
	static void showCarListenDialog(Music music, Activity activity) {
		if (activity != null) {
			DialogHolder dialogHolder = new DialogHolder();
			dialogHolder.msg = activity.getResources().getString(
					R.string.dialog_tips_listen_only_by_car);
			dialogHolder.okText = activity.getResources().getString(
					R.string.dialog_vip_open_ok);
			if (!UserInfoHelper.isLogin()) {
				dialogHolder.cancleText = "已开通,登录";
			}
			if (music == null) {
				music = ModMgr.getPlayControl().getCurrentMusic();
			}
			String sourceId = null;
			if (music != null) {
				sourceId = music.source;
			}
			if (TextUtils.isEmpty(sourceId)) {
				sourceId = SourceType.OTHER.getName();
			}
			dialogHolder.onClickListener = new ShowVipPayDlgInterface(
					activity, sourceId, music);

			showChargeDialog(activity, dialogHolder);
		}
	}
	
	/**
	 * Play charges reuse the listen dialog, so the entrance in chargeData decides which message
	 * appears.
	 */
	public static void showPlayChargeDialog(Music music, String diologType,
			MusicAuthResult authResult, MusicChargeData chargeData,
			Quality currentQuality) {
		/*走听歌付费弹窗*/
		showListenChargeDialog(music, diologType, authResult, chargeData, currentQuality);
	}
}
