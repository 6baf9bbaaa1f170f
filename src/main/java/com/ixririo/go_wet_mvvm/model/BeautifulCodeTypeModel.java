/*
 * Backs a screen that lists account numbers in two forms and switches the active account. One list
 * is filtered by a tn string and a type, and the other is the caller's own numbers by type. Each
 * request hands an HttpListener to an HttpObserver with a CompositeDisposable created for that
 * call alone, which this class keeps no reference to. Each result is posted to its own
 * MutableLiveData, read through the getters. The two lists are separate, so loading one never
 * overwrites the other.
 */
package com.ixririo.go_wet_mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.AccountNumber;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.sk.baselib.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import me.goldze.mvvmhabit.base.BaseViewModel;

public class BeautifulCodeTypeModel extends BaseViewModel {


    private MutableLiveData<List<AccountNumber>> accountList, myAccountList;
    /**
     * Carries the outcome of changeAccount: the requested account string on success, or the
     * sentinel "-1" on a data error.
     */
    private MutableLiveData<String> changeResult;
    public BeautifulCodeTypeModel(@NonNull Application application) {
        super(application);
        accountList = new MutableLiveData<>();
        myAccountList = new MutableLiveData<>();
        changeResult = new MutableLiveData<>();
    }

    /**
     * Every outcome dismisses the progress dialog, so a dialog shown before this call closes
     * whether the request succeeds, is rejected or cannot connect. A connection failure posts
     * nothing to changeResult, so observers hear only about success or a data error. For example,
     * changeAccount("8888") posts "8888" on success and "-1" if the server rejects it.
     */
    public void changeAccount(String account) {
        HttpMethods.Companion.getInstance().changeAccount(account, new HttpObserver<>(new HttpListener<Object>() {


            @Override
            public void connectError(Throwable e) {

                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                DialogHelper.dismissProgressDialog();
                changeResult.postValue("-1");
            }

            @Override
            public void onSuccess(Object response, String errorMsg) {
                DialogHelper.dismissProgressDialog();
                changeResult.postValue(account);
            }
        }, new CompositeDisposable()));
    }

    public MutableLiveData<String> getChangeResult() {
        return changeResult;
    }

    /**
     * 列出我的所有靓号
     */
    public void loadMyAccountList(int type) {
        // The returned list replaces myAccountList whole. Only a data error is shown to the user;
        // a connection failure leaves the previous list in place.
        HttpMethods.Companion.getInstance()
                .getAccountNumberMyList(type, new HttpObserver<>(new HttpListener<ArrayList<AccountNumber>>() {
                    @Override
                    public void onSuccess(ArrayList<AccountNumber> response, String tn) {
                        myAccountList.postValue(response);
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
     * Fetches the list for tn and type and replaces accountList with it. Inside onSuccess, the
     * callback's own String parameter is also named tn and hides this method's argument, though
     * neither is read there.
     */
    public void loadAccountList(String tn, int type) {
        HttpMethods.Companion.getInstance()
                .getAccountNumberList(tn, type, new HttpObserver<>(new HttpListener<ArrayList<AccountNumber>>() {

                    @Override
                    public void onSuccess(ArrayList<AccountNumber> response, String tn) {
                        accountList.postValue(response);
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

    public MutableLiveData<List<AccountNumber>> getMyAccountList() {
        return myAccountList;
    }

    public MutableLiveData<List<AccountNumber>> getAccountList() {
        return accountList;
    }
}
