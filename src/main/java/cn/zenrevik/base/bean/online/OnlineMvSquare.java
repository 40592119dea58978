/*
 * MV square section type; adds nothing beyond BaseOnlineSection's own members.
 */
package cn.zenrevik.base.bean.online;

public class OnlineMvSquare extends BaseOnlineSection {
}
