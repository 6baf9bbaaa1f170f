package com.common.lib.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.common.lib.bean.BasicResponse;
import com.common.lib.mvp.IView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

/**
 * Hands a {@link BasicResponse} on to an {@link HttpListener}: code 1 goes to onSuccess, any other
 * code to dataError, and a failed request to connectError. The subscription joins the given
 * CompositeDisposable, so disposing that cancels the request.
 */
public class HttpObserver<T extends BasicResponse<Data>, Data> implements Observer<T> {
    private final HttpListener<Data> listener;
    private final CompositeDisposable compositeDisposable;
    private ProgressDialog progressDialog;

    public HttpObserver(HttpListener<Data> listener, CompositeDisposable compositeDisposable) {
        this.listener = listener;
        this.compositeDisposable = compositeDisposable;
    }

    public HttpObserver(IView view, HttpListener<Data> listener, CompositeDisposable compositeDisposable) {
        this(listener, compositeDisposable);
    }

    /**
     * With showProgress set and an activity as context, a progress dialog shows until the answer.
     */
    public HttpObserver(boolean showProgress, Context context, HttpListener<Data> listener, CompositeDisposable compositeDisposable) {
        this(listener, compositeDisposable);
        if (showProgress && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (compositeDisposable != null) {
            compositeDisposable.add(d);
            if (progressDialog != null) {
                compositeDisposable.add(Disposable.fromAction((Action) this::dismissProgress));
            }
        }
    }

    @Override
    public void onNext(T response) {
        if (response.isSuccess()) {
            listener.onSuccess(response.getData(), response.getMsg());
        } else {
            listener.dataError(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        listener.connectError(e);
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
