package cn.zenrevik.show.base.netrunner;

/**
 * HTTP method of a NetRequestRunner.
 */
public enum NetRequestType {
    GET
}
