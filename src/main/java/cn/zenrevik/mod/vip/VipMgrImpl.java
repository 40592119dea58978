/*
 * Tracks a user's VIP download allowance and reconciles it with a remote sync service. Finished
 * downloads arrive through the download observer registered in the constructor. Each one raises
 * the local download counter in the user manager's VipInfo. Once the counters sum to ten, an hour
 * passes since the last check, or the remain count reaches zero, syncBalance runs on a network
 * thread. syncBalance builds an encrypted counter URL and does a blocking GET; handleSyncResult
 * then parses the key=value reply, decrypts its fields into VipInfo and clears the syncing flag.
 * getQualityState and isVipAvailable only read the stored VipInfo.
 */
package cn.zenrevik.mod.vip;

import android.text.TextUtils;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.crypt.SecurityCoder;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageProxy;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDownloadMgrObserver;
import cn.zenrevik.core.observers.ext.VipObserver;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.userinfo.IUserInfoMgr;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VipMgrImpl implements IDownloadMgrObserver, IVipMgr {

	// 是否有同步正在进行
    private boolean syncing = false;

    /**
     * Registration here is undone only by release, so the instance keeps receiving download events
     * until release is called.
     */
    public VipMgrImpl() {
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_DOWNLOAD, this);
    }

    /**
     * Splits the reply on CRLF and each line at its first '='; lines without '=' are skipped and a
     * repeated key keeps its last value. For example "a=1\r\nb=x=y" gives {a="1", b="x=y"}. Empty
     * or null input yields the shared immutable empty map, so callers must not put into the
     * result.
     */
    private Map parseResultMap(String result) {
        Map resultMap;
        if (TextUtils.isEmpty(result)) {
            resultMap = Collections.EMPTY_MAP;
        } else {
            String[] resultLines = result.split("\r\n");
            resultMap = new HashMap();
            if (resultLines != null) {
                String[] resultLineStrings = resultLines;
                int i = 0;
                int length = resultLines.length;

                while (i < length) {
                    String resultLine = resultLineStrings[i];
                    int index = resultLine.indexOf("=");
                    if (index > -1) {
                        String key = resultLine.substring(0, index);
                        String value = resultLine.substring(index + 1, resultLine.length());
                        resultMap.put(key, value);
                    }

                    ++i;
                }
            }
        }

        return resultMap;
    }

    /**
     * Returns true only when the reply is OK, parses, and its "result" field matches the expected
     * value; every path with a non-null userInfoMgr clears syncing before returning.
     */
    private boolean handleSyncResult(HttpResult result, int preDLCount, int preDL128kCount, int preDLHCount, IUserInfoMgr userInfoMgr) {
        boolean bSyncSucc = false;
        if (userInfoMgr == null) {
            LogMgr.error("VipMgrImpl", "userInfoMgr is null|handleSyncResult");
        } else {
            if (result != null && result.isOk() && result.dataToString() != null) {
                Map resultMap = this.parseResultMap(result.dataToString());
                if (resultMap == null || resultMap.get("result") == null) {
                    LogMgr.error("VipMgrImpl", "同步发生错误，gen resultMap fail");
                    bSyncSucc = false;
                    this.syncing = false;
                    return bSyncSucc;
                }

                String re = (String)resultMap.get("result");
                if (re.equals("")) {
					String info = (String) resultMap.get("vip_info");
					String vipType = (String) resultMap.get("vip_type");
					String vipExpire = (String) resultMap.get("vip_expire");
					String avaliDate = (String) resultMap.get("next_avail_date");
					String dcinfo = (String) resultMap.get("dcinfo");
					
					VipInfo vipInfo = userInfoMgr.getVipInfo();
					// Downloads counted locally while the request was in flight are kept, and the
					// ones the server has now seen are removed. Example: 7 when the sync started
					// and 9 now leaves 2.
					int count = vipInfo.getDownloadCount() - preDLCount;
					int count128k = vipInfo.getDownload128kCount() - preDL128kCount;
					int countH = vipInfo.getDownloadHCount() - preDLHCount;
					vipInfo.setDownloadCount(count);
					vipInfo.setDownload128kCount(count128k);
					vipInfo.setDownloadHCount(countH);
					if (!TextUtils.isEmpty(info)) {
						info = SecurityCoder.decrypt(info, "");
						// Keeps only the text before the first space of the decrypted value and
						// parses it as the VIP level; an unparsable value becomes 0 through
						// parseIntSafe.
						int index = info.indexOf(" ");
						info = info.substring(0, index);
						vipInfo.setVipLevel(parseIntSafe(info));
					}
					if (!TextUtils.isEmpty(vipType)) {
						vipType = SecurityCoder.decrypt(vipType, "");
						vipInfo.setVipType(parseIntSafe(vipType));
					}
					if (!TextUtils.isEmpty(vipExpire)) {
						vipExpire = SecurityCoder.decrypt(vipExpire, "");
						vipInfo.setVipExpire(parseIntSafe(vipExpire));
					}
					if (!TextUtils.isEmpty(avaliDate)) {
						avaliDate = SecurityCoder.decrypt(avaliDate, "");
						vipInfo.setNextAvailDate(avaliDate);
					}
					if (!TextUtils.isEmpty(dcinfo)) {
						dcinfo = SecurityCoder.decrypt(dcinfo, "");
						// Only the first three ';'-separated segments are used; each has its first
						// four characters dropped before parsing, and fewer than three segments
						// leaves the remain counts untouched.
						String[] dcInfos = dcinfo.split(";");
						if (dcInfos.length >= 3) {// 增长任然使用旧数据
							int serverHCount = parseIntSafe(dcInfos[0].substring(4, dcInfos[0].length()));
							int server128KCount = parseIntSafe(dcInfos[1].substring(4, dcInfos[1].length()));
							int serverAACCount = parseIntSafe(dcInfos[2].substring(4, dcInfos[2].length()));
							// Remain counts are the server figures minus downloads made during the
							// sync. Example: a server value of 20 with 2 new local downloads
							// stores 18.
							vipInfo.setRemainCount(serverHCount - count);
							vipInfo.setRemain128kCount(server128KCount - count128k);
							vipInfo.setRemainAacCount(serverAACCount - countH);
						}
					}
					// Stored in seconds, matching the currentTime comparison in
					// IDownloadObserver_OnStateChanged.
					vipInfo.setLastCheckTime(System.currentTimeMillis() / 1000);
                    userInfoMgr.setVipInfo(vipInfo);
                    bSyncSucc = true;
                } else {
                    LogMgr.error("VipMgrImpl", "同步发生错误，result fail");
                    bSyncSucc = false;
                }
            } else {
                LogMgr.error("VipMgrImpl", "同步发生错误");
                bSyncSucc = false;
            }

            this.syncing = false;
        }

        return bSyncSucc;
    }

    /**
     * Returns 0 instead of throwing for null or non-numeric text, so a bad field silently becomes
     * zero.
     */
    private int parseIntSafe(String text) {
        int value = 0;

        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
            LogMgr.logException("VipMgrImpl", e);
        }

        return value;
    }

    /**
     * Returns null unless the user and VIP info exist, the uid is non-zero and a session id is
     * present; the three local download counters are encrypted into a single request parameter.
     */
    private String buildSyncUrl(IUserInfoMgr userInfoMgr) {
        String syncUrl = null;
        if (userInfoMgr == null) {
            LogMgr.error("VipMgrImpl", "userInfoMgr is null|buildSyncUrl");
        } else {
            UserInfo ui = userInfoMgr.getUserInfo();
            VipInfo vi = userInfoMgr.getVipInfo();
            if (ui != null && vi != null) {
                if (ui.getUid() != 0 && ui.getSessionId() != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("").append(vi.getDownloadCount()).append("").append(vi.getDownload128kCount());
                    sb.append(";mkv-");
					sb.append(vi.getDownloadHCount());
					String info = SecurityCoder.encrypt(sb.toString(), "");
					sb.delete(0, sb.length());
					sb.append("http://sync-service.example/u.dc?type=updatedc");
					sb.append("&uid=").append(ui.getUid()).append("").append(ui.getSessionId());
					sb.append("").append(info).append("&req_enc=utf8&res_enc=utf8");
					syncUrl = sb.toString();

				}
			}
		}

		return syncUrl;
	}

    @Override
    public void init() {
    }

    @Override
    public void release() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_DOWNLOAD, this);
    }

    /**
     * Runs the HTTP request on the caller's thread (30000 ms timeout), so it should be called off
     * the UI thread, as IDownloadObserver_OnStateChanged does.
     */
    public boolean syncBalance(IUserInfoMgr userInfoMgr) {
        boolean bSyncResult = true;
        if (userInfoMgr == null) {
            LogMgr.info("VipMgrImpl", "userInfoMgr is null|syncBalance");
            bSyncResult = false;
        } else {
            if (this.syncing) {
            	LogMgr.info("VipMgrImpl" , "sync fail cuz last sync not finish");
                bSyncResult = false;
            } else {
                this.syncing = true;
                VipInfo vipInfo = userInfoMgr.getVipInfo();
                String syncUrl = this.buildSyncUrl(userInfoMgr);
                if (syncUrl != null && syncUrl.startsWith("http")) {
					// Snapshot of the counters sent in the URL, so handleSyncResult can subtract
					// exactly what the server has been told about.
					int preCount = vipInfo.getDownloadCount();// 同步前的下载数
					int preCount128 = vipInfo.getDownload128kCount();
					int preCountH = vipInfo.getDownloadHCount();
					HttpSession session = new HttpSession(30000L);
					HttpResult result = session.get(syncUrl);
					bSyncResult = this.handleSyncResult(result, preCount, preCount128, preCountH, userInfoMgr);
					// vipInfo is the object read before the request; the logged values match the
					// sync only if getVipInfo returns the same instance that handleSyncResult
					// updated.
					LogMgr.info("VipMgrImpl", "after sync:" + vipInfo.getVipLevel() + "," + vipInfo.getVipType() + "," + vipInfo.getRemainCount() + "," + vipInfo.getRemain128kCount() + "," + vipInfo.getRemainAacCount() + "," + vipInfo.getNextAvailDate() + "," + vipInfo.getLastCheckTime());

					if (bSyncResult) {
						// On success every OBSERVER_VIP observer is told through
						// IVipObserver_OnVipPassed.
						MessageManager.getInstance().send(MessageID.OBSERVER_VIP, new MessageProxy() {
							public void call(Object obj) {
								((VipObserver) obj).IVipObserver_OnVipPassed();
							}
						});
					}
				} else {
					LogMgr.error("VipMgrImpl", "SyncUrl is not correct,url:" + syncUrl);
					bSyncResult = false;
					// The flag must be cleared here, because handleSyncResult is not reached on
					// this path and later syncs would otherwise be refused.
					this.syncing = false;
				}
			}
		}

		return bSyncResult;
    }

    @Override
    public void IDownloadObserver_OnProgressChanged(DownloadTask dt) {
    }

    /**
     * Only finished tasks count, and only when the "vip_on" config flag is set and a user is
     * logged in.
     */
    @Override
    public void IDownloadObserver_OnStateChanged(DownloadTask dt) {
        if (dt != null && dt.state == DownloadState.Finished) {
            final IUserInfoMgr userInfoMgr = ModMgr.getUserInfoMgr();
            if (userInfoMgr != null && ConfMgr.getBooleanValue("vip", "vip_on", false)) {
                // Serializes the read-modify-write of the counters when several downloads finish
                // at once.
                synchronized(this) {
                    VipInfo vipInfo = userInfoMgr.getVipInfo();
                    if (vipInfo == null || userInfoMgr.getLoginMode() == UserInfo.MODE_NONE) {
                        return;
                    }

                    int downloadCount = vipInfo.getDownloadCount();
                    int download128kCount = vipInfo.getDownload128kCount();
                    int downloadAacCount = vipInfo.getDownloadAacCount();
                    int downloadHCount = vipInfo.getDownloadHCount();
                    int remainCount = vipInfo.getRemainCount();
                    ++downloadCount;
                    // The remain count never goes below zero. remainCountChanged is true whenever
                    // the result is 0, including when it was already 0, so every later finished
                    // download also asks for a sync.
                    remainCount = remainCount > 0 ? remainCount - 1 : remainCount;
                    boolean remainCountChanged = remainCount == 0;
                    vipInfo.setDownloadCount(downloadCount);
                    vipInfo.setRemainCount(remainCount);
                    userInfoMgr.setVipInfo(vipInfo);
                    long lastCheckTime = vipInfo.getLastCheckTime();
                    long currentTime = System.currentTimeMillis() / 1000;
                    // Adds all four counters, AAC included, although handleSyncResult only rebases
                    // the plain, 128k and H counters.
                    int changeCount = downloadCount + download128kCount + downloadAacCount + downloadHCount;
                    // Example: counters 6+2+1+1 = 10 trigger a sync, as does a gap of 3600 seconds
                    // or more since the last successful sync.
                    if (changeCount >= 10 || currentTime - lastCheckTime >= 3600 || remainCountChanged) {
                    	KwThreadPool.runThread(JobType.NET ,new Runnable(){
                            public void run() {
                                VipMgrImpl.this.syncBalance(userInfoMgr);
                            }
                        });
                    }
                }
            }
        }

    }

    @Override
    public void IDownloadObserver_DownloadAdd(int step) {
    }

    @Override
    public void IDownloadObserver_OnListChanged(int dataCount) {
    }

    /**
     * Returns 1 when VIP handling is off or no user manager exists, and -1 when there is no VIP
     * info or no login; the other negative codes depend on vipType, vipExpire and remainCount.
     */
    @Override
    public int getQualityState(Quality qu) {
        int retVal = 1;
        IUserInfoMgr userInfoMgr = ModMgr.getUserInfoMgr();
        if (ConfMgr.getBooleanValue("vip", "vip_on", false) && userInfoMgr != null) {
            VipInfo vipInfo = userInfoMgr.getVipInfo();
            if (vipInfo == null || userInfoMgr.getLoginMode() == UserInfo.MODE_NONE) {
                return -1;
            }

            // For Q_LOSSLESS with vipType other than 2 the result is -5. Otherwise the checks run
            // in order: -2 when vipType is -1, or 0 with an expire value above 15000; then -3 for
            // any vipType of 0 or more with expire above 0; then -4 when remainCount is 0 or less;
            // else 1. Example: vipType 1 with expire 10 gives -3.
            if (qu != Quality.Q_LOSSLESS || vipInfo.getVipType() == 2) {
            	if (vipInfo.getVipType() == -1 || (vipInfo.getVipType() == 0 && vipInfo.getVipExpire() > 15000)) {// 非vip或者是过期的vip
            		retVal = -2;
            	} else if (vipInfo.getVipType() >= 0 && vipInfo.getVipExpire() > 0) {
            		retVal = -3;
            	} else if (vipInfo.getRemainCount() <= 0) {
            		retVal = -4;
            	}
            } else {
                retVal = -5;
            }
        }
        
        return retVal;
    }

	@Override
	public boolean isVipAvailable(boolean ignoreDownloadCount) {
		// 判断VIP是否可用
		VipInfo vi = ModMgr.getUserInfoMgr().getVipInfo();
		UserInfo ui = ModMgr.getUserInfoMgr().getUserInfo();
		// Needs a logged-in user, vipType above -1 and vipExpire below 15000.
		boolean flag = ui != null && ui.getType() != UserInfo.MODE_NONE
				&& vi != null && vi.getVipType() > -1 && vi.getVipExpire() < 15000;
		if (ignoreDownloadCount) {
			return flag;
		} else {
			// When download counts matter, a positive vipExpire also makes VIP unavailable.
			// Example: expire 5 returns true when ignoreDownloadCount is set and false when it is
			// not.
			boolean needChargeForDownload = flag && vi.getVipExpire() > 0;
			flag = flag && !needChargeForDownload;
			return flag;
		}
	}
}
