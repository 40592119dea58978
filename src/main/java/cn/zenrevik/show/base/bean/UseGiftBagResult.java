/*
 * Request result whose parseBody ignores the response body entirely.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;

public class UseGiftBagResult extends NetRequestBaseResult {

	@Override
	protected void parseBody(Object json) {
	}
}
