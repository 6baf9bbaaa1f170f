/*
 * Holds no state or requests of its own; it only passes the Application to BaseViewModel's
 * constructor.
 */
package com.ixririo.go_wet_mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class ForgetPwdViewModel extends BaseViewModel {


    public ForgetPwdViewModel(@NonNull Application application) {
        super(application);
    }




}
