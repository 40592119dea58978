/*
 * Declares module operations to request a user's page info and photo list, and to handle a
 * selected photo id.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.modulemgr.IModuleBase;

public interface IXCUserInfoMgr extends IModuleBase {
    public void requestUserPageInfo(String userId);
    public void requestPhotoList(String userId);
    public void handleSelectedPhoto(String pid);
}
