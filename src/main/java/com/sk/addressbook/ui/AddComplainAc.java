/*
 * Complaint form: the user picks one of six complaint types, writes a description and picks up to
 * nine images, then taps the title's right button to submit. Submitting checks the type, the text
 * and that at least one image exists, then asks the presenter for upload parameters. onUploadParam
 * uploads every picked image through OssUploadHelper and, once the number of successful uploads
 * equals the image count, sends the complaint with the uploaded relative paths. onComplainSuccess
 * then closes the screen. imageItems and selectedMedia are kept in step, with a trailing
 * add-button entry in imageItems.
 */
package com.sk.addressbook.ui;

import com.luck.picture.lib.basic.PictureSelector;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectMimeType;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.CodeApi;
import com.common.lib.upload.OssUploadHelper;
import com.im.lib.im.activity.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.ChooseAddAp;
import com.sk.addressbook.ap.ChooseImgAp;
import com.sk.baselib.GlideEngine;
import com.sk.baselib.MergerStatus;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import app.oss.callback.OssRequestCallback;

import ossresult.OssUploadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.ToastUtil;

import model.ChatImageItem;
import model.SelectableContact;

import contract.ComplaintContract;
import contract.ComplaintView;

import im.presenter.ComplaintPresenter;

/**
 * @Describe 投诉页面
 */
public class AddComplainAc extends BaseActivity<ComplaintContract> implements ChooseImgAp.ImageActionListener, ComplaintView {

    private TextView rightTitle;
    private MergerStatus mergerStatus;

    private RecyclerView rvChooseType;
    /**
     * The six options carry type codes 1 to 6; findSelectedType reads their chosen flag to decide
     * what is submitted.
     */
    private List<SelectableContact> selectableList;//选择项list数据
    private ChooseAddAp chooseAddAdapter;//选择项adapter


    private RecyclerView imgRecyclerView;//图片选择父布局
    private ChooseImgAp imgAdapter;//图片选择适配器
    /**
     * Entries of type 2 hold picked image paths in selection order, and a type 1 entry is the add
     * button, kept last while fewer than nine images are picked; for example, three images give a
     * size of four.
     */
    private List<ChatImageItem> imageItems;//图片列表RecyclerView绑定的源数据
    /**
     * Holds the same images as the type 2 entries of imageItems at the same indexes, and is handed
     * back to the picker as its preselection.
     */
    private List<LocalMedia> selectedMedia;//选择的图片文件


    private TextView contentEdit, textNum;
    /**
     * Zero means no type is chosen, which blocks submission.
     */
    private int selectedType;//选择的投诉类型


    String userId;
    String groupId;
    /**
     * A value of 1 makes targetId come from userId; any other value makes it come from groupId.
     */
    int toType;//聊天类型 单聊/群聊

    String targetId;//目标id


