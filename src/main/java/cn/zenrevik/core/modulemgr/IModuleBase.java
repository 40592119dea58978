package cn.zenrevik.core.modulemgr;

/**
 * A module created by ModMgr: init() runs once when its getter first creates it, release() when
 * ModMgr.release() shuts the modules down.
 */
public interface IModuleBase {
    void init();

    void release();
}
