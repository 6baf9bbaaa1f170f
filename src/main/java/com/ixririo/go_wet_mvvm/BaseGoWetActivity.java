package com.ixririo.go_wet_mvvm;

import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

import router.RouteNavigator;

/**
 * Adds route injection and status bar setup after the superclass step.
 */
public abstract class BaseGoWetActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity {
    @Override
    public void initData() {
        super.initData();
        // Runs after super.initData(), so injected fields are still unset while super.initData() executes.
        RouteNavigator.getInstance().inject(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }


}
