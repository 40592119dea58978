/*
 * Root type whose subclasses each render themselves as one log string.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public abstract class KwBaseLog {
	public abstract String buildLog();
}
