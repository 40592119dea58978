package cn.zenrevik.base.http;

import java.io.UnsupportedEncodingException;

/**
 * 一次 HTTP 请求的结果
 */
public class HttpResult {
    // HTTP 状态码，没有连上时为 -1
    public int code = -1;
    // 响应体（download 时为空，数据已写入文件）
    public byte[] data;
    public String url;
    public String contentType;
    public long totalSize = -1;
    // 失败原因
    public String errorDescription;
    public long startTime;
    public long endTime;

    /**
     * True for a 2xx status.
     */
    public boolean isOk() {
        return code >= 200 && code < 300;
    }

    /**
     * The body decoded as UTF-8, or null when there is none.
     */
    public String dataToString() {
        return dataToString("UTF-8");
    }

    public String dataToString(String charset) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
