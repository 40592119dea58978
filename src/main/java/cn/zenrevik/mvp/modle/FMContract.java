package cn.zenrevik.mvp.modle;

import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;

import java.util.List;

/**
 * Types shared by the FM presenters and their model.
 */
public interface FMContract {

    /**
     * Answers to a list load. state in onFail: 2 network unavailable, 3 no data, 4 request failed,
     * 5 Wi-Fi only.
     */
    interface Callback {
        void onLoading(OnlineType type);

        void onSuccess(OnlineType type, List datas);

        void onFail(OnlineType type, int state, String msg);
    }

    /**
     * Answers to a collect operation. operateType: 1 collect, 3 check state, 4 cancel collect.
     */
    interface OperateCallBack {
        void onSuccess(int operateType, boolean success, String msgInfo);

        void onFail(int operateType, int state, String msg);
    }

    interface IFmModle {
        void loadData(OnlineExtra extra, Callback callback);

        void collect(String fmId, OperateCallBack callBack);

        void cancelCollect(String fmId, OperateCallBack callBack);

        void checkCollect(String fmId, OperateCallBack callBack);
    }
}
