/*
 * Module contract for VIP checks: a status code per audio quality, and whether VIP use is
 * currently allowed.
 */
package cn.zenrevik.mod.vip;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.service.DownloadProxy.Quality;

public interface IVipMgr extends IModuleBase{

	/**
	 * 获取该音质的状态
	 */
	public int getQualityState(Quality qu);

    public boolean isVipAvailable(boolean ignoreDownloadCount);
}
