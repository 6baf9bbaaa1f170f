/*
 * Shows the about screen with the installed version name, opens the agreement and privacy pages
 * through an in-app web route, and runs a manual update check. The check fetches a fresh config
 * from the server, merges the stored IM server settings into it, and saves it through DataManager.
 * Only then does it call checkAppVersion, which reads the saved values back and picks one of two
 * update dialogs or an up-to-date toast. Confirming a dialog requests the external-storage
 * management permission, and downloadNewVersion starts only when that permission is granted.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.miritra.update.bean.AppUpdateBean;
import cn.miritra.update.listener.OnSingleUpdateListener;
import cn.miritra.update.utils.UpdateUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.boardour.permission.PermissionCallback;
import com.boardour.permission.PermissionHelper;
import com.common.lib.bean.ConfigBean;
import com.common.lib.mvp.IPresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.LanguageUtil;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.pop.UpdateDialog;
import com.sk.personalcenter.R;

import java.util.List;

import router.RouteNavigator;

public class AboutUsAc extends BaseActivity {
    /**
     * Holds the latest update dialog; the first branch of checkAppVersion checks it so that
     * repeated taps do not stack dialogs.
     */
    private UpdateDialog updateDialog;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.rlUserInfo);
        setViewsOnClickListener(R.id.rlQzManager);
        setViewsOnClickListener(R.id.rlCheckUp);
        setText(R.id.tv_title_center, getString(R.string.about_us));
        // The same version name fills two views, one of them with a fixed prefix.
        setText(R.id.tvLvs, "应用" + MyApplicationUtils.getInstances().getVersionName());
        setText(R.id.tvLv, MyApplicationUtils.getInstances().getVersionName());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_about;
    }


    @Override
    protected void updateUIText() {

    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-if, but each tests a different id, so one branch
        // runs per click.
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
        if (view.getId() == R.id.rlQzManager) {
            // Both document rows open the same web route and differ only in the page passed under
            // the "url" key.
            RouteNavigator.getInstance().build("/personalcenter/personalcenter_web")
                    .withString("url", "http://www.app-site.example/privacy.html")
                    .navigation();
        }
        if (view.getId() == R.id.rlUserInfo) {
            RouteNavigator.getInstance().build("/personalcenter/personalcenter_web")
                    .withString("url", "http://www.app-site.example/agreement.html")
                    .navigation();
        }

        if (view.getId() == R.id.rlCheckUp) {
            // Asks for the config of the android platform in the current UI language.
            HttpMethods.Companion.getInstance().
                    getUniappConfig(
                            "android",
                            LanguageUtil.INSTANCE.getLanguage(),
                            new HttpObserver<>(new HttpListener<ConfigBean>() {
                                @Override
                                public void onSuccess(ConfigBean ConfigBean, String tag) {
                                    // A null body is ignored, so no version check runs and nothing
                                    // is shown.
                                    if (ConfigBean != null) {
                                        // The fresh config replaces the stored one, so the stored
                                        // IM server and heartbeat mode are copied onto it first;
                                        // if no IM server is stored, the server's values are kept.
                                        ConfigBean appConfig2 =
                                                DataManager.Companion.getInstance().getAppConfig();
                                        if (appConfig2 != null && appConfig2.getImServer() != null) {
                                            ConfigBean.setImServer(appConfig2.getImServer());
                                            ConfigBean.setHearBeatMode(appConfig2.getHearBeatMode());
                                        }
                                        DataManager.Companion.getInstance().saveAppConfig(ConfigBean);
                                        // Must follow saveAppConfig, because checkAppVersion and
                                        // downloadNewVersion read the config from DataManager, not
                                        // from this callback's bean.
                                        checkAppVersion();
                                    }
                                }

                                @Override
                                public void connectError(Throwable e) {

                                }

                                @Override
                                public void dataError(int code, String msg) {
                                    ToastUtils.showShort(msg);
                                }
                            }, getCompositeDisposable()));
        }
    }

    /**
     * Downloads the new APK using values from the stored config: its download URL, a fixed file
     * name, and a version code built the same way as in checkAppVersion, so "2.1.0" becomes 210.
     * The raw version string becomes the description, and progress is only logged.
     */
    private void downloadNewVersion() {
        UpdateUtils utils = new UpdateUtils(this);

        String url = DataManager.Companion.getInstance().getAppConfig().getAppDownloadUrl();
        int versionCode = Integer.parseInt(DataManager.Companion.getInstance().getAppConfig().getAppNewVersion().replace(".", ""));
        AppUpdateBean appBean = new AppUpdateBean(url, "gw.apk", versionCode);
        utils.setDescription(DataManager.Companion.getInstance().getAppConfig().getAppNewVersion());
        utils.setOnUpdateListener(new OnSingleUpdateListener() {
            @Override
            public void onProgress(int fileSize, int downloaded, float percent) {
                Log.e("TAG", "onProgress: " + downloaded + "----" + percent);
            }
        });
        utils.downloadAPK(appBean);
    }

    /**
     * Turns each dotted version string into an integer by deleting the dots: an available version
     * of "2.0.0" becomes 200 and a newest version of "2.1.0" becomes 210. With those numbers, an
     * installed 190 gets the dialog built with true, an installed 200 or 205 gets the one built
     * with false, and 210 gets the toast.
     */
    private void checkAppVersion() {

        int availableVersion = Integer.parseInt(DataManager.Companion.getInstance().getAppConfig().getAppAvailableVersion().replace(".", ""));
        int newVersion = Integer.parseInt(DataManager.Companion.getInstance().getAppConfig().getAppNewVersion().replace(".", ""));
        int currentVersion = Integer.parseInt(MyApplicationUtils.getInstances().getVersionName().replace(".", ""));
        Log.e("TAG", "onCreateView: " + " availableVersion= " + availableVersion + "---- newVersion=" + newVersion + "currentVersion=" + currentVersion);
        if (currentVersion < availableVersion) {
            // Only this branch checks for a dialog already showing, and it returns without
            // building a second one.
            if (updateDialog != null && updateDialog.isShowing()) {
                return;
            }
            String title = "v" + DataManager.Companion.getInstance().getAppConfig().getAppNewVersion();


            // Unlike the second dialog, this confirm handler never dismisses the dialog, so it
            // stays up after confirming.
            updateDialog = new UpdateDialog(AboutUsAc.this, getContext(), true, title, new UpdateDialog.ConfirmOnClickListener() {
                @Override
                public void confirm(boolean isLookDetail) {
                    // When isLookDetail is true, the permission request and download are skipped.
                    if (!isLookDetail) {
                        PermissionHelper.with(AboutUsAc.this).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new PermissionCallback() {
                            @Override
                            public void onResult(List<String> deniedList, boolean isAllGranted) {
                                if (isAllGranted) {
                                    downloadNewVersion();
                                }
                            }
                        });
                    }
                }
            });
            updateDialog.show();
        } else if ((currentVersion > availableVersion && currentVersion < newVersion) || (currentVersion == availableVersion && newVersion > currentVersion)) {
            String title = "v" + DataManager.Companion.getInstance().getAppConfig().getAppNewVersion();
            updateDialog = new UpdateDialog(AboutUsAc.this, getContext(), false, title, new UpdateDialog.ConfirmOnClickListener() {
                @Override
                public void confirm(boolean isLookDetail) {
                    if (!isLookDetail) {
                        PermissionHelper.with(AboutUsAc.this).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new PermissionCallback() {
                            @Override
                            public void onResult(List<String> deniedList, boolean isAllGranted) {
                                if (isAllGranted) {
                                    downloadNewVersion();
                                }
                            }
                        });
                    }
                    // Runs on every confirm, whether or not a download was started.
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
        } else {
            Toast.makeText(context, "當前是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

}
