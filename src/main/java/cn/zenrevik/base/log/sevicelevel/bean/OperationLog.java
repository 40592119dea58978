/*
 * Groups user operation logs and adds nothing to OnlineLog itself.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

public abstract class OperationLog extends OnlineLog {
}
