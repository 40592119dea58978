/*
 * Pan square section type; adds nothing beyond BaseOnlineSection's members.
 */
package cn.zenrevik.base.bean.online;

public class OnlinePanSquare extends BaseOnlineSection {
}
