/*
 * Cannot be created from outside, because the constructor is private; the static instance field
 * starts null.
 */
package cn.zenrevik.show;

public class KuwoLive {
	private static KuwoLive instance = null;
	private KuwoLive(){}

}
