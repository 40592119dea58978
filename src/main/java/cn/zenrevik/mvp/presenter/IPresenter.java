/*
 * Empty marker type that BasePresenter implements for every presenter here.
 */
package cn.zenrevik.mvp.presenter;

public interface IPresenter {
}
