/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package cn.zenrevik.show.ui.view.swipeback.app;

public interface SwipeBackFragmentBase {
}
