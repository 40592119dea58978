/*
 * Background job that loads the ad switch XML, applying any cached copy first and then downloading
 * when needed. A download runs when there is no cache, or when the cache is expired while
 * NetworkStateUtil reports a network and isOnlyWifiConnect is false. A usable response is applied
 * and stored back under SHIELD_CACHE. Each parsed map is handed to the shield manager through
 * MessageManager.
 */
package cn.zenrevik.mod.shield;

import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.AdUrlManagerUtils;

public class ShieldDownloadRunner extends MessageManager.Runner {

	/**
	 * Set by loadCache, so loadCache must run before the download check in call.
	 */
	private boolean usingCache = false;

	@Override
	public void call() {
		// The two forms of the shield URL serve as the download address and as the cache key. If
		// either is empty, the job ends.
		String url = AdUrlManagerUtils.getShieldUrl(true);
		String cacheKey = AdUrlManagerUtils.getShieldUrl(false);
		if (TextUtils.isEmpty(url)
				|| TextUtils.isEmpty(cacheKey)) {
			return;
		}
		LogMgr.info("ShieldInfo", "ShieldInfo xml Url:" + url);
		byte[] cacheData = loadCache(cacheKey);
		boolean hasCache = cacheData != null;
		if (hasCache) {
			handleXml(cacheData);
		}

		// Example: fresh cached data is applied and no download runs. With no cache, a download
		// always runs, whatever the network state.
		if (!hasCache || usingCache) {
			HttpSession httpConn = new HttpSession(10000L);
			cacheData = httpConn.getData(url);
			// A response shorter than 2 bytes is dropped and not cached. A null response goes to
			// handleXml, where parsing null gives no handler, so nothing changes.
			if (cacheData != null && cacheData.length < 2 ) {
				cacheData = null;
			}else {
				handleXml(cacheData);
			}
			if (cacheData!=null) {
				CacheMgr.getInstance().cache("SHIELD_CACHE",60*60, 2, cacheKey, cacheData);
			}
		}

	}
	
	private void handleXml(byte[] xml) {
		final ShieldParamHandler handler = ShieldDownloadParser.parse(xml);
		if (handler != null && handler.showAdMap != null) {
			// The map is passed on through MessageManager.post instead of being set from this
			// network worker.
			MessageManager.getInstance().post(new MessageManager.Runner() {
				
				@Override
				public void call() {
					ModMgr.getShieldMgr().setShieldMap(handler.showAdMap);
				}
			});
		}
	}

	private byte[] loadCache(String cacheKey) {
		if (!TextUtils.isEmpty(cacheKey)) {
			// True means the cached entry has expired.
			boolean isRenewed=CacheMgr.getInstance().isExpired("SHIELD_CACHE", cacheKey);
			boolean needWifi = !NetworkStateUtil.isAvaliable() || NetworkStateUtil.isOnlyWifiConnect();
			usingCache = isRenewed && !needWifi;
			return CacheMgr.getInstance().read("SHIELD_CACHE", cacheKey);
		} else {
			return null;
		}
	}
}
