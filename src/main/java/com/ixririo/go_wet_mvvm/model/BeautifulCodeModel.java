/*
 * Holds the state for fetching account number types, searching goods, creating a product from a
 * VipProduct and looking a product up, each through the HttpMethods singleton. Every request wraps
 * an HttpListener in an HttpObserver registered with one shared CompositeDisposable, and each
 * outcome goes to a MutableLiveData that the view reads through the getters. Results are sent with
 * postValue, so callbacks may run on any thread and observers still receive them on the main
 * thread. The requests do not depend on each other and can be issued in any order.
 */
package com.ixririo.go_wet_mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.AccountNumber;
import com.common.lib.bean.AccountNumberType;
import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.ProductTn;
import com.common.lib.bean.VipProduct;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.sk.baselib.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import me.goldze.mvvmhabit.base.BaseViewModel;

public class BeautifulCodeModel extends BaseViewModel {


    private MutableLiveData<List<AccountNumberType>> accountTypes;
    private MutableLiveData<List<AccountNumber>> accounts;
    private MutableLiveData<ProductTn> createdProduct;
    private MutableLiveData<Integer> searchResult;
    /**
     * Passed to every HttpObserver in this class and cleared in onCleared; clear() disposes what
     * it holds but, unlike dispose(), leaves the container usable.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    /**
     * All four LiveData are created here, so the getters never return null and views can observe
     * before any request has run.
     */
    public BeautifulCodeModel(@NonNull Application application) {
        super(application);
        accountTypes = new MutableLiveData<>();
        accounts = new MutableLiveData<>();
        createdProduct = new MutableLiveData<>();
        searchResult = new MutableLiveData<>();
    }

    public MutableLiveData<List<AccountNumber>> getAccounts() {
        return accounts;
    }

    /**
     * super.onCleared() runs the base class's cleanup before this class clears the shared request
     * container.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        requestDisposables.clear();
    }

    /**
     * The fetched list replaces accountTypes. A data error shows the server message as a short
     * toast, while a connection error is ignored, so accountTypes keeps its previous value, which
     * is null before the first success.
     */
    public void loadGoodProductList() {
        HttpMethods.Companion.getInstance().getGoodProductList(new HttpObserver<>(new HttpListener<ArrayList<AccountNumberType>>() {
            @Override
            public void onSuccess(ArrayList<AccountNumberType> response, String tn) {
                accountTypes.postValue(response);
            }

            @Override
            public void connectError(Throwable e) {
            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        }, requestDisposables));
    }

    /**
     * queryStr and limit are passed straight to the request. Each success replaces the whole
     * accounts list rather than appending, so a new search overwrites the previous hits.
     */
    public void searchGoods(String queryStr, int limit) {
        HttpMethods.Companion.getInstance().getGoodSearch(queryStr, limit, new HttpObserver<>(new HttpListener<ArrayList<AccountNumber>>() {

            @Override
            public void onSuccess(ArrayList<AccountNumber> response, String tn) {
                accounts.postValue(response);
            }

            @Override
            public void connectError(Throwable e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // throwing.
                ToastUtils.showShort(String.valueOf(e.getMessage()));
            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        }, requestDisposables));
    }

    public MutableLiveData<ProductTn> getCreatedProduct() {
        return createdProduct;
    }

    public MutableLiveData<Integer> getSearchResult() {
        return searchResult;
    }


    public MutableLiveData<List<AccountNumberType>> getAccountTypes() {
        return accountTypes;
    }


    /**
     * Sends the item's tag and number with the given type. The HttpObserver type arguments are
     * spelled out so the raw BasicResponse<ProductTn> is unwrapped to the ProductTn the listener
     * receives.
     */
    public void createProduct2(int type, VipProduct item) {
        HttpMethods.Companion.getInstance().createProduct(item.getProductTag(), item.getNumber(), type, new HttpObserver<BasicResponse<ProductTn>, ProductTn>(new HttpListener<ProductTn>() {
            @Override
            public void onSuccess(ProductTn response, String errorMsg) {
                createdProduct.postValue(response);
            }

            @Override
            public void connectError(Throwable e) {
                // A connection error only dismisses the progress dialog and posts nothing, so
                // createdProduct observers see no change in this case.
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                // Posting null lets observers treat a null ProductTn as a rejected request.
                createdProduct.postValue(null);
                ToastUtils.showShort(errorMsg);
            }
        }, requestDisposables));

    }

    /**
     * The String response is never read, and every success posts the constant 1. LiveData notifies
     * active observers on each postValue even when the value is unchanged, so repeated successes
     * each reach them. Several posts made before the main thread runs collapse into the last one.
     */
    public void searchProduct(String productTn) {
        HttpMethods.Companion.getInstance().seacheProduct(productTn, new HttpObserver<>(new HttpListener<String>() {
            @Override
            public void onSuccess(String response, String errorMsg) {
                searchResult.postValue(1);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        }, requestDisposables));
    }
}
