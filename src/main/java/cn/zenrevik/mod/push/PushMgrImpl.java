/*
 * Implements the push module with empty init and release bodies, so its lifecycle calls do
 * nothing.
 */
package cn.zenrevik.mod.push;

public class PushMgrImpl implements IPushMgr {

	@Override
	public void init() {
	}

	@Override
	public void release() {
	}

}
