/*
 * Process-wide startup. It first sets up routing (the base router, then ARouter, then injection
 * into this application), then the crash screen config and Bugly crash reporting. After that it
 * initialises the IM helper with getBody and the thread pool with initThreadPox. Routing is set up
 * first because activities later resolve routes and injected fields through RouteNavigator.
 */
package com.sk.weichat;

import androidx.multidex.MultiDexApplication;

import com.common.lib.utils.ApplicationUtils;
import com.im.lib.im.MyApplicationUtils;
import com.tencent.bugly.crashreport.CrashReport;

import me.goldze.mvvmhabit.crash.CaocConfig;

import router.RouteNavigator;

public class MyApp extends MultiDexApplication {

    private MyApplicationUtils myAppUtils;
    private ApplicationUtils appUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        //注册第三方路由
        RouteNavigator.init();
        RouteNavigator.initArouter();
        RouteNavigator.inject(this);
        CaocConfig.Builder.b().c(false).a();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // onCreate runs once per process, so each helper is created once and kept in its field for
        // the process lifetime.
        if (myAppUtils == null) {
            myAppUtils = new MyApplicationUtils();
        }
        myAppUtils.getBody(this);

        if (appUtils == null) {
            appUtils = new ApplicationUtils();
        }
        appUtils.initThreadPox(this);
    }
}
