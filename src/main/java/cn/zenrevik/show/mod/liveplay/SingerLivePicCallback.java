/*
 * Handles a singer live-picture response: a failure shows its message as a toast, a non-null
 * result sends its pic to the room module's notifyRoomNotice with flag true, and a null result is
 * dropped. The generic success callback casts to SingerLivePicResult and forwards to the typed
 * overload.
 */
package cn.zenrevik.show.mod.liveplay;

import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.show.base.bean.SingerLivePicResult;
import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;

class SingerLivePicCallback extends NetRequestRunner {

    protected SingerLivePicCallback() {
        super(null, null, null);
    }

    @Override
    public void onRequestFailed(String errorMessage, Throwable throwable) {
        ToastUtil.show(errorMessage);
    }

    public void onRequestSuccess(SingerLivePicResult result) {
        if (result != null) {
            cn.zenrevik.show.mod.room.SendNotice.notifyRoomNotice(true, result.pic);
        }
    }

    @Override
    public void onRequestSuccess(NetRequestBaseResult result) {
        onRequestSuccess((SingerLivePicResult) result);
    }
}