    @Override
    protected void onCreated(Bundle savedInstanceState) {
        mergerStatus = findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        rightTitle = findViewById(R.id.tv_title_right);
        rightTitle.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        rightTitle.setTextColor(getResources().getColor(R.color.white));
        rightTitle.setText(R.string.tj);
        rightTitle.setOnClickListener(this);


        contentEdit = findViewById(R.id.edText);
        textNum = findViewById(R.id.tvTextNum);


        setText(R.id.tv_title_center, getString(R.string.ts));

        selectableList = new ArrayList<>();//选项list
        selectableList.add(new SelectableContact(1, getString(R.string.sqds), false));
        selectableList.add(new SelectableContact(2, getString(R.string.ggsr), false));
        selectableList.add(new SelectableContact(3, getString(R.string.xjqp), false));
        selectableList.add(new SelectableContact(4, getString(R.string.wjrr), false));
        selectableList.add(new SelectableContact(5, getString(R.string.qq), false));
        selectableList.add(new SelectableContact(6, getString(R.string.qt), false));

        setViewsOnClickListener(R.id.iv_title_left);
        selectedMedia = new ArrayList<>();//选择的图片文件
        List<Map<String, Object>> itemList = new ArrayList<>();
        imageItems = new ArrayList<>();//图片列表RecyclerView绑定的源数据

        // Starting with only the add button means a size of one stands for no images, which the
        // submit check relies on.
        imageItems.add(new ChatImageItem(1));//添加一个添加按钮


        // Worked out once here, so userId, groupId and toType must already be set when onCreated
        // runs.
        targetId = toType == 1 ? userId : groupId;

        rvChooseType = findViewById(R.id.rvChooseType);//投诉项
        imgRecyclerView = findViewById(R.id.rcv_img);//图片选择父布局
        imgRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        rvChooseType.setLayoutManager(new GridLayoutManager(this, 3));
        chooseAddAdapter = new ChooseAddAp(R.layout.list_item_choose_add_comp, selectableList);
        rvChooseType.setAdapter(chooseAddAdapter);

        //图片适配器
        imgAdapter = new ChooseImgAp(this, imageItems);//图片适配器
        imgAdapter.setListener(this);//监听图片添加/删除
        imgRecyclerView.setAdapter(imgAdapter);

        //内容字数监听
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows how many of 200 characters remain; for example, 35 typed characters show
                // 165. Nothing here stops input beyond 200, so the number can go negative.
                textNum.setText((200 - charSequence.length()) + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
        // Checks run in order: type, then text, then images, and the first one that fails shows
        // its toast and stops.
        if (view.getId() == R.id.tv_title_right) {//往上提交投诉
            selectedType = findSelectedType();//选择的投诉类型
            if (selectedType == 0) {
                ToastUtil.show(getContext(), getString(R.string.qxzts));
                return;
            }

            if (TextUtils.isEmpty(contentEdit.getText())) {
                ToastUtil.show(getContext(), getString(R.string.qsrxq));
                return;
            }

            // More than one item means at least one image besides the add button; with nine images
            // the add button is gone, but the size of nine still passes.
            if (imageItems.size() > 1) {
                // The parameters come back through onUploadParam, which performs the uploads.
                getPresenter().uploadImgParam(CodeApi.FILES, 0);//先去拿阿里云参数

            } else {
                ToastUtil.show(getContext(), getString(R.string.sctp));
            }

        }
    }

    /**
     * 找出选中的投诉类型
     */
    private int findSelectedType() {
        int type = 0;
        // When several options are flagged, the last flagged one in list order wins.
        for (int i = 0; i < selectableList.size(); i++) {
            if (selectableList.get(i).isChosen()) {
                type = selectableList.get(i).getType();
            }
        }
        return type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_add_complain;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected ComplaintContract onCreatePresenter() {
        return new ComplaintPresenter(this);
    }


    @Override
    public void onComplainSuccess() {
        ToastUtil.show(getContext(), getString(R.string.tjcg));
        finish();
    }


    @Override
    public void onImageRemoved(int position) {
        // The same position works for both lists because images sit before the add button, so
        // index n is the same image in each.
        selectedMedia.remove(position);
        imageItems.remove(position);
        // After removing one of nine images, no add button exists, so one is appended; when an add
        // button is already present the loop finds it and nothing is added.
        if (imageItems.size() < 9) {
            boolean isHaveAddButton = false;
            for (int i = 0; i < imageItems.size(); i++) {
                if (imageItems.get(i).getType() == 1) {
                    isHaveAddButton = true;
                }
            }
            if (!isHaveAddButton) {
                imageItems.add(new ChatImageItem(1));
            }
        }
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageAddClicked() {
        if (imageItems.size() == 10) {
            return;
        }
        openPicker();
    }


    /**
     * 打开图库图片选择器
     */
    private void openPicker() {
        // The picker allows nine images and starts from the current selection, so its result
        // replaces the whole selection rather than adding to it.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(9)
                .setSelectedData(selectedMedia)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result1) {
                        if (selectedMedia != null) {
                            selectedMedia.clear();
                        }
                        selectedMedia.addAll(result1);
                        if (imageItems != null) {
                            // imageItems is rebuilt from scratch so that it matches selectedMedia
                            // index for index, with the add button appended only below nine
                            // images.
                            imageItems.clear();
                        }
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            ChatImageItem ci = new ChatImageItem();
                            ci.setType(2);
                            ci.setPath(selectedMedia.get(i).getRealPath());
                            imageItems.add(ci);
                        }
                        if (selectedMedia.size() < 9) {
                            imageItems.add(new ChatImageItem(1));
                        }
                        imgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });


    }

    @Override
    public void onUploadParam(UploadParamBean uploadParamBean) {
        // Shared by all upload callbacks; it collects relative paths in the order uploads finish,
        // not in selection order.
        List<String> uploadedUrls = new ArrayList<>();

        // 需要上传的图片数量
        int imageCount = 0;
        // Counting first fixes the target that the success callbacks compare against.
        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).getType() == 2) {
                imageCount++;
            }
        }
        final int totalImages = imageCount;

        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).getType() == 2) {//上传
                // The name is the server's file directory plus a millisecond timestamp and the
                // item index, so images named in the same millisecond still differ, for example
                // with suffixes _0.jpg and _1.jpg.
                String relativePicPathName = uploadParamBean.getFileDir() + "android_app" + System.currentTimeMillis() + "_" + i + ".jpg";//存储位置

                OssUploadHelper.uploadPortrait(getApplicationContext(), uploadParamBean, relativePicPathName, imageItems.get(i).getPath(), new OssRequestCallback() {
                    @Override
                    public void onSuccess(OSSRequest request, OssUploadResult result) {
                        Log.e("TAG", "onSuccess: ");
                        uploadedUrls.add(relativePicPathName);
                        // The complaint is sent only when every image has succeeded; a single
                        // failure means the count never reaches totalImages and nothing is
                        // submitted.
                        if (uploadedUrls.size() == totalImages) {//图片全部传完
                            getPresenter().addComplain(selectedType, contentEdit.getText().toString(), targetId, toType, uploadedUrls);
                        }
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        // A failure is only logged, with no retry or message to the user.
                        Log.e("TAG", "onFailure: ");
                    }
                });
            }

        }


    }
}
