package cn.zenrevik.mod.shield;

import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.HashMap;

public interface IShieldMgr extends IModuleBase {
	/**
	 * 网络获取shield服务，所有参数配置都异步获取
	 */
	public void refresh();

	/**
	 * 获取广告显示参数
	 * @param adName 广告名
	 * @param defaultDisplay 默认值，为0时代表隐藏，非0时代表显示
	 * @return 显示参数
	 */
	public int getSwitchValueOrDefault(String adName, int defaultDisplay);

    /**
     * 默认开启展示广告
     */
    public int getSwitchValue(String adName);

	/**
	 * Replaces the map that getSwitchValue looks values up in. Keys are the ad element names.
	 */
	public void setShieldMap(HashMap newMap);

	/**
	 * Drops the map, so getSwitchValue gives defaults until the next refresh.
	 */
	public void reset();
}
