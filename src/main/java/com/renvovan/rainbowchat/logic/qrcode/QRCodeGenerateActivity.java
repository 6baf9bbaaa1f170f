/*
 * Shows a QR code for either the local user's card or a group, chosen by the scheme and target id
 * that readIntentData pulls from the launching intent. setupViews binds the views, then calls
 * updateContent to fill the header text, title and QR bitmap, and loadAvatars to load the avatar
 * images. Both of those branch on the same user/group scheme checks, so they depend on
 * readIntentData having stored both fields already. The title bar's more button opens a popup that
 * either saves a snapshot of the QR area to the album or starts the camera scanner. The scanner's
 * text comes back through onActivityResult under request code 1016 and is handed to
 * QRCodeScanActivity.handleScanResult.
 */
package com.renvovan.rainbowchat.logic.qrcode;

import app.alarm.UserAvatarLoader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppInfoUtils;

import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.util.ArrayList;

import helper.QrCodeHelper;

import codec.QrCodeBitmapUtils;

import popup.BaseActionPopup;

import text.StringUtils;

public class QRCodeGenerateActivity extends ActivityRoot {
    private static final String logTag = QRCodeGenerateActivity.class.getSimpleName();

    private TextView nickNameView = null;
    private TextView descView = null;
    private ImageView sexView = null;
    // 包含二维码图片和显示头像的LL
    private ViewGroup contentLayout = null;
    private ImageView avatarView = null;
    private ImageView avatarLogoView = null;
    private ImageView qrCodeView = null;
    private TextView qrDescView = null;
    private View qrLogoLayout = null;
    private Button moreButton = null;
    private SaveScanPopup menuPopup = null;

    /**
     * Read by updateContent and loadAvatars to pick the user branch, the group branch or the error
     * path; it holds the first element of the intent's QR arguments.
     */
    private String scheme = null;
    // 若生成的是用户名片二维码，则targetId代表用户uid，若生成的是群聊二维码，则targetId代表gid
    private String targetId = null;


    /**
     * Clears the header text and hides the sex icon before branching, so a null user or group
     * lookup leaves those fields blank rather than stale. The user branch also shows the logo
     * overlay, while the group branch hides it. Only the two recognised schemes reach the QR
     * encoding step.
     */
    private void updateContent() {
        this.nickNameView.setText("");
        descView.setText("");
        int maleResId = 0;

        // 显示顶部个人昵称等静态DOM内容
        sexView.setVisibility(View.GONE);
        qrLogoLayout.setVisibility(View.VISIBLE);

        // Stays 0 only on the error branch, which returns before the value is used.
        int qrBottomDescResId = 0;
        if(QrCodeHelper.isUserScheme(this.scheme)) {
            RosterElementEntity user = MyApplication.from(QRCodeGenerateActivity.this).getImManager().getLocalUserInfo();
            if(user != null) {
                nickNameView.setText(user.getNickname());
                descView.setText(AppInfoUtils.getFormattedString(QRCodeGenerateActivity.this, R.string.qrcode_generate_activity_user_id, user.getUser_uid()));
                maleResId = user.isMan() ? R.drawable.sns_friend_list_form_item_male_img:R.drawable.sns_friend_list_form_item_female_img;
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(maleResId);
            }

            this.setTitle(getStringRes(R.string.qrcode_generate_activity_title1));
            qrBottomDescResId = R.string.qrcode_generate_activity_generate_hint1;
        }
        else if(QrCodeHelper.isGroupScheme(this.scheme)) {
            // A missing group leaves the header empty, but the title, hint text and QR code are
            // still produced from targetId.
            GroupEntity group = MyApplication.getInstance().getImManager().getGroupsProvider().getGroupInfoByGid(this.targetId);
            if(group != null) {
                nickNameView.setText(group.getG_name());
                descView.setText(AppInfoUtils.getFormattedString(QRCodeGenerateActivity.this, R.string.qrcode_generate_activity_group_create_since, group.getCreate_time()));
            }

            qrLogoLayout.setVisibility(View.GONE);
            this.setTitle(getStringRes(R.string.qrcode_generate_activity_title2));
            qrBottomDescResId = R.string.qrcode_generate_activity_generate_hint2;
        }
        else {
            // An unrecognised scheme shows a dialog whose confirm button finishes the activity;
            // the early return leaves the QR image unset.
            new AlertDialog.Builder(this)
                    .setTitle(this.getResources().getString(R.string.general_error))
                    .setMessage("无效的schemeFromIntent=" + this.scheme)
                    .setPositiveButton(this.getResources().getString(R.string.general_ok)
                            , (dialog, which) -> QRCodeGenerateActivity.this.onErrorDialogConfirm(dialog, which)
                    )
                    .show();

            return;
        }

        this.qrDescView.setText(getStringRes(qrBottomDescResId));

        // 生成原始二维码图片内容
        try {
            // Group content combines the gid with the local user's uid, or an empty string when
            // there is no local user. User content is built from the scheme and targetId alone.
            String rawQrCodeContent = QrCodeHelper.isGroupScheme(this.scheme) ?
                    QrCodeHelper.buildGroupQrContent(this.targetId, MyApplication.from(QRCodeGenerateActivity.this).getImManager().getLocalUserInfo() != null ? MyApplication.from(QRCodeGenerateActivity.this).getImManager().getLocalUserInfo().getUser_uid() : "")
                    : QrCodeHelper.buildQrContent(this.scheme, this.targetId);

            // Asks for a 230 dp square converted to pixels for the current screen density. A null
            // bitmap or any thrown exception leaves qrCodeView without a QR image and is only
            // logged.
            Bitmap bmp = QrCodeBitmapUtils.encodeQrBitmap(rawQrCodeContent, WidgetUtils.dip2px(this, 230f), null);
            if(bmp != null) {
                this.qrCodeView.setImageBitmap(bmp);
            }
        }
        catch (Exception e) {
            Log.w(logTag, e);
        }
    }

