/*
 * Shows and edits the signed-in user's profile (avatar, nickname, account id, sex, birthday, city,
 * signature and phone), reading it from the cached info in DataManager. Name, id, sex, phone and
 * signature open separate edit screens, and onRestart reads the cache again on return. Birthday
 * and city are chosen in pickers and sent through the presenter's submitCompleteInfo;
 * onInfoUpdated then saves the info back to the cache. A new avatar from the gallery or camera
 * sets headerPath and asks the presenter for upload parameters, and onUploadParams uploads the
 * file to OSS, then updates the cache, the database and the avatar view. City data is parsed from
 * province.json on a background thread that a handler message starts.
 */
package com.sk.personalcenter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alarm.UserAvatarLoader;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.event.UpdateHeadImgEvent;
import com.common.lib.network.CodeApi;
import com.common.lib.upload.OssUploadHelper;
import com.common.lib.utils.GlideUtil;
import com.google.gson.Gson;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.activity.ImagePreviewNewActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TimeUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.GlideEngine;
import com.sk.baselib.bean.JsonBean;
import com.sk.baselib.utils.GetJsonDataUtil;
import com.sk.baselib.utils.putils.ImageCropEngine;
import com.sk.personalcenter.R;

import mvp.contract.CompleteInfoPresenter;
import mvp.contract.UploadView;

import imageurl.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import app.oss.callback.OssRequestCallback;
import app.oss.callback.ProgressCallback;

import ossresult.OssUploadResult;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.SelectMimeType;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import com.sk.baselib.view.SelectCreamerWindow;

