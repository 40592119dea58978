package cn.zenrevik.mod.radio;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * Radio stations: fetches a station's songs and plays them as a radio list.
 */
public interface IRadioMgr extends IModuleBase {
    /**
     * @param cid    station id
     * @param name   station name, shown as the list's name
     * @param source where the play started, stored on each song for the play logs
     */
    void playRadio(int cid, String name, String source);
}
