/*
 * Callbacks an engine uses to report joining, leaving and token requests to its owner.
 */
package cn.zenrevik.show.mod.JoinSDK;

public interface IEngineEventHandler {
    /**
     * 登录房间成功
     */
    void onJoinChannelSuccess();
    /**
     * @param all 停止推流或退出房间是否成功
     */
    void onLeaveChannel(boolean all);
    /**
     *请求token
     */
    void onRequestToken(boolean re);
}
