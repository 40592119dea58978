package cn.zenrevik.show.base.netrunner;

/**
 * Result for requests whose reply carries only status and statusdesc.
 */
public class NetRequestDefaultResult extends NetRequestBaseResult {

    @Override
    protected void parseBody(Object body) {
    }
}
