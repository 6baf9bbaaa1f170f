/*
 * Loads a config object and the list of VIP products, creates a product from a chosen VipProduct
 * and looks a product up. Each call wraps an HttpListener in an HttpObserver with a new
 * CompositeDisposable and posts its outcome to a MutableLiveData that the view reads through the
 * getters. Data errors are shown as a short toast. Connection errors are silent, except that
 * createProduct3 dismisses the progress dialog.
 */
package com.ixririo.go_wet_mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.ProductTn;
import com.common.lib.bean.VipProduct;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.LanguageUtil;
import com.sk.baselib.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import me.goldze.mvvmhabit.base.BaseViewModel;

public class VipPrivilegeViewModel extends BaseViewModel {


    private MutableLiveData<ConfigBean> uniappConfig;
    private MutableLiveData<List<VipProduct>> vipProducts;

    private MutableLiveData<ProductTn> createdProduct;
    private MutableLiveData<Integer> searchResult;

    public VipPrivilegeViewModel(@NonNull Application application) {
        super(application);
        vipProducts = new MutableLiveData<>();
        uniappConfig = new MutableLiveData<>();
        createdProduct = new MutableLiveData<>();
        searchResult = new MutableLiveData<>();
    }

    /**
     * The read side of loadUniappConfig; it stays null until the first successful load.
     */
    public MutableLiveData<ConfigBean> getUniappConfig2() {
        return uniappConfig;
    }


    /**
     * Sends the fixed platform string "android" and the language LanguageUtil reports at call
     * time. A config loaded before the language changes is not refreshed until this method is
     * called again.
     */
    public void loadUniappConfig() {
        HttpMethods.Companion.getInstance().getUniappConfig("android", LanguageUtil.INSTANCE.getLanguage(), new HttpObserver<>(new HttpListener<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean response, String tn) {
                uniappConfig.postValue(response);

            }

            @Override
            public void connectError(Throwable e) {
            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        }, new CompositeDisposable()));
    }

    /**
     * The product list is posted whole. A connection failure leaves vipProducts as it was, which
     * is null before the first success.
     */
    public void loadVipProducts() {
        HttpMethods.Companion.getInstance().getVipProduct(new HttpObserver<>(new HttpListener<ArrayList<VipProduct>>() {
            @Override
            public void onSuccess(ArrayList<VipProduct> response, String tn) {
                vipProducts.postValue(response);
            }

            @Override
            public void connectError(Throwable e) {
            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        }, new CompositeDisposable()));
    }

    public MutableLiveData<ProductTn> getCreatedProduct() {
        return createdProduct;
    }

    public MutableLiveData<Integer> getSearchResult() {
        return searchResult;
    }

    public MutableLiveData<List<VipProduct>> getVipProducts() {
        return vipProducts;
    }

    /**
     * Calls the createProduct overload that takes only the item's tag and the type, without the
     * item's number that BeautifulCodeModel.createProduct2 sends. Success posts the ProductTn. A
     * data error posts null and shows a toast. A connection error only dismisses the progress
     * dialog and posts nothing.
     */
    public void createProduct3(int type, VipProduct item) {
        HttpMethods.Companion.getInstance().createProduct(item.getProductTag(), type, new HttpObserver<BasicResponse<ProductTn>, ProductTn>(new HttpListener<ProductTn>() {
            @Override
            public void onSuccess(ProductTn response, String errorMsg) {
                createdProduct.postValue(response);
            }

            @Override
            public void connectError(Throwable e) {
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                createdProduct.postValue(null);
                ToastUtils.showShort(errorMsg);
            }
        }, new CompositeDisposable()));
    }

    /**
     * The String response is ignored and each success posts the constant 1, so observers treat any
     * delivered value as a match. Lookup failures are toasted and connection failures are silent.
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
        }, new CompositeDisposable()));
    }
}
