/*
 * Sets up the process in onCreate: routing, the library helper objects, a logging
 * uncaught-exception handler, the app-wide managers, crash reporting and the Glide caches, and
 * then it observes the lifecycle of the whole process. Each time the process comes to the
 * foreground it fetches the remote app configuration, posting an update event when the version
 * calls for one, and refreshes the member's VIP data. When the process goes to the background it
 * looks up the local user's latest group message. Other classes reach the single instance through
 * getInstance or from(context), and through it the IM manager, the upload, download and media
 * managers and the receipt matcher.
 */
package com.renvovan.rainbowchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.ApplicationUtils;
import com.common.lib.utils.LanguageUtil;
import com.selsatec.android.ApplicationRoot;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.MessageBroadcast;
import com.tencent.bugly.crashreport.CrashReport;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileDownloadManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import app.chat.storage.GroupMessageTable;
import app.upload.UploadManager;
import chat.voice.RevokeManager;

import router.RouteNavigator;

import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

/**
 * 应用层自己的Application类。
 * <p>
 * 记住要在AndroidManifest.xml中将本类在<application>标签中注册，
 * 就像这样：android:name=“com.renvovan.rainbowchat.MyApplication”
 */
public class MyApplication extends ApplicationRoot {
    /**
     * Set in onCreate; getInstance returns null before that point.
     */
    private static MyApplication instance;

    /**
     * Made with the no-arg constructor in onCreate, so it stays uninitialized until its init is
     * called; setImManager can replace it.
     */
    private AppImManager imManager = null;
    private UploadManager localStorage = null;
    private BigFileDownloadManager bigFileDownloadManager = null;
    private RevokeManager mediaManager = null;
    /**
     * Final and created with the application object, so it exists even before onCreate.
     */
    private final ReceiptMatcher receiptMatcher = new ReceiptMatcher();

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler = null;
    /***
     * 我的全局异常处理器代码
     */
    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        // Installed for all threads by onCreate, which first saves the previous default handler in
        // defaultExceptionHandler; this handler logs the throwable and then forwards to that saved
        // handler.
        @SuppressLint("LongLogTag")
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            /* 将异常错误通过log日志记录输出到LogCat中，以便在黑屏幕的时候不至于丢失异常信息 */
            if (ex != null)
                Log.e("_unCaughtExHandler", ex.getMessage(), ex);

