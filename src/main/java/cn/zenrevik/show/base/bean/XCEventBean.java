/*
 * Declares two empty nested interfaces and nothing else.
 */
package cn.zenrevik.show.base.bean;

public class XCEventBean {

	public static interface EventStatusEnum {
	}

	public static interface EventOperaStatusEnum {
	}
}
