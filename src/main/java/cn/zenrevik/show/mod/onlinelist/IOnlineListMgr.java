/*
 * Declares no methods of its own beyond those inherited from IModuleBase.
 */
package cn.zenrevik.show.mod.onlinelist;

import cn.zenrevik.core.modulemgr.IModuleBase;

public interface IOnlineListMgr extends IModuleBase {
	
}
