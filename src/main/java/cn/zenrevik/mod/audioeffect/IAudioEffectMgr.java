/*
 * Declares the audio effect module's operations: read and set the effect type, and pass car effect
 * parameters to the player.
 */
package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/**
 * 音效管理接口，可通过此类获取音效管理的所有接口
 */
public interface IAudioEffectMgr extends IModuleBase {
	
	/**
	 * 设置音效类型
	 */
	void setEffectType(int effectType);

	int getEffectType();
	
	public void setCarEffectParams(int type, CarEffxParams params);

}
