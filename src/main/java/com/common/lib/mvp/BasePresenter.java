package com.common.lib.mvp;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Holds the screen a presenter reports to and the requests it has running; onDestroy cancels
 * those requests.
 */
public class BasePresenter<V extends IView> implements IPresenter {
    private final V rootView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(V rootView) {
        this.rootView = rootView;
    }

    public V getRootView() {
        return rootView;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
    }
}