import app.presenter.EditMemberPresenter;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.view.OptionsPickerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class UserInfoAc extends BaseActivity<CompleteInfoPresenter> implements UploadView {
    private RoundedImageView avatarImg;
    private CompleteInfoBean myInfo;
    private TextView accountIdText, sexText, phoneText;
    /**
     * Local path of the cropped avatar image picked last; onUploadParams uploads only when this is
     * not null.
     */
    private String headerPath = null;
    private SelectCreamerWindow avatarPop;
    /**
     * Built on the first tap on the avatar, holding the avatar URL, and reused on later taps.
     */
    private ArrayList previewList;

    @Override
    protected CompleteInfoPresenter onCreatePresenter() {
        return new EditMemberPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_user_info;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        RelativeLayout rlUpdateName = this.findViewById(R.id.rlUpdateName);
        avatarLayout = (RelativeLayout) this.findViewById(R.id.rl_avatar);
        avatarImg = (RoundedImageView) this.findViewById(R.id.avatar_img);
        // The avatar row gets this activity as its click listener directly; in onClick its id
        // opens the gallery/camera chooser.
        avatarLayout.setOnClickListener(this);
        accountIdText = this.findViewById(R.id.name_id_edit);
        sexText = this.findViewById(R.id.sex_tv);
        phoneText = this.findViewById(R.id.phone_tv);
        findViewById(R.id.mergerStatus).setBackgroundColor(getResources().getColor(R.color.hd_view_line));

        // Handler() binds to this thread's looper, so message 1 is queued and handled after
        // onCreated returns, starting the province loading thread.
        handler.sendEmptyMessage(1);
        setText(R.id.tv_title_center, getString(R.string.grxx));
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.name_edit);
        setViewsOnClickListener(R.id.name_id_edit);
        setViewsOnClickListener(R.id.tvSqcode);
        setViewsOnClickListener(R.id.sex_tv);
        setViewsOnClickListener(R.id.birthday_tv);
        setViewsOnClickListener(R.id.city_tv);
        setViewsOnClickListener(R.id.rl_desc);
        setViewsOnClickListener(R.id.phone_tv);
        setViewsOnClickListener(R.id.avatar_img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, such as message 2 sent when loading ends; the loading thread
        // itself keeps running until it finishes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** Back from the edit screens (which change the cached info), the texts are read again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateUIText();
    }

    @Override
    protected void updateUIText() {
        // The cached info must be non-null here, since the lines below read it without a check.
        myInfo = DataManager.Companion.getInstance().getMyInfo();
        if (DataManager.Companion.getInstance().getMyInfo() != null) {
            // The avatar is loaded by member id rather than by a URL taken from myInfo.
            UserAvatarLoader.refreshAvatarForActivity(avatarImg,this,DataManager.Companion.getInstance().getMyInfo().getMemberId(),8,false);
        }
        accountIdText.setText(myInfo.getAccountId());
        phoneText.setText(myInfo.getTelephone());
        // Sex 1 shows the boy string; any other value shows gril.
        sexText.setText(getString(myInfo.getSex() == 1 ? R.string.boy : R.string.gril));
        setText(R.id.name_edit, myInfo.getNickName());
        setText(R.id.birthday_tv, myInfo.getBirthday());
        // A null address shows as an empty text.
        setText(R.id.city_tv, myInfo.getAddress() == null ? "" : myInfo.getAddress());
        setText(R.id.tvSqName, myInfo.getSignature());
        setText(R.id.phone_tv, myInfo.getTelephone());
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadThread == null) {//如果已创建就不再重新创建子线程了
                        loadThread = new Thread(UserInfoAc.this::loadProvinceData);
                        loadThread.start();
                    }
                    break;
                case 2:
                    // Only this flag is set here; the city click also checks that this instance's
                    // thread has ended.
                    dataLoaded = true;
                    break;
                case 3:
                    break;
            }
        }
    };
    /**
     * Created once by message 1; the city picker opens only after this thread has finished.
     */
    private Thread loadThread;
    /**
     * Static, so once true it stays true for later instances of this activity in the same process.
     * The city picker opens only when it is true and this instance's loadThread has finished.
     */
    private static boolean dataLoaded;
    /**
     * Replaced by the loading thread. The three lists line up by index: cityNames.get(i) holds the
     * city names of provinces.get(i), and areaNames.get(i).get(c) holds the areas of city c in
     * that province.
     */
    private List<JsonBean> provinces = new ArrayList<>();
    private final ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();


    private void loadProvinceData() {

        // If parsing fails, provinces holds only the beans parsed before the failure (possibly
        // none), the loops cover just those, and message 2 is still sent.
        provinces = parseJsonBeans(new GetJsonDataUtil().getJson(getContext(), "province.json"));
        for (int i = 0; i < provinces.size(); i++) {//遍历省份
            ArrayList<String> city_AreaList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = provinces.get(i).getCityList().get(c).getName();
                city_AreaList.add(cityName);//添加城市
                ArrayList<String> city_area = new ArrayList<>();//该城市的所有地区列表

                // The area names are copied into a new list instead of sharing the bean's own
                // list.
                city_area.addAll(provinces.get(i).getCityList().get(c).getArea());
                province_AreaList.add(city_area);//添加该省所有地区数据
            }
            cityNames.add(city_AreaList);
            areaNames.add(province_AreaList);
        }
        // Sent only after all three lists are filled, so anything reacting to message 2 sees
        // complete data.
        handler.sendEmptyMessage(2);
    }

    /**
     * Parses a JSON array of province objects into JsonBean with Gson, one element at a time. Any
     * exception, such as malformed JSON or an element that isn't an object, ends the loop, sends
     * message 3 and returns the beans parsed so far, so the caller gets a partial or empty list
     * rather than an exception.
     */
    public ArrayList<JsonBean> parseJsonBeans(String json) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }
        return detail;
    }

    @Override
    public void onUploadParams(UploadParamBean a) {
        // The upload needs both the presenter's parameters and a picked local file; the object key
        // is fileDir + fileName, e.g. "a/" and "b.jpg" give "a/b.jpg".
        if (a != null && headerPath != null) {
            OssUploadHelper.uploadPhoto(getApplicationContext(), a, a.getFileDir() + a.getFileName(), headerPath, new OssRequestCallback() {

                @Override
                public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // The toast is posted to the UI thread through ThreadManager rather than shown
                    // from within the callback.
                    ThreadManager.getInstance().runOnUIThread(() -> ToastUtils.showShort("頭像上傳失敗了..."));
                }

                @Override
                public void onSuccess(OSSRequest request, OssUploadResult result) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The original and small URLs both become the uploaded object key, and
                            // the cache is saved before the database work starts.
                            CompleteInfoBean myInfo = DataManager.Companion.getInstance().getMyInfo();
                            myInfo.setOriginalUrl(a.getFileDir() + a.getFileName());
                            myInfo.setSmallUrl(a.getFileDir() + a.getFileName());
                            DataManager.Companion.getInstance().saveMyInfo(myInfo);
                            //更新数据库时间戳
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A new UserImage whose signature key is the current time is
                                    // inserted, then read back by member id, and the read-back key
                                    // is passed to the avatar loader below.
                                    UserImage userImage = new UserImage();
                                    userImage.setMemberId(myInfo.getMemberId());
                                    userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                                    BCDBManager.getInstance(context).getUserImageDao().insert(userImage);
                                    UserImage userImage1 = BCDBManager.getInstance(context).getUserImageDao().getUserImageByMemberId(myInfo.getMemberId());
                                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("getMemberId", userImage1.getSignatureKey() + " " + userImage1.getMemberId());
                                            // Clearing the view first cancels any load still
                                            // pending on it before the new avatar is loaded with
                                            // the fresh key.
                                            Glide.with(context).clear(avatarImg);
                                            UserAvatarLoader.loadImageForContextWithCache(UserInfoAc.this, String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId()), userImage1.getSignatureKey(), avatarImg, 8,R.mipmap.icon_default_person,false,false,true);
                                        }
                                    });

                                }
                            });
                            // Posted right after the cache is saved, without waiting for the
                            // database tasks on the worker threads.
                            EventBus.getDefault().post(new UpdateHeadImgEvent("updateImg"));

                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The friend table's small URL for this member is updated, and
                                    // the user row is stored with the new URLs.
                                    BCDBManager.getInstance(getContext()).getFriendDao().updateFriendSmallUrl(myInfo.getSmallUrl(), myInfo.getMemberId());
                                    BCDBManager.getInstance(getContext()).getUserDao().insertUser(myInfo);
                                }
                            });
                        }
                    });
                }
            }, new ProgressCallback() {
                @Override
                public void onProgress(Object request, long currentSize, long totalSize) {

                }
            });
        }
    }

    @Override
    public void onInfoUpdated() {
        ToastUtils.showShort(getString(R.string.xgcg));
        // Saves this activity's myInfo, the object the last picker changed, back to the cache.
        DataManager.Companion.getInstance().saveMyInfo(myInfo);
    }

    private RelativeLayout avatarLayout;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar_img) {
            // The preview URL is taken once, so later taps reuse it even after a new avatar is
            // uploaded.
            if (previewList == null){
                previewList = new ArrayList<>();
                previewList.add(ImageUrlBuilder.buildAvatarUrl(String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId()), false));
            }
            ImagePreviewNewActivity.startActivity(this, previewList, 0);
        }
        if (v.getId() == R.id.rl_desc) {
            startActivity(new Intent(this, ChangeSnyNameAc.class));
        }
        if (v.getId() == R.id.city_tv) {
            // The city picker opens only after this instance's loading thread has run and ended;
            // otherwise a loading message is shown.
            if (dataLoaded && loadThread != null && !loadThread.isAlive()) {
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String tx = (provinces.size() > 0 ? provinces.get(options1).getPickerViewText() : "")
                                        + " " +
                                        (cityNames.size() > 0 &&
                                                cityNames.get(options1).size() > 0 ?
                                                cityNames.get(options1).get(options2) : "") +
                                        " " +
                                        (cityNames.size() > 0 &&
                                                areaNames.get(options1).size() > 0 &&
                                                areaNames.get(options1).get(options2).size() > 0 ?
                                                areaNames.get(options1).get(options2).get(options3) : "");
                                setText(R.id.city_tv, tx);
                                myInfo = DataManager.Companion.getInstance().getMyInfo();
                                myInfo.setAddress(tx);
                                // The new address goes to the presenter; its onInfoUpdated
                                // callback then saves myInfo to the cache.
                                getPresenter().submitCompleteInfo(myInfo);
                            }
                        })
                        .setSubmitColor(Color.parseColor("#999999"))
                        .setCancelColor(Color.parseColor("#999999"))
                        .setTitleColor(Color.parseColor("#333333"))
                        .build();
                // The three lists are passed together because the picker pairs them by index for
                // the three levels.
                pvOptions.setPicker(provinces, cityNames, areaNames);
                pvOptions.show();
            } else {
                ToastUtils.showShort(getString(R.string.jzdqsj));
            }
        }
        if (v.getId() == R.id.birthday_tv) {
            new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    myInfo = DataManager.Companion.getInstance().getMyInfo();
                    // The same formatted date string is saved in myInfo and shown in the field.
                    myInfo.setBirthday(TimeUtils.getChatSimpleDate(date));
                    getPresenter().submitCompleteInfo(myInfo);
                    setText(R.id.birthday_tv, TimeUtils.getChatSimpleDate(date));
                }
            }).setSubmitColor(Color.parseColor("#999999"))
                    .setCancelColor(Color.parseColor("#999999"))
                    .setTitleText("生日")
                    .setTitleColor(Color.parseColor("#333333"))
                    .build().show();
        }
        if (v.getId() == R.id.sex_tv) {
            startActivity(new Intent(this, SelectSexAc.class));
        }
        if (v.getId() == R.id.tvSqcode) {
            startActivity(new Intent(this, QCodeAc.class));
        }
        if (v.getId() == R.id.name_id_edit) {
            Intent intent = new Intent(this, ChangeUserIdAc.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.name_edit) {
            Intent intent = new Intent(this, ChangeNameAc.class);
            startActivity(intent);
        }

        if (v.getId() == R.id.rl_avatar) {
            // A new chooser is built on each tap, and its listener handles the album and camera
            // buttons.
            avatarPop = new SelectCreamerWindow(this, new AvatarPopListener());
            avatarPop.show();
        }
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.phone_tv) {
            Intent intent = new Intent(this, ChangePhoneNumberAc.class);
            startActivity(intent);
        }
    }

    class AvatarPopListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The popup closes first on any click; ids other than the two buttons only close it.
            avatarPop.dismiss();
            if (v.getId() == R.id.open_xc) {
                pickAlbumImage();
            } else if (v.getId() == R.id.open_zx) {
                takePhotoImage();
            }
        }
    }

    /**
     * 从相册中选择头像图片
     */
    private void pickAlbumImage() {
        // Opens the gallery for one image through the crop engine, and the result callback takes
        // the cropped path.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setCropEngine(new ImageCropEngine())
                .setImageEngine(GlideEngine.createGlideEngine())// 加载图片引擎
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null path clears headerPath, so nothing is uploaded, though
                        // updateRange is still called.
                        headerPath = result.get(0).getCutPath();
                        // Asks the presenter for upload parameters; onUploadParams then uploads
                        // the file at headerPath.
                        getPresenter().updateRange(CodeApi.HEADER, 0);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 拍照获取头像图片
     */
    private void takePhotoImage() {
        // Opens the camera with the crop engine; unlike the album path, no image engine is set
        // here.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(new ImageCropEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The camera path shows the real path in the avatar view at once, before any upload
                        // result.
                        GlideUtil.getInstance().loadRoundImage2(avatarImg, result.get(0).getRealPath(), R.mipmap.avatar_normal);
                        // The cropped path, not the real path shown above, is the file that will
                        // be uploaded.
                        headerPath = result.get(0).getCutPath();
                        // Same request as the album path; the upload itself happens in
                        // onUploadParams.
                        getPresenter().updateRange(CodeApi.HEADER, 0);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
