/*
 * Marker interface that puts the speech-to-text manager under the module system's IModuleBase
 * contract and adds no methods of its own.
 */
package cn.zenrevik.show.mod.voice2text;

import cn.zenrevik.core.modulemgr.IModuleBase;

public interface IVoice2TextMgr extends IModuleBase {

}
