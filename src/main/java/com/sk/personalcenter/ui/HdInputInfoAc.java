/*
 * Collects a profile: the user picks an avatar, enters a nickname, chooses a gender and submits. A
 * photo pick shows the image and asks the presenter to load config. onUploadAuth receives upload
 * parameters, stores them and pushes the photo at photoPath to OSS; a failure clears them, which
 * blocks submit. Submitting fetches the app config, posts update events, builds the IM manager and
 * sends the profile through the presenter. onCompleteInfo stores the returned profile and privacy
 * settings locally, and onRyToken, given a non-empty token, saves it, clears the chat tables and
 * routes to the data-loading screen.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.SelectMimeType;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;

import app.oss.callback.OssRequestCallback;
import app.oss.callback.ProgressCallback;
import ossresult.OssUploadResult;
import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.upload.OssUploadHelper;
import com.common.lib.utils.GlideUtil;
import com.common.lib.utils.LanguageUtil;
import com.common.lib.utils.MyDeviceUtils;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.StringUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.sk.baselib.GlideEngine;
import com.sk.baselib.utils.putils.ImageCropEngine;
import com.sk.personalcenter.R;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.main.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import mvp.contract.ProfilePresenter;
import mvp.contract.LoginView;

import java.net.URI;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import com.sk.baselib.view.SelectCreamerWindow;

import app.presenter.CompleteInfoPresenter;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import app.chat.storage.ChatDatabaseManager;

import roster.AppVersion;

import router.RouteNavigator;

public class HdInputInfoAc extends BaseActivity<ProfilePresenter> implements LoginView {
    private SelectCreamerWindow photoDialog;
    /**
     * Local path of the last cropped image. It is set only from a picker result that has a crop
     * path, and onUploadAuth reads it as the file to upload.
     */
    private String photoPath;
    private ImageView avatarView;
    private TextView headView;
    private TextView boyView;
    private TextView girlView;
    /**
     * 1 when tvBoy is chosen and 0 for tvGirl. It starts at 1 to match initGenderView, which shows
     * the boy option as selected.
     */
    private int sex = 1;
    private EditText nickEdit;
    /**
     * Non-null means an upload was authorized and has not failed. It gates submit and supplies the
     * object key fileDir + fileName that is sent with the profile.
     */
    private UploadParamBean uploadParam;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_hd_input_info;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBack) {
            finish();
        }
        if (v.getId() == R.id.flPhoto) {
            // A new window is built on each tap, and photoDialog keeps the latest one so
            // PhotoMenuClickListener can dismiss it.
            photoDialog = new SelectCreamerWindow(HdInputInfoAc.this, new PhotoMenuClickListener());
            photoDialog.show();
        }
        if (v.getId() == R.id.tvFish) {
            // Submit needs an upload authorization and a nickname that is still non-empty after
            // replaceBlank. If either is missing, a toast is shown and the method returns before
            // selectGender.
            if(uploadParam==null){
                ToastUtil.show(HdInputInfoAc.this,getString(R.string.qsctx));
                return;
            }if(TextUtils.isEmpty(StringUtil.INSTANCE.replaceBlank(nickEdit.getText().toString()))){
                ToastUtil.show(HdInputInfoAc.this,getString(R.string.input_nicke_name));
                return;
            }

            submitInfo();

        }

        // The checks above are separate ifs without else, so every click reaches this call.
        // selectGender ignores any id other than the two gender buttons.
        selectGender(v.getId());
    }

    /**
     * Swaps text colour and background between the two buttons so exactly one looks selected, and
     * records the choice in sex.
     */
    private void selectGender(int id) {
        if (id == R.id.tvBoy) {
            girlView.setTextColor(getResources().getColor(R.color.hd_font_33));
            boyView.setTextColor(getResources().getColor(R.color.white));
            girlView.setBackground(getDrawable(R.drawable.btn_photo));
            boyView.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
            sex = 1;
        } else if (id == R.id.tvGirl) {
            girlView.setTextColor(getResources().getColor(R.color.white));
            boyView.setTextColor(getResources().getColor(R.color.hd_font_33));
            boyView.setBackground(getDrawable(R.drawable.btn_photo));
            girlView.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
            sex = 0;
        }
    }

    @Override
    protected ProfilePresenter onCreatePresenter() {
        return new CompleteInfoPresenter(this);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setViewsOnClickListener(R.id.ibBack);
        setViewsOnClickListener(R.id.flPhoto);
        setViewsOnClickListener(R.id.tvFish);
        avatarView = (ImageView) findViewById(R.id.ivPic);
        headView = findViewById(R.id.tvHead);
        boyView = findViewById(R.id.tvBoy);
        girlView = findViewById(R.id.tvGirl);
        nickEdit = findViewById(R.id.edNike);
        // The gender buttons are wired with this::onClick, so their clicks reach selectGender
        // through onClick.
        boyView.setOnClickListener(this::onClick);
        girlView.setOnClickListener(this::onClick);
        initGenderView();


    }

    /**
     * Paints the default state with the boy option selected, matching the initial sex of 1.
     */
    private void initGenderView() {
        girlView.setTextColor(getResources().getColor(R.color.hd_font_33));
        girlView.setBackground(getDrawable(R.drawable.btn_photo));
        boyView.setTextColor(getResources().getColor(R.color.white));
        boyView.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
    }

    /**
     * Dismisses the chooser before acting. open_xc runs openCamera and open_zx runs openGallery;
     * any other id only closes the chooser.
     */
    class PhotoMenuClickListener implements View.OnClickListener {

        // 實現onClick方法
        public void onClick(View v) {

            photoDialog.dismiss();
            int id = v.getId();
            if (id == R.id.open_xc) {
                openCamera();
            } else if (id == R.id.open_zx) {

                openGallery();
            }
        }
    }

    @Override
    public void onUploadAuth(UploadParamBean uploadParam) {
        // uploadParam is stored before the upload starts, so the submit check passes from here on,
        // and only onFailure resets it. The object key joins fileDir and fileName: for example,
        // "a/" and "b.jpg" give "a/b.jpg", the same key that submitInfo later sends.
        this.uploadParam = uploadParam;
        OssUploadHelper.uploadPhoto(this,
                uploadParam, uploadParam.getFileDir() + uploadParam.getFileName(),
                photoPath,
                new OssRequestCallback<OSSRequest, OssUploadResult>() {
                    @Override
                    public void onSuccess(OSSRequest request, OssUploadResult result) {

                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        // Clearing the parameters blocks submit until onUploadAuth runs again.
                        HdInputInfoAc.this.uploadParam = null;
                        ToastUtil.show(HdInputInfoAc.this, "頭像上傳失敗了...");
                        Log.e("TAG", "onFailure: " + serviceException.getErrorCode());
                    }
                }, new ProgressCallback<Object>() {
                    @Override
                    public void onProgress(Object request, long currentSize, long totalSize) {

                    }


                });
    }

    @Override
    public void onCompleteInfo(CompleteInfoBean info) {

        // The profile is cached in DataManager first. onRyToken and onUserInfoChanged read it back
        // later through getMyInfo.
        DataManager.Companion.getInstance().saveMyInfo(info);
        DataManager.Companion.getInstance().savePhoneAreaCode(info.getAreaCode());
        // Both branches open the database named by the member id. It must be open before any DAO
        // call below; it is opened here on the UI thread, as onRyToken opens it there too.
        if (BCDBManager.getInstance(getContext()).getUserDao() == null) {
            BCDBManager.getInstance(getContext()).openDb("" + info.getMemberId());
        } else {
            BCDBManager.getInstance(getContext()).openDb("" + info.getMemberId());
        }
        // The DAO writes run on a worker thread after the database is opened above. The presenter
        // call at the end of this method runs straight after queuing this task and does not wait
        // for it.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                BCDBManager.getInstance(getContext()).getUserDao().insertUser(info);
                saveFriend(info);
                // With no stored privacy row, one is built from the profile's ten flags, cached in
                // DataManager and inserted. With an existing row, only the table is updated from
                // the same flags, and DataManager is not written.
                PrivacySettingBean priSettingBean = BCDBManager.getInstance(getContext()).getPriSettingDao().getPriSettingBean();
                if (priSettingBean == null) {
                    priSettingBean = new PrivacySettingBean();
                    priSettingBean.setIsKeepProcess(
                            info.getProcessStats());
                    priSettingBean.setGroupStats(
                            info.getGroupStats());
                    priSettingBean.setFriendStats(
                            info.getFriendStats());
                    priSettingBean.setPhoneStats(
                            info.getPhoneStats());
                    priSettingBean.setNickStats(
                            info.getNickStats());
                    priSettingBean.setAddMicrocodeStats(
                            info.getAddMicrocodeStats());
                    priSettingBean.setLocStats(
                            info.getLocStats());
                    priSettingBean.setAddNameCardStats(
                            info.getAddNameCardStats());
                    priSettingBean.setAccountStats(
                            info.getAccountStats());
                    priSettingBean.setAddGroupStats(
                            info.getAddGroupStats());
                    DataManager.Companion.getInstance().savePrivacySetting(priSettingBean);
                    BCDBManager.getInstance(getContext()).getPriSettingDao().insertSettingDao(priSettingBean);
                } else {
                    // Arguments go in this order: account, addGroup, addMicrocode, addNameCard,
                    // friend, group, loc, nick, phone, process. The order must match
                    // updatePriSetting's parameters.
                    BCDBManager.getInstance(getContext()).getPriSettingDao().updatePriSetting(
                            info.getAccountStats(),
                            info.getAddGroupStats(),
                            info.getAddMicrocodeStats(),
                            info.getAddNameCardStats(),
                            info.getFriendStats(),
                            info.getGroupStats(),
                            info.getLocStats(),
                            info.getNickStats(),
                            info.getPhoneStats(),
                            info.getProcessStats());

                }
            }
        });
        getPresenter().onCancel();
    }

    /**
     * Stores the user's own profile as a friend row. It copies the member id, user id, nickname,
     * account id, both avatar URLs, sex and friend flag. It writes the database directly, and
     * onCompleteInfo calls it on its worker thread.
     */
    public void saveFriend(CompleteInfoBean fr) {
        FriendVoListDTO f = new FriendVoListDTO();
        f.setMemberId(fr.getMemberId());
        f.setUserId(fr.getUserId());
        f.setNickName(fr.getNickName());
        f.setAccountId(fr.getAccountId());
        f.setOriginalUrl(fr.getOriginalUrl());
        f.setSmallUrl(fr.getSmallUrl());
        f.setSex(fr.getSex());
        f.setFriendStats(fr.getFriendStats());
        BCDBManager.getInstance(getContext()).getFriendDao().insertFriendShip(f);
    }

    @Override
    public void onRyToken(RyTokenBean tokenBean) {
        // TextUtils.isEmpty treats a null token as empty too, and either case only calls the
        // presenter's onCancel.
        if (TextUtils.isEmpty(tokenBean.getToken())) {
            getPresenter().onCancel();
        } else {
            DataManager.Companion.getInstance().saveToken(tokenBean);
            // This path reads getMyInfo, so onCompleteInfo must already have cached the profile.
            // The database is opened for that member id before the login details are saved.
            BCDBManager.getInstance(getContext()).openDb(
                    "" + DataManager.Companion.getInstance().getMyInfo().getMemberId());
            PreferencesToolkits.saveLoginInfo(context,
                    new LoginInfoToSave(DataManager.Companion.getInstance().getMyInfo().getNickName()
                            , DataManager.Companion.getInstance().getMyInfo().getTelephone()));
            // The private and group chat tables are emptied before the user is bound and the app
            // routes to /app/LoadDataActivity.
            ChatDatabaseManager.getInstance(this).clearPrivateChatTable();
            ChatDatabaseManager.getInstance(this).clearGroupChatTable();
            AppVersion.bindUser(this, DataManager.Companion.getInstance().getMyInfo());
            RouteNavigator.getInstance()
                    .build("/app/LoadDataActivity")
                    .navigation();
        }
    }

    /**
     * Starts the picker's camera capture for an image, with cropping. On a result it hides the
     * placeholder, shows the image rounded with radius 5 and asks the presenter to load config.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(new ImageCropEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        headView.setVisibility(View.GONE);
                        // Only the first result is used. Without a crop path, photoPath keeps its
                        // previous value, which can still be null on a first pick.
                        if (result
                                .get(0)
                                .getCutPath()
                                != null) {
                            photoPath = result.get(0)
                                    .getCutPath();
                        }
                        GlideUtil.getInstance().loadRoundImage(avatarView, photoPath, 5);

                        getPresenter().loadConfig();

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Opens the picker's gallery for at most one image, with cropping and Glide thumbnails. The
     * result handling matches openGallery's.
     */
    private void openCamera() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setCropEngine(new ImageCropEngine())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result
                                .get(0)
                                .getCutPath()
                                != null) {
                            photoPath = result.get(0)
                                    .getCutPath();
                        }
                        headView.setVisibility(View.GONE);
                        GlideUtil.getInstance().loadRoundImage(avatarView, photoPath, 5);
                        getPresenter().loadConfig();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Fetches the app config for "android" in the current language. On success it then, in order,
     * posts update events, merges the cached IM server, ensures a device id, builds the IM manager
     * and submits the profile. dataError only shows the message and connectError does nothing, so
     * the profile is not sent in either case.
     */
    private void submitInfo() {
        HttpMethods.Companion.getInstance().getUniappConfig("android",
                LanguageUtil.INSTANCE.getLanguage(), new HttpObserver<>(new HttpListener<ConfigBean>() {
                    @Override
                    public void onSuccess(ConfigBean o, String msg) {
                        try {
                            // Versions are compared as integers with the dots removed: "1.2.3"
                            // becomes 123. Current 120 with available 121 posts a forced
                            // Q_UPDATE_APP. Available 121 with current 122 and new 125, or current
                            // 121 and new 125, posts UPDATE_APP. Other cases post nothing. Sticky
                            // posting lets subscribers that register later still receive the
                            // event.
                            int availableVersion = Integer.parseInt(o.getAppAvailableVersion().replace(".", ""));
                            //  非强制更新
                            int newVersion = Integer.parseInt(o.getAppNewVersion().replace(".", ""));
                            //  当前版本号
                            int currentVersion = Integer.parseInt(
                                    MyApplicationUtils.getInstances().getVersionName().replace(".", ""));
                            Log.i("TAG",
                                    "onCreateView: " + " availableVersion= " + availableVersion + "---- newVersion=" + newVersion + "currentVersion=" + currentVersion);
                            if (currentVersion < availableVersion) {
                                //  强制更新
                                EventBus.getDefault().postSticky(CodeApi.Q_UPDATE_APP);
                            } else if (
                                    (currentVersion > availableVersion && currentVersion < newVersion)
                                        ||
                                        (currentVersion == availableVersion && newVersion >
                                                currentVersion)
                            ) {
                                //  非强制更新
                                EventBus.getDefault().postSticky(CodeApi.UPDATE_APP);
                            }
                        } catch (Exception e) {
                            // A missing or non-numeric version string ends up here and is only
                            // logged. The config handling below still runs.
                            Log.e("TAG", e.getLocalizedMessage());
                        }
                        ConfigBean config = DataManager.Companion.getInstance().getAppConfig();
                        // A previously saved config that has an IM server overrides this
                        // response's server and heartbeat mode before the new config is saved.
                        if (config != null && config.getImServer() != null) {
                            o.setImServer(config.getImServer());
                            o.setHearBeatMode(config.getHearBeatMode());
                        }
                        DataManager.Companion.getInstance().saveAppConfig(o);
                        // A stored non-empty device id is kept. Otherwise one is generated by
                        // MyDeviceUtils and saved.
                        if (DataManager.Companion.getInstance().getDeviceId() != null && !DataManager.Companion.getInstance().getDeviceId().equals("")) {
                            String deviceID = DataManager.Companion.getInstance().getDeviceId();
                        } else {
                            String deviceID = MyDeviceUtils.getUniqueID(getContext());
                            DataManager.Companion.getInstance().saveDeviceID(deviceID);
                        }
                        if (o != null) {
                            // The IM server is parsed as an http URI only to split host and port.
                            // For example, "chat:9000" gives host "chat" and port 9000; without a
                            // port, getPort returns -1.
                            URI uri = URI.create("http://" + o.getImServer());
                            String host = uri.getHost();
                            int port = uri.getPort();
                            MyApplication.from(getContext()).setImManager(new AppImManager(context, host, port, o.getHearBeatMode()));
                        }
                        // The nickname is read again with blanks removed. The same uploaded object
                        // key is passed as both image arguments, together with sex (1 or 0).
                        getPresenter().submitPhoneCode(StringUtil.INSTANCE.replaceBlank(nickEdit.getText().toString()),
                                uploadParam.getFileDir() + uploadParam.getFileName(), sex, uploadParam.getFileDir() + uploadParam.getFileName());
                    }

                    @Override
                    public void dataError(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void connectError(Throwable e) {

                    }
                }, getCompositeDisposable()));
    }

    /**
     * A java.util.Observer that forwards each notification to onUserInfoChanged.
     */
    Observer observer = this::onUserInfoChanged;

    /**
     * Saves the login name and phone and clears the chat tables only when a profile is cached.
     * Binding the user and routing to /app/LoadDataActivity happen in either case.
     */
    private void onUserInfoChanged(Observable observable, Object arg1) {
        if (DataManager.Companion.getInstance().getMyInfo() != null) {
            PreferencesToolkits.saveLoginInfo(context,
                    new LoginInfoToSave(DataManager.Companion.getInstance().getMyInfo().getNickName()
                            , DataManager.Companion.getInstance().getMyInfo().getTelephone()));
            ChatDatabaseManager.getInstance(this).clearPrivateChatTable();
            ChatDatabaseManager.getInstance(this).clearGroupChatTable();

        }
        AppVersion.bindUser(this, DataManager.Companion.getInstance().getMyInfo());
        RouteNavigator.getInstance()
                .build("/app/LoadDataActivity")
                .navigation();
    }
}
