/*
 * Declares no methods of its own and only types the push module as an IModuleBase.
 */
package cn.zenrevik.mod.push;

import cn.zenrevik.core.modulemgr.IModuleBase;

public interface IPushMgr extends IModuleBase {

}
