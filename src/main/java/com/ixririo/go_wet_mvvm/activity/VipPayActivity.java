/*
 * Binds activity_vip_pay to a VipPrivilegeViewModel through the BaseActivity template. It returns
 * the layout id, the BR.viewModel variable slot and an activity-scoped view model from
 * ViewModelProviders for the base class to wire together.
 */
package com.ixririo.go_wet_mvvm.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.ixririo.go_wet_mvvm.BR;

import com.ixririo.go_wet_mvvm.R;
import com.ixririo.go_wet_mvvm.databinding.ActivityVipPayBinding;
import com.ixririo.go_wet_mvvm.model.VipPrivilegeViewModel;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * 類描述: vip支付的頁麵
 */
public class VipPayActivity extends BaseActivity<ActivityVipPayBinding, VipPrivilegeViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_vip_pay;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    @Override
    public VipPrivilegeViewModel initViewModel() {
        return ViewModelProviders.of(this).get(VipPrivilegeViewModel.class);
    }
}
