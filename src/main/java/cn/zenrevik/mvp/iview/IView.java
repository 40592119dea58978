package cn.zenrevik.mvp.iview;

/**
 * Marker type for the views that presenters attach to.
 */
public interface IView {
}
