/*
 * Lets different content items expose a single display name.
 */
package cn.zenrevik.base.bean;

public interface IContent {
	String getName();
}
