package cn.zenrevik.show.mod.JoinSDK;

/**
 * Engine contract used to join a room and publish. The int methods return 0 for success and -1 for
 * failure in ZegoEngine.
 */
public interface IEngine {

    int setOption(int option);

    /**
     *刷token
     *@param token 登录token
     */
    int renewToken(String token);

    /**
     * 登录房间并推流
     * @param token 登录token
     */
    int joinChannel(String token, String channelName, String info, int uid, boolean doPublish);

    void release();

    int leaveChannel();

    void reset();

    void pause();

    /**
     * 对应 pause 方法
     */
    void resume();

    /**
     * 返回当前引擎类型
     */
    String getEngineType();
}
