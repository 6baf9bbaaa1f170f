/*
 * Loads one member's details from one of two endpoints and exposes them read-only as LiveData.
 * loadDetail picks the endpoint by type, and both loaders write to the same memberDetail, so
 * observers see whichever response arrives last. Results are stored with setValue, which LiveData
 * allows only on the main thread, so these callbacks must be delivered there. Data errors are
 * toasted through the application instance from MyApplicationUtils, and connection failures leave
 * the details unchanged.
 */
package com.ixririo.go_wet_mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.common.lib.bean.SquareMemberBean;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import me.goldze.mvvmhabit.base.BaseViewModel;

import util.ToastUtil;

public class SquareDetailModel extends BaseViewModel {


    private MutableLiveData<SquareMemberBean> memberDetail;


    public SquareDetailModel(@NonNull Application application) {
        super(application);
        memberDetail = new MutableLiveData<>();
    }


    public void loadFriendDetail(int tn) {
        HttpMethods.Companion.getInstance().sqCommFriendDetails(tn, new HttpObserver<>(new HttpListener<SquareMemberBean>() {
            @Override
            public void onSuccess(SquareMemberBean response, String tn) {
                memberDetail.setValue(response);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                ToastUtil.show(MyApplicationUtils.getInstance(), errorMsg);
            }
        }, new CompositeDisposable()));
    }

    /**
     * Only type 1 goes to sqCommDetails; every other value, including 0 and 2, falls back to
     * sqCommFriendDetails. For example, loadDetail(2, 15) calls loadFriendDetail(15).
     */
    public void loadDetail(int type, int tn) {
        if (type == 1) {
            loadCommDetail(tn);
        } else {
            loadFriendDetail(tn);
        }
    }

    /**
     * Returned as LiveData so callers can observe the details but cannot set them.
     */
    public LiveData<SquareMemberBean> getMemberDetail() {
        return memberDetail;
    }

    public void loadCommDetail(int tn) {
        HttpMethods.Companion.getInstance().sqCommDetails(tn, new HttpObserver<>(new HttpListener<SquareMemberBean>() {
            @Override
            public void onSuccess(SquareMemberBean response, String tn) {
                memberDetail.setValue(response);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String errorMsg) {
                ToastUtil.show(MyApplicationUtils.getInstance(), errorMsg);
            }
        }, new CompositeDisposable()));
    }
}
