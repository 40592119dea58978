/*
 * Holds the attached view only weakly: getView returns null after clear, after garbage collection
 * or before attachView, so subclasses null-check it before each view update.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.mvp.iview.IView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter implements IPresenter {
    // Held weakly so the presenter does not keep the view alive
    protected Reference viewRef;

    public void clear() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void attachView(IView iView) {
        viewRef = new WeakReference(iView);
    }

    public IView getView() {
        return viewRef != null ? (IView) viewRef.get() : null;
    }
}
