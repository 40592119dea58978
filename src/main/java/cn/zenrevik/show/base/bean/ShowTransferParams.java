/*
 * Serializable wrapper holding one nested params object whose only content is a string value; both
 * types expose getters only.
 */
package cn.zenrevik.show.base.bean;

import java.io.Serializable;

/**
 * 直播点击前跳转的参数
 */

public class ShowTransferParams implements Serializable{
    private ShowParmas params;

    public ShowParmas getParams() {
        return params;
    }

    public static class ShowParmas implements Serializable{
        private String value;

        public String getValue() {
            return value;
        }
    }
}