    /**
     * 将整个二维码区域内容保存到本地相册里。
     */
    private void saveQrCodeToAlbum() {
        // Each branch below fills these three values, so a single showToast call at the end
        // reports whichever outcome happened.
        WidgetUtils.ToastType toastType = null;
        Activity ctx = null;
        String toastText = null;

        // 从整个布局抓图得到bitmap对象
        Bitmap bmp = WidgetUtils.getBitmapFromView(this.contentLayout);
        // 抓图成功？
        if(bmp != null) {
            // 保存到相册成功？
            if(AppInfoUtils.saveBitmapToAlbum(QRCodeGenerateActivity.this, bmp)) {
                toastType = WidgetUtils.ToastType.OK;
                ctx = QRCodeGenerateActivity.this;
                toastText = getStringRes(R.string.qrcode_generate_activity_qr_save_sucess);
            }
            // 否则保存到相册失败
            else {
                toastType = WidgetUtils.ToastType.WARN;
                ctx = QRCodeGenerateActivity.this;
                toastText = getStringRes(R.string.qrcode_generate_activity_qr_save_fail);
            }
        }
        // 抓图失败
        else {
            Log.w(logTag, "将2维码保存到相册时失败了，从view生成Bitmap对象失败，生成后的bmp=null!");

            toastType = WidgetUtils.ToastType.WARN;
            ctx = QRCodeGenerateActivity.this;
            toastText = getStringRes(R.string.qrcode_generate_activity_qr_generate_fail);
        }

        WidgetUtils.showToast(ctx, toastText, toastType);
    }


    /**
     * The save and scan buttons both use the listener passed to the constructor, which is
     * onPopupItemClick and tells them apart by view id. Cancel uses the base popup's own cancel
     * listener.
     */
    private class SaveScanPopup extends BaseActionPopup {
        private Button cancelButton;
        private Button saveButton;
        private Button scanButton;

        public SaveScanPopup(Activity mapActivity, View.OnClickListener listener) {
            super(mapActivity, listener, R.layout.qrcode_generate_activity_popmenu_dialog, R.id.qrcode_generator_activity_popmenu_dialog_pop_layout);
        }

        @Override
        protected void initPopupView(View menuView) {
            this.saveButton = (Button) menuView.findViewById(R.id.qrcode_generator_activity_popmenu_dialog_btn_save);
            this.scanButton = (Button) menuView.findViewById(R.id.qrcode_generator_activity_popmenu_dialog_btn_scan);
            this.cancelButton = (Button) menuView.findViewById(R.id.qrcode_generator_activity_popmenu_dialog_btn_cancel);
            this.cancelButton.setOnClickListener(getCancelListener());
            this.saveButton.setOnClickListener(clickListener);
            this.scanButton.setOnClickListener(clickListener);
        }
    }

    //--------------------------------------------------------------------------------------- 事件监听 start
    private void onMoreButtonClick(View moreButton) {
        showPopupMenu();
    }

    private void onErrorDialogConfirm(DialogInterface dialog, int which) {
        QRCodeGenerateActivity.this.finish();
    }

