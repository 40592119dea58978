/*
 * Holds the ad switch map and answers lookups against it, returning the default when there is no
 * map or no entry. init and refresh start a ShieldDownloadRunner on the network pool only while no
 * map is held. That runner later installs a map through setShieldMap, and reset or release clear
 * it so the next refresh downloads again.
 */
package cn.zenrevik.mod.shield;

import cn.zenrevik.base.util.KwThreadPool;

import java.util.HashMap;

public class ShieldMgrImpl implements IShieldMgr {

	/**
	 * Keys are element local names and values are Integer, as filled by ShieldParamHandler.
	 */
	private HashMap shieldMap; // 广告展示参数,为0时代表不显示该广告，1为显示

	public ShieldMgrImpl() {

	}

	@Override
	public int getSwitchValue(String adName) {
		// Defaults to 1, so an ad shows unless the map has an entry for it.
		return getSwitchValueOrDefault(adName, 1);
	}

	@Override
	public int getSwitchValueOrDefault(String adName, int defaultDisplay) {
		int showAd = defaultDisplay;
		if (shieldMap != null) {
			Integer showAdInt = (Integer) shieldMap.get(adName);
			if (showAdInt != null) {
				showAd = showAdInt.intValue();
			}
		}
		return showAd;
	}

	@Override
	public void reset() {
		shieldMap = null;
	}

	@Override
	public void setShieldMap(HashMap newMap) {
		// A null map is ignored, so a failed download never clears the current switches.
		if (newMap != null) {
			shieldMap = newMap;
		}
	}

	@Override
	public void init() {
		// The first download starts as soon as the module is created.
		refresh();
	}

	@Override
	public void release() {
		shieldMap = null;
	}

	@Override
	public void refresh() {
		// Once a map is set, refresh does nothing until reset or release.
		if (shieldMap == null) {
			KwThreadPool.runThread(KwThreadPool.JobType.NET, new ShieldDownloadRunner());
		}
	}
}
