/*
 * Declares no methods, so implementing it only marks a class with this type.
 */
package cn.zenrevik.ui.fragment.quku;

public interface TabHidable {
}