    private void onPopupItemClick(View v) {
        // The popup is dismissed before dispatching. Any id other than save or scan just closes
        // the menu.
        QRCodeGenerateActivity.this.menuPopup.dismiss();

        if (R.id.qrcode_generator_activity_popmenu_dialog_btn_save == v.getId()) {
            saveQrCodeToAlbum();
        } else if (R.id.qrcode_generator_activity_popmenu_dialog_btn_scan == v.getId()) {
            // 启动摄像头开始扫描二维码
            QRCodeScanActivity.startScan(QRCodeGenerateActivity.this);
        }
    }
    //--------------------------------------------------------------------------------------- 事件监听 end

    /**
     * 显示并加载用户或群头像。
     */
    public void loadAvatars() {
        // Scheme为用户信息
        if(QrCodeHelper.isUserScheme(this.scheme)) {
            // The same avatar file is loaded twice: into the large avatar view and into the small
            // logo view, each with its own size argument and default drawable. When the file name
            // is empty, neither load runs, so both views keep whatever the layout set.
            RosterElementEntity user = MyApplication.from(QRCodeGenerateActivity.this).getImManager().getLocalUserInfo();

            if(user != null) {
                // 开始加载用户头像
                if (!StringUtils.isEmpty(user.getUserAvatarFileName(), true)) {
                    UserAvatarLoader.loadImageForContext(
                        this, user.getUser_uid(), user.getUserAvatarFileName(),
                        this.avatarView, 35, R.drawable.default_avatar_yuan_70_3x
                        , false
                        , false
                    );
                    // 开始加载用户头像
                    UserAvatarLoader.loadImageForContext(
                        this, user.getUser_uid(), user.getUserAvatarFileName(),
                        this.avatarLogoView, 7, R.drawable.default_avatar_for_contact_40dp_21pxround
                        , false
                        , false
                    );
                }
            }
        }
        // Scheme为群信息
        else if(QrCodeHelper.isGroupScheme(this.scheme)) {
            // 开始加载群头像
            UserAvatarLoader.loadGroupImageWithManager(com.bumptech.glide.Glide.with(this), this.targetId, this.avatarView, 7, false);
        }
    }


    public void showPopupMenu() {
        // 创建弹出式菜单对象
        menuPopup = new SaveScanPopup(this, QRCodeGenerateActivity.this::onPopupItemClick);

        // 显示窗口
        // 设置Popup显示的位置
        menuPopup.showAtLocation((View) findViewById(R.id.qrcode_generate_activity_MainLL)
                , Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                , 0
                , 0
        );
    }

    //--------------------------------------------------------------------------------------- ActivityRoot接口的方法实现
    @Override
    protected void readIntentData() {
        // Scheme
        ArrayList<String> args = ActivityIntents.parseQrCodeArgs(getIntent());
        // Expects the parsed list to hold at least two entries, scheme then id; a shorter list
        // throws here.
        this.scheme = args.get(0);
        // 用户UID或群GID
        this.targetId = args.get(1);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        this.titleBarId = R.id.qrcode_generate_activity_titleBar;
        setContentView(R.layout.qrcode_generate_activity);

        // 初始化窗口上大部分图像原件所在的根ViewGroup
        this.moreButton = this.getTitleBar().addRightButton(R.drawable.common_title_btn_more);
        this.contentLayout = (ViewGroup) this.findViewById(R.id.qrcode_generate_activity_contentLayout);

        // 窗口顶部内容初始化
        this.nickNameView = this.findViewById(R.id.qrcode_generate_activity_nickNameView);
        this.sexView = this.findViewById(R.id.qrcode_generate_activity_sexView);
        this.descView = this.findViewById(R.id.qrcode_generate_activity_descView);

        // 二维码内容初始化
        this.avatarView = this.findViewById(R.id.qrcode_generate_activity_adavarIv);
        this.avatarLogoView = this.findViewById(R.id.qrcode_generate_activity_avartarLogoIv);
        this.qrCodeView = this.findViewById(R.id.qrcode_generate_activity_qrIv);
        this.qrDescView = this.findViewById(R.id.qrcode_generate_activity_qrBottomDescTv);
        this.qrLogoLayout = this.findViewById(R.id.qrcode_generate_activity_qrLogoLayout);

        // UI元素初始化
        updateContent();

        // 加载用户头像
        loadAvatars();
    }

    @Override
    protected void bindListeners() {
        this.moreButton.setOnClickListener(this::onMoreButtonClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 1016 matches the one QRCodeScanActivity.startCameraScan uses. The
            // "SCAN_RESULT" key is the same one the scanner sets when it decodes a picked photo.
            switch (requestCode) {
                // 二维码扫描结果
                case 1016: {
                    String scanCode = data.getStringExtra("SCAN_RESULT");
                    Log.v(logTag, "2维码扫码结果：" + scanCode);

                    QRCodeScanActivity.handleScanResult(this, scanCode);
                    break;
                }
            }
        }
    }
}
