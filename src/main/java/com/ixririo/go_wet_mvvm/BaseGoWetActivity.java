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
    public void j1() {
        super.j1();
        // Runs after super.j1(), so injected fields are still unset while super.j1() executes.
        RouteNavigator.getInstance().inject(this);
        ImmersionBar.i0(this).d0(true).C();
    }


}
