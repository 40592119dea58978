/*
 * Pan tag square section type; adds nothing beyond BaseOnlineSection's members.
 */
package cn.zenrevik.base.bean.online;

public class OnlinePanTagSquare extends BaseOnlineSection {
}