            // 把异常处理交给系统默认的异常处理类来实现（以类似一般程序中出错处理那样：弹出强制关闭的提示框），这一步很重要！
            defaultExceptionHandler.uncaughtException(thread, ex);
        }
    };
    private String processName;
    private MyApplicationUtils myAppUtils;
    private boolean loggedIn = false;
    private ApplicationUtils appUtils;

    static {
        // Runs when the class loads, before onCreate.
        WidgetUtils.appVersionCode = 31;
    }

    /**
     * 拉取应用配置，并按版本号通知是否需要更新
     */
    @SuppressLint("LongLogTag")
    private void fetchAppConfig() {
        // The request names the platform and the current language; the reply arrives through
        // HttpObserver callbacks, and connection and data errors are ignored.
        HttpMethods.Companion.getInstance().getUniappConfig("android", LanguageUtil.INSTANCE.getLanguage(), new HttpObserver<>(new HttpListener<ConfigBean>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(ConfigBean bean, String msg) {
                if (bean == null) {
                    return;
                }
                try {
                    // Saved before the version parsing, so a malformed version string still leaves
                    // the config stored, and the parse error lands in the catch below.
                    DataManager.Companion.getInstance().saveAppConfig(bean);
                    // Versions compare as integers after the dots are dropped, e.g. "1.2.0"
                    // becomes 120.
                    int availableVersion = Integer.parseInt(bean.getAppAvailableVersion().replace(".", ""));
                    int newVersion = Integer.parseInt(bean.getAppNewVersion().replace(".", ""));
                    int currentVersion = Integer.parseInt(getAppVersionName().replace(".", ""));
                    Log.i("TAG", "onCreateView:  availableVersion= " + availableVersion + "---- newVersion=" + newVersion + "currentVersion=" + currentVersion);
                    // Example with available 120 and new 130: current 110 posts Q_UPDATE_APP,
                    // current 120 or 125 posts UPDATE_APP, and 130 or above posts nothing.
                    if (currentVersion < availableVersion) {
                        EventBus.getDefault().post(CodeApi.Q_UPDATE_APP);
                    } else if (currentVersion > availableVersion && currentVersion < newVersion || currentVersion == availableVersion && newVersion > currentVersion) {
                        // Reached when current lies strictly between available and new, or equals
                        // available while new is higher, because && binds tighter than ||.
                        EventBus.getDefault().post(CodeApi.UPDATE_APP);
                    }
                } catch (Exception e) {
                    Log.e("TAG", e.getLocalizedMessage());
                }

            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {

            }

        }, new CompositeDisposable()));
    }

    /**
     * 获取应用实例。
     *
     * @param context context对象
     * @return 自定义全局的application实例
     */
    public static MyApplication from(Context context) {
        // Casts the application context, so it works only where the manifest names this class as
        // the application; otherwise the cast throws ClassCastException.
        return (MyApplication) context.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public BigFileDownloadManager getBigFileDownloadManager() {
        return bigFileDownloadManager;
    }

    public UploadManager getLocalStorage() {
        return localStorage;
    }

    public String getCurrentProcessName() {
        return processName;
    }

    public AppImManager getImManager() {
        return imManager;
    }

    /** 客服账号显示的昵称. */
    public String getCustomerServiceName() {
        return getString(com.im.lib.im.R.string.customer_service_name);
    }

    public ReceiptMatcher getReceiptMatcher() {
        return receiptMatcher;
    }

    /**
     * Fingerprints of sent packets that need a delivery receipt but are kept by no chat cache (e.g.
     * commands). A sender registers the fingerprint with expect; the QoS listener matches the
     * receipt against it.
     */
    public static class ReceiptMatcher {
        /**
         * Synchronized so that adds and removes from different threads do not corrupt the set; a
         * fingerprint expected twice is held only once.
         */
        private final java.util.Set<String> pending = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

        public void expect(String fingerPrint) {
            if (fingerPrint != null) {
                pending.add(fingerPrint);
            }
        }

        /** true when the fingerprint was expected (it is then forgotten). */
        public boolean matchFingerprint(String fingerPrint) {
            // Removal makes each expectation match once: after expect("a"), two receipts for "a"
            // give true and then false; a null fingerprint gives false.
            return fingerPrint != null && pending.remove(fingerPrint);
        }
    }

    public RevokeManager getMediaManager() {
        return mediaManager;
    }

    /**
     * Called on each process pause; any exception on the way is printed and swallowed, so the
     * lifecycle callback itself does not fail.
     */
    private void fetchGroupListForLastMessage() {
        try {
            GroupMessageTable loadData = GroupMessageTable.getInstance(this);
            loadData.ensureOpen();
            RosterElementEntity rosterElement = from(this).getImManager().getLocalUserInfo();
            // With no local IM user yet nothing is looked up, and a latest message without a
            // parent fingerprint triggers no broadcast.
            if (rosterElement != null) {
                String curr_uid = rosterElement.getUser_uid();
                Message latestMessage = loadData.loadLatestMessage(curr_uid);
                if (latestMessage != null) {
                    if (latestMessage.getFingerPrintOfParent() != null) {
                        MessageBroadcast.getBewGroupList(latestMessage.getFingerPrintOfParent());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册应用进程生命周期监听
     */
    private void registerActivityLifecycle() {
        //ProcessLifecycleOwner
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                Log.d("registerActivityLife", event + "  Lifecycle.EventLifecycle.Event");
                // The events come from ProcessLifecycleOwner, so these branches run when the app
                // as a whole enters the foreground or the background, not on each activity change.
                if (event == Lifecycle.Event.ON_RESUME) {
                    fetchAppConfig();
                    refreshUserInfo();
                    // 应用程序进入前台运行模式
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    fetchGroupListForLastMessage();
                    // 应用程序进入后台运行模式
                }
            }
        });
    }

    /**
     * 刷新当前用户的会员信息，登录失效时退出并跳转到登录页
     */
    public void refreshUserInfo() {
        // The reply arrives through HttpObserver callbacks; connection errors are ignored.
        HttpMethods.Companion.getInstance().getUserTokenInfo(new HttpObserver<>(new HttpListener<CompleteInfoBean>() {
            @Override
            public void onSuccess(CompleteInfoBean infoBean, String msg) {
                if (infoBean != null) {
                    // Only the VIP level and expiry are copied, and only into an already stored
                    // profile; without one the reply is dropped.
                    CompleteInfoBean myInfo = DataManager.Companion.getInstance().getMyInfo();
                    if (myInfo != null) {
                        myInfo.setVipLevel(infoBean.getVipLevel());//是否VIP
                        myInfo.setVipTimestamp(infoBean.getVipTimestamp());//会员到期时间戳
                        DataManager.Companion.getInstance().saveMyInfo(myInfo);
                    }
                }
            }

            @Override
            public void dataError(int code, String msg) {
                // Only the codes 10057 and 10085 act, and only while DataManager still reports a
                // login, so any other code changes nothing.
                switch (code) {
                    case 10057:
                    case 10085:
                        if (DataManager.Companion.getInstance().isLogin()) {
                            DataManager.Companion.getInstance().logout();
                            RouteNavigator.getInstance().build("/personalcenter/login").navigation();
                        }
                        break;
                }
            }

            @Override
            public void connectError(Throwable e) {

            }

        }, new CompositeDisposable()));
    }

    /**
     * 获取当前版本的版本号
     */
    public String getAppVersionName() {
        // Reads the versionName of this package; fetchAppConfig compares it after removing the
        // dots.
        PackageManager packageManager = MyApplicationUtils.getInstance().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(
                    MyApplicationUtils.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;// 版本名称
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        RouteNavigator.init();
        RouteNavigator.initArouter();
        RouteNavigator.inject(this);

        if (myAppUtils == null) {
            myAppUtils = new MyApplicationUtils();
        }
        myAppUtils.getBody(this);
        if (appUtils == null) {
            appUtils = new ApplicationUtils();
        }
        appUtils.initThreadPox(MyApplication.this);
        // getInstance returns null until this assignment, which comes after the helper objects
        // above are set up.
        instance = this;

        // The previous handler is saved before it is replaced, because exceptionHandler forwards
        // every throwable to it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);


        // The no-arg constructor sets no IM server and does not run init.
        this.imManager = new AppImManager();
        this.localStorage = new UploadManager(this);
        bigFileDownloadManager = new BigFileDownloadManager(this);
        mediaManager = new RevokeManager();
        //Bugly初始化，第二个参数为Bugly服务的AppId（要使用自己的Bugly服务时，请一定要修改哦）
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Registered after the managers exist, so its callbacks find imManager already set.
        registerActivityLifecycle();


        //glide的配置


        GlideBuilder builder = new GlideBuilder();

        //设置内存缓存的大小
        builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024));


        //设置外部硬盘的缓存大小
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            // 500 MiB (524,288,000 bytes) of image disk cache, on external storage when it is
            // mounted and in the internal cache otherwise, next to the 20 MiB (20,971,520 bytes)
            // memory cache; Glide.init below applies both and has to run before the first Glide
            // use.
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(this, "images", 1024 * 1024
                    * 500));
        } else {
            //设置内部硬盘的缓存大小
            builder.setDiskCache(new InternalCacheDiskCacheFactory(this, "images", 1024 * 1024
                    * 500));
        }

        // 应用builder


        Glide.init(this, builder);

    }


    /**
     * Only stores the flag that isLoggedIn returns; it starts no login.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * Replacing the manager does not call release on the previous one.
     */
    public void setImManager(AppImManager imManager) {
        this.imManager = imManager;
    }
}
