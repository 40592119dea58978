package cn.zenrevik.mod.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;

import java.util.List;

/**
 * Hears how a MusicChargeTask ends; every call comes on the main thread.
 */
public interface MusicChargeTaskListener {
    void onMusicChargeStart(MusicChargeData musicChargeData, MusicChargeTask musicChargeTask);

    /**
     * @param retryCount the retry count the task was started with
     */
    void onMusicChargeFail(MusicChargeData musicChargeData, int retryCount);

    void onMusicChargeCancel();

    /**
     * @param list the songs whose auth results were stored
     */
    void onMusicChargeSuccess(MusicChargeData musicChargeData, List<Music> list, int retryCount);
}
