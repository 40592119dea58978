package cn.zenrevik.show.base.netrunner;

/**
 * Outcome of a mic-connection request as passed to the audio-live observers: code 1 is success,
 * any other code comes with a message.
 */
public class HttpResultData {
    public int code;
    public String message;
}
