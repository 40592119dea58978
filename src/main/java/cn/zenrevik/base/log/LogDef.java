/*
 * Holds the LogType enum that names the kinds of service-level logs.
 */
package cn.zenrevik.base.log;

/**
 * 服务级日志的类型定义。
 */
public final class LogDef {

    private LogDef() {
    }

    public enum LogType {
        PLAY, PLAY_MUSIC, REGISTER
    }
}
