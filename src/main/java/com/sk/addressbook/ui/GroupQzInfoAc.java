/*
 * Lets the user replace a group's avatar and then shows the new one. Tapping the head opens a
 * SelectWindow with gallery and camera choices. Either picker stores the cropped path in imagePath
 * and asks the presenter for upload parameters. onImgParamLoaded uploads that file to OSS, and on
 * success updateGroupHead reports the change to the server. It then stores a fresh signature key
 * for the group in the local UserImage table and reloads headView with that key.
 */
package com.sk.addressbook.ui;

import com.luck.picture.lib.basic.PictureSelector;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.alarm.UserAvatarLoader;

import com.luck.picture.lib.config.SelectMimeType;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.bumptech.glide.Glide;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.upload.OssUploadHelper;
import com.im.lib.im.activity.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.sk.addressbook.R;
import com.sk.baselib.GlideEngine;
import com.sk.baselib.utils.putils.ImageCropEngine;
import com.sk.baselib.view.SelectWindow;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import app.oss.callback.OssRequestCallback;

import im.presenter.ImagePresenter;

import java.util.ArrayList;

import ossresult.OssUploadResult;

import contract.ImageContract;
import contract.ImageView2;

/**
 * Screen for changing a group's avatar. The steps run in this order: pick an image, request upload
 * parameters, upload to OSS in onImgParamLoaded, then report the change to the server in
 * updateGroupHead.
 */
public class GroupQzInfoAc extends BaseActivity<ImageContract> implements ImageView2 {
    /**
     * Read from the "groupId" intent extra, defaulting to 0. The same id is used for the parameter
     * request, the local group lookup, the server call and the UserImage row.
     */
    private int groupId;//群id
    /**
     * Cropped path from the latest pick. onImgParamLoaded uploads nothing while this is null.
     */
    private String imagePath;
    private ImageView headView;
    private CreateGroupBean group;
    private SelectWindow selectWindow;
    /**
     * OSS object key, made of the server's directory followed by its file name. It is set only in
     * onImgParamLoaded.
     */
    private String uploadKey;

    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(new ImageCropEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        // Only the first result is read. If its path is null, imagePath is cleared
                        // and nothing is uploaded, though the parameter request below still goes out.
                        imagePath = result.get(0).getCutPath();

                        // The upload starts from this request; the presenter answers through
                        // onImgParamLoaded.
                        getPresenter().requestImgParam(CodeApi.GROUPHEADER,groupId);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }


    /**
     * Works like openCamera, but opens the gallery, renders thumbnails with Glide and caps the
     * selection at one image.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setCropEngine(new ImageCropEngine())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        // getCutPath gives the crop engine's output file, so the uploaded image is
                        // the cropped version.
                        imagePath = result.get(0).getCutPath();

                        getPresenter().requestImgParam(CodeApi.GROUPHEADER,groupId);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_group_qz_info;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setViewsOnClickListener(R.id.ivHead);
        setViewsOnClickListener(R.id.ibLeft);
        headView = findViewById(R.id.ivHead);

        groupId = getIntent().getIntExtra("groupId", 0);
        getIntent().getStringExtra("nameTitle");
        getIntent().getStringExtra("targetId");
        // The group row is read on a worker thread and the avatar is drawn on the UI thread. If no
        // row exists for groupId, headView keeps the image from the layout.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                group = BCDBManager.getInstance(GroupQzInfoAc.this).getGroupDao().getGroup(groupId);
                if (group != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            UserAvatarLoader.refreshAvatarForContextWithFlags(headView, GroupQzInfoAc.this, group.getGroupId(),8,false, false, true);

                        }
                    });
                }
            }
        });


    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected ImageContract onCreatePresenter() {
        return new ImagePresenter(this);
    }


    @Override
    public void onClick(View v) {
        // These are two separate checks. A click matches at most one id.
        if (v.getId() == R.id.ibLeft) {
            finish();
        }
        if (v.getId()==R.id.ivHead){
            // A new window is built on each tap. Any click inside it dismisses it, after opening
            // the matching picker.
            selectWindow = new SelectWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.open_xc) {
                        openGallery();
                    } else if (id == R.id.open_zx) {
                        openCamera();
                    }
                    selectWindow.dismiss();
                }
            });
            selectWindow.show();
            // Only the gallery and camera entries stay visible. They are set after show().
            selectWindow.setOpenAllVisibility(false);
            selectWindow.setOpenXCVisibility(true);
            selectWindow.setOpenZXVisibility(true);

        }

    }

    //获取到上傳圖片的OSS參數
    @Override
    public void onImgParamLoaded(UploadParamBean uploadParamBean) {
        // Both values are needed. If a pick left imagePath null, the parameter response is dropped
        // here.
        if (uploadParamBean != null && imagePath != null) {
            uploadKey = uploadParamBean.getFileDir() + uploadParamBean.getFileName();
            // The upload is done in OssUploadHelper. Its success callback moves to the UI thread
            // before starting the server update. The failure callback is empty, so a failed upload
            // leaves the avatar as it was.
            OssUploadHelper.uploadPortrait(getApplicationContext(), uploadParamBean, uploadKey, imagePath, new OssRequestCallback() {
                @Override
                public void onSuccess(OSSRequest ossRequest, OssUploadResult ossUploadResult) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGroupHead();
                        }
                    });
                }

                @Override
                public void onFailure(OSSRequest ossRequest, ClientException clientException, ServiceException serviceException) {

                }
            });

        }
    }
    public void updateGroupHead() {
        // Only the group id goes to the server, because the image is already stored under
        // uploadKey.
        HttpMethods.Companion.getInstance().getChangeGroupHead(groupId, new HttpObserver<>(new HttpListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // The current time in milliseconds, as a string, becomes the group's
                        // signature key. The row is then read back by member id for the reload.
                        UserImage uploadImage=new UserImage();
                        uploadImage.setMemberId(groupId);
                        uploadImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                        BCDBManager.getInstance(context).getUserImageDao().insert(uploadImage);
                        UserImage userImage = BCDBManager.getInstance(context).getUserImageDao().getUserImageByMemberId(groupId);
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("getMemberId",userImage.getSignatureKey() +" "+userImage.getMemberId());
                                // The view's pending Glide request is cleared before the new load,
                                // so an older load cannot replace the new image.
                                Glide.with(context).clear(headView);
                                UserAvatarLoader.loadGroupImageForContext(getContext(),
                                        groupId+"",userImage.getSignatureKey(), headView,8,R.mipmap.icon_default_group, false, false, false, true);




                            }
                        });

                    }
                });



            }

            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));
    }
}
