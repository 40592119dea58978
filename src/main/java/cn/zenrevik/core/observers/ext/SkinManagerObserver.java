package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.ISkinManagerObserver;

/**
 * Empty ISkinManagerObserver: subclasses override only the skin events they need.
 */
public class SkinManagerObserver implements ISkinManagerObserver {
    @Override
    public void ISkinManagerOb_ChangeSkin() {
    }

    @Override
    public void ISkinManagerOb_AddSkin() {
    }

    @Override
    public void ISkinManagerOb_DeleteSkin() {
    }
}
